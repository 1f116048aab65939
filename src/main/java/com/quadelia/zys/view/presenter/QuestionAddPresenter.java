/*
 * Posts a question about a content item, first uploading any attached images. Without images the
 * question is sent at once. With images, each file is shrunk, saved as a JPEG in the cache
 * directory and uploaded, and the returned addresses are collected into the request. finishCount
 * and totalSize count the uploads, and the question is sent only when every image has succeeded.
 * Addresses are remembered per local path in uploadResultMap until a question succeeds, so calling
 * addQuestion again after a failure uploads only the images still missing.
 */
package com.quadelia.zys.view.presenter;

import android.graphics.Bitmap;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.ResponseResult;
import com.quadelia.zys.business.model.product.RequestQuestionAdd;
import com.quadelia.zys.business.model.upload.ResponseUpload;
import com.quadelia.zys.business.service.ProductService;
import com.quadelia.zys.business.service.UploadService;
import com.quadelia.zys.support.util.ImageUtil;
import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.util.StringUtil;
import com.quadelia.zys.view.IQuestionAddView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class QuestionAddPresenter {
    private int totalSize;
    private int finishCount;
    private String cachePath;
    private RequestQuestionAdd requestQuestionAdd;
    /**
     * Maps a local image path to its uploaded address; it is cleared only after a question is
     * accepted.
     */
    private Map<String, String> uploadResultMap = new HashMap<>();
    private ProductService productService;
    private UploadService uploadService;
    private IQuestionAddView questionAddView;

    public QuestionAddPresenter(IQuestionAddView questionAddView, String cachePath) {
        this.productService = new ProductService();
        this.uploadService = new UploadService();
        this.questionAddView = questionAddView;
        this.cachePath = cachePath;
    }

    public void addQuestion(long contentId, String questionContent, List<String> imagePathList) {
        questionAddView.showLoading();
        requestQuestionAdd = new RequestQuestionAdd();
        requestQuestionAdd.imgtextid = contentId;
        requestQuestionAdd.questioncontent = questionContent;

        int size = ListUtil.sizeOfList(imagePathList);
        // With no images, questionimg is sent as null rather than as an empty list.
        if (size <= 0) {
            requestQuestionAdd.questionimg = null;
            sendQuestion();
        } else {
            totalSize = size;
            finishCount = 0;
            requestQuestionAdd.questionimg = new ArrayList<>();
            // An exception while shrinking or saving fails the question. Images after the failing
            // one are not uploaded.
            try {
                uploadFiles(imagePathList);
            }catch (Exception e) {
                e.printStackTrace();
                onSendQuestionFailed();
            }
        }
    }

    /**
     * Loading is not dismissed here; both outcomes go through onSendQuestionSuccessful or
     * onSendQuestionFailed, which dismiss it.
     */
    private void sendQuestion() {
        productService.api().addQuestion(requestQuestionAdd, new FilterCallback<ResponseResult>(){
            @Override
            public void onSuccess(ResponseResult responseResult, Response response) {
                onSendQuestionSuccessful();
            }

            @Override
            public void onFailure(ResponseResult responseResult, RequestError error) {
                onSendQuestionFailed();
            }
        });
    }

    private void uploadFiles(List<String> files) throws Exception {
        totalSize = ListUtil.sizeOfList(files);
        if (totalSize > 0) {
            for (String filePath: files) {
                uploadFile(filePath);
            }
        }
    }

    private void uploadFile(final String filePath) throws Exception {
        // The compressed copy goes to a new file in the cache directory, named by the current time
        // in milliseconds and a unique suffix.
        String newPath = File.createTempFile(String.valueOf(DateTime.now().getMillis()), ".jpg",
                new File(cachePath)).getPath();
        // Reuse the address of an image already uploaded in an earlier attempt
        String url = uploadResultMap.get(filePath);
        if (!StringUtil.isEmpty(url)) {
            // A reused address completes synchronously while fresh uploads complete in their
            // callbacks, so addresses land in questionimg in the order results arrive, not in list
            // order.
            onUploadSuccessful(filePath, url);
        } else {
            Bitmap bitmap = ImageUtil.getSmallBitmap(filePath);
            ImageUtil.saveBitmap2file(bitmap, newPath, 50);
            TypedFile typedFile = new TypedFile("image/*", new File(newPath));
            uploadService.api().upload("question", typedFile, new FilterCallback<ResponseUpload>(){
                @Override
                public void onSuccess(ResponseUpload responseUpload, Response response) {
                    onUploadSuccessful(filePath, responseUpload.imgaddress);
                }

                @Override
                public void onFailure(ResponseUpload responseUpload, RequestError error) {
                    // A failed upload does not advance finishCount, so in this attempt the
                    // question is never sent even if the other uploads succeed; the view hears of
                    // the failure at once.
                    onUploadFail();
                }
            });
        }
    }

    private void onUploadSuccessful(String filePath, String url) {
        finishCount ++;
        requestQuestionAdd.questionimg.add(url);
        uploadResultMap.put(filePath, url);
        // Example: with three images, the third success raises finishCount to 3, equal to
        // totalSize, and the question is sent with all three addresses in the list.
        if (finishCount == totalSize) {
            if (ListUtil.sizeOfList(requestQuestionAdd.questionimg) == totalSize) {
                sendQuestion();
            } else {
                onSendQuestionFailed();
            }
        }
    }

    private void onUploadFail() {
        onSendQuestionFailed();
    }

    private void onSendQuestionSuccessful() {
        questionAddView.dismissLoading();
        // Clearing the map only here keeps addresses from failed attempts available for a retry
        // with the same paths.
        uploadResultMap.clear();
        questionAddView.onSuccess();
    }

    private void onSendQuestionFailed() {
        questionAddView.dismissLoading();
        questionAddView.onFailure();
    }
}
