/*
 * Sends a new nickname to the user-info API and reports the outcome to the name-editing view.
 */
package com.quadelia.zys.view.presenter;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.user.RequestChangeUserInfo;
import com.quadelia.zys.business.model.user.ResponseChangeUserInfo;
import com.quadelia.zys.business.service.UserService;
import com.quadelia.zys.view.IModifyNameView;

import retrofit.client.Response;

public class ModifyNamePresenter {
    private UserService userService;
    private IModifyNameView modifyNameView;

    public ModifyNamePresenter(IModifyNameView modifyNameView) {
        this.modifyNameView = modifyNameView;
        this.userService = new UserService();
    }

    /**
     * Loading is shown before the request and dismissed before either the success or the failure
     * callback reaches the view.
     */
    public void editName(final String name) {
        modifyNameView.showLoading();
        RequestChangeUserInfo request = new RequestChangeUserInfo();
        // Only the nickname is filled in, together with INFO_TYPE_NAME.
        request.infotype = RequestChangeUserInfo.INFO_TYPE_NAME;
        request.nickname = name;
        userService.api().changeUserInfo(request, new FilterCallback<ResponseChangeUserInfo>() {
            @Override
            public void onSuccess(ResponseChangeUserInfo responseChangeUserInfo, Response response) {
                modifyNameView.dismissLoading();
                modifyNameView.onSuccess();
            }

            @Override
            public void onFailure(ResponseChangeUserInfo responseChangeUserInfo, RequestError error) {
                modifyNameView.dismissLoading();
                // The failure text comes from the message field of the parsed response body given
                // to the callback; the RequestError itself is not passed on to the view.
                modifyNameView.onFailure(responseChangeUserInfo.message);
            }
        });
    }
}
