/*
 * Backs a user center screen that shows profile info and three tabs of question lists.
 * queryUserInfo stores the fetched user in UserCache before telling the view. Each tab has its own
 * MoreDataEntity holding its page, list and state. setCurrentTab picks which one queryFirstPage,
 * queryNextPage, getState() and isFirstLoading use, so it has to be called before them when the
 * tab changes. getMyQuestionsEntity maps a tab to its entity, and queryMyQuestionList maps a tab
 * to the server's qtype.
 */
package com.quadelia.zys.view.presenter;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.product.QuestionEntity;
import com.quadelia.zys.business.model.product.RequestMyQuestionList;
import com.quadelia.zys.business.model.product.ResponseMyQuestionList;
import com.quadelia.zys.business.model.user.RequestUserCenter;
import com.quadelia.zys.business.model.user.ResponseUserInfo;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.business.service.UserService;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.support.widget.LoadMoreListView;
import com.quadelia.zys.view.IUserCenterView;
import com.quadelia.zys.view.impl.UserCenterTabView;

import java.util.List;

import retrofit.client.Response;

public class UserCenterPresenter {

    /**
     * Stays 0 until setCurrentTab is called. Whichever tab constant equals the value is used, or
     * TAB_QUESTION if none does.
     */
    private int currentTab;
    private UserService userService;
    private ProductService productService;
    private IUserCenterView userCenterView;

    private MoreDataEntity<QuestionEntity> myQuestions;
    private MoreDataEntity<QuestionEntity> myCommentQuestions;
    private MoreDataEntity<QuestionEntity> myLikedQuestions;

    public UserCenterPresenter(IUserCenterView userCenterView) {
        this.userCenterView = userCenterView;
        this.userService = new UserService();
        this.productService = new ProductService();
        myQuestions = new MoreDataEntity<>();
        myCommentQuestions = new MoreDataEntity<>();
        myLikedQuestions = new MoreDataEntity<>();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public void queryUserInfo() {
        RequestUserCenter request = new RequestUserCenter();
        userService.api().center(request, new FilterCallback<ResponseUserInfo>() {
            @Override
            public void onSuccess(ResponseUserInfo responseUserInfo, Response response) {
                // The info is cached before the view is notified, so onSuccess can read it from
                // UserCache.
                UserCache.instance().setUserInfo(responseUserInfo);
                userCenterView.onSuccess();
            }

            @Override
            public void onFailure(ResponseUserInfo responseUserInfo, RequestError error) {
                // The error is passed on here, unlike the question list failures, which report
                // only the tab.
                userCenterView.onFailure(error);
            }
        });
    }

    private MoreDataEntity<QuestionEntity> getMyQuestionsEntity(int tab) {
        // TAB_QUESTION maps to myQuestions, TAB_COMMENT to myCommentQuestions and TAB_LIKED to
        // myLikedQuestions. Any other value falls back to myQuestions.
        return tab == UserCenterTabView.TAB_QUESTION ? myQuestions
                : tab == UserCenterTabView.TAB_COMMENT ? myCommentQuestions
                : tab == UserCenterTabView.TAB_LIKED ? myLikedQuestions : myQuestions;
    }

    public List<QuestionEntity> getMyQuestions(int tab) {
        return getMyQuestionsEntity(tab).getList();
    }


    public int getState() {
        return getState(currentTab);
    }

    public int getState(int tab) {
        return getMyQuestionsEntity(tab).getState();
    }

    /**
     * Reads the current tab's currentPage directly. It stays true until that tab has had one
     * successful reply.
     */
    public boolean isFirstLoading() {
        return getMyQuestionsEntity(currentTab).currentPage == 1;
    }

    /**
     * Unlike queryFirstPage, this sends without checking or setting the tab's state.
     */
    public void queryNextPage() {
        queryMyQuestionList(currentTab);
    }

    /**
     * Requests only while the tab has not yet loaded a page. state is set to STATE_LOADING before
     * the request, and a failure sets it back to STATE_IDLE so a later call can try again.
     */
    public void queryFirstPage() {
        MoreDataEntity<QuestionEntity> entity = getMyQuestionsEntity(currentTab);
        if (entity.isFirstLoading()) {
            entity.state = LoadMoreListView.STATE_LOADING;
            queryMyQuestionList(currentTab);
        }
    }

    /**
     * tab is final so the callbacks report the tab this request was for, even if currentTab
     * changes before the reply arrives.
     */
    private void queryMyQuestionList(final int tab) {
        final MoreDataEntity<QuestionEntity> entity = getMyQuestionsEntity(tab);
        // Tab to server question type: TAB_QUESTION -> 1, TAB_COMMENT -> 3, TAB_LIKED -> 2
        int qtype = 1;
        // Other tabs keep qtype 1.
        if (tab == UserCenterTabView.TAB_QUESTION) {
            qtype = 1;
        } else if (tab == UserCenterTabView.TAB_COMMENT) {
            qtype = 3;
        } else if (tab == UserCenterTabView.TAB_LIKED) {
            qtype = 2;
        }
        RequestMyQuestionList request = new RequestMyQuestionList();
        request.qtype = qtype;
        request.pageno = entity.currentPage;
        request.pagesize = entity.pageSize;
        productService.api().queryMyQuestionList(request, new FilterCallback<ResponseMyQuestionList>() {
            @Override
            public void onSuccess(ResponseMyQuestionList responseMyQuestionList, Response response) {
                entity.addItems(responseMyQuestionList.questions);
                // Advanced after addItems, so the next call for this tab asks for the following
                // page. For example, after page 1 succeeds, isFirstLoading turns false and
                // queryFirstPage stops sending.
                entity.currentPage++;
                userCenterView.onQueryMyQuestionsSuccess(tab);
            }

            @Override
            public void onFailure(ResponseMyQuestionList responseMyQuestionList, RequestError error) {
                // currentPage is not advanced on failure, so the same page is requested again next
                // time.
                entity.state = LoadMoreListView.STATE_IDLE;
                userCenterView.onQueryMyQuestionsFailure(tab);
            }
        });
    }

}
