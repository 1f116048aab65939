/*
 * Changes the user's head image in two network steps. startChangeHead opens an image picker for a
 * result. The hosting activity must forward its onActivityResult here, and this class then uploads
 * the first chosen path. When the upload succeeds, the returned image address is sent to the
 * user-info change call. The loading indicator is shown once before the upload and dismissed at
 * whichever step ends the chain, and each outcome is reported to the IChangeHeadView.
 */
package com.quadelia.zys.view.presenter;

import android.app.Activity;
import android.content.Intent;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.upload.ResponseUpload;
import com.quadelia.zys.business.model.user.RequestChangeUserInfo;
import com.quadelia.zys.business.model.user.ResponseChangeUserInfo;
import com.quadelia.zys.business.service.UploadService;
import com.quadelia.zys.business.service.UserService;
import com.quadelia.zys.cache.UserCache;
import com.quadelia.zys.view.IChangeHeadView;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ChangeHeadPresenter {
    /**
     * onActivityResult matches this request code to tell the picker's reply apart from other
     * results the activity receives.
     */
    private static final int REQUEST_IMAGE = 1;
    private IChangeHeadView changeHeadView;
    private UploadService uploadService;
    private UserService userService;

    public ChangeHeadPresenter(IChangeHeadView changeHeadView){
        this.changeHeadView = changeHeadView;
        this.uploadService = new UploadService();
        this.userService = new UserService();
    }
    /**
     * 开始头像设置
     */
    public void startChangeHead(Activity activity) {
        // 启动图片选择界面
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        intent.putExtra("need_crop",true);
        // The picker's reply goes to the activity, not to this presenter. It reaches this class
        // only through onActivityResult.
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK, such as a cancelled picker, is ignored and the
        // view is not touched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                // 获取返回的图片列表
                List<String> paths = data.getStringArrayListExtra("select_result");
                // Only the first returned path is uploaded, even if more than one is returned.
                uploadFile(paths.get(0));
            }
        }
    }

    private void uploadFile(final String filePath) {
        changeHeadView.showLoading();

        // The file is sent with a wildcard image MIME type.
        TypedFile typedFile = new TypedFile("image/*", new File(filePath));
        // On success the loading indicator stays up, because changeHeadImage continues the chain
        // and dismisses it.
        uploadService.api().upload("head", typedFile, new FilterCallback<ResponseUpload>() {
            @Override
            public void onSuccess(ResponseUpload responseUpload, Response response) {
                changeHeadImage(responseUpload);
            }

            @Override
            public void onFailure(ResponseUpload responseUpload, RequestError error) {
                changeHeadView.onChangeHeadFailure();
                changeHeadView.dismissLoading();
            }
        });
    }

    private void changeHeadImage(final ResponseUpload responseUpload) {
        RequestChangeUserInfo request = new RequestChangeUserInfo();
        // INFO_TYPE_HEAD marks the request as a head-image change. The request carries the address
        // that the upload returned.
        request.infotype = RequestChangeUserInfo.INFO_TYPE_HEAD;
        request.headimg = responseUpload.imgaddress;

        userService.api().changeUserInfo(request, new FilterCallback<ResponseChangeUserInfo>() {
            @Override
            public void onSuccess(ResponseChangeUserInfo responseChangeUserInfo, Response response) {
                // FilterCallback passes only a successful reply here, so the cache takes the new
                // address once the server has saved it.
                UserCache.instance().setHeadUrl(responseUpload.imgaddress);
                changeHeadView.dismissLoading();

                // The reply body can still report a failure. That case is shown to the view as a
                // change failure after loading is dismissed.
                if(responseChangeUserInfo.isSuccessful())
                    changeHeadView.onChangeHeadSuccess();
                else
                    changeHeadView.onChangeHeadFailure();
            }

            @Override
            public void onFailure(ResponseChangeUserInfo responseChangeUserInfo, RequestError error) {
                changeHeadView.onChangeHeadFailure();
                changeHeadView.dismissLoading();
            }
        });
    }
}
