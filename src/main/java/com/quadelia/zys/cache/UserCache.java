/*
 * Process-wide singleton holding three independent cached replies. Every user getter and setter
 * checks isLogin first, so callers need no null checks, and the setters do nothing while logged
 * out.
 */
package com.quadelia.zys.cache;

import com.quadelia.zys.business.model.config.ResponseProduct;
import com.quadelia.zys.business.model.product.ResponseContentList;
import com.quadelia.zys.business.model.user.ResponseUserInfo;

/**
 * In-memory cache of the logged-in user, the home list's first page and the exchange products.
 * With no user the string getters give "" and the counts 0.
 */
public class UserCache {

    /**
     * Created eagerly when the class loads, so instance() never returns null.
     */
    private static final UserCache INSTANCE = new UserCache();

    private ResponseUserInfo userInfo;
    private ResponseContentList mainContents;
    private ResponseProduct product;

    public static UserCache instance() {
        return INSTANCE;
    }

    public void setUserInfo(ResponseUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Login state is only whether a user reply is stored, so setUserInfo(null) also logs out.
     */
    public boolean isLogin() {
        return userInfo != null;
    }

    /**
     * Drops only the user; mainContents and product stay cached.
     */
    public void clear() {
        userInfo = null;
    }

    /**
     * RequestBase reads this when a request is built, so requests made after clear send the empty
     * id.
     */
    public String getUserId() {
        return isLogin() && userInfo.userid != null ? userInfo.userid : "";
    }

    public String getNickName() {
        return isLogin() && userInfo.nickname != null ? userInfo.nickname : "";
    }

    public void setNickName(String nickName) {
        if (isLogin()) {
            userInfo.nickname = nickName;
        }
    }

    public String getHeadUrl() {
        return isLogin() && userInfo.headimg != null ? userInfo.headimg : "";
    }

    public void setHeadUrl(String headUrl) {
        if (isLogin()) {
            userInfo.headimg = headUrl;
        }
    }

    /**
     * Gives 0 both when logged out and when yimoney is 0, so callers cannot tell the two apart.
     */
    public int getYiMoney() {
        return isLogin() ? userInfo.yimoney : 0;
    }

    public void setYiMoney(int yiMoney) {
        if (isLogin()) {
            userInfo.yimoney = yiMoney;
        }
    }

    public int getAgreeCount() {
        return isLogin() ? userInfo.agreecount : 0;
    }

    public int getCommentCount() {
        return isLogin() ? userInfo.commentcount : 0;
    }

    /**
     * Null until setMainContents is called, and kept across login changes.
     */
    public ResponseContentList getMainContents() {
        return mainContents;
    }

    public void setMainContents(ResponseContentList mainContents) {
        this.mainContents = mainContents;
    }

    public ResponseProduct getProduct() {
        return product;
    }

    public void setProduct(ResponseProduct product) {
        this.product = product;
    }
}
