/*
 * Retrofit client for the product endpoints: content lists and details, questions, comments,
 * likes, additions and deletions. The constructor adds a JSON Content-Type interceptor and the
 * product base URL to the inherited builder, and creates the ProductApi proxy that callers reach
 * through api(). Every call posts a single request object serialized by Gson and delivers the
 * parsed response, or a RetrofitError, to its Callback asynchronously.
 */
package com.quadelia.zys.business.service;

import com.quadelia.zys.business.model.ResponseResult;
import com.quadelia.zys.business.model.product.RequestCommentAdd;
import com.quadelia.zys.business.model.product.RequestCommentDelete;
import com.quadelia.zys.business.model.product.RequestCommentLike;
import com.quadelia.zys.business.model.product.RequestCommentList;
import com.quadelia.zys.business.model.product.RequestContentDetail;
import com.quadelia.zys.business.model.product.RequestContentLike;
import com.quadelia.zys.business.model.product.RequestContentList;
import com.quadelia.zys.business.model.product.RequestMyContentList;
import com.quadelia.zys.business.model.product.RequestMyQuestionList;
import com.quadelia.zys.business.model.product.RequestQuestionAdd;
import com.quadelia.zys.business.model.product.RequestQuestionDelete;
import com.quadelia.zys.business.model.product.RequestQuestionDetail;
import com.quadelia.zys.business.model.product.RequestQuestionLike;
import com.quadelia.zys.business.model.product.RequestQuestionList;
import com.quadelia.zys.business.model.product.ResponseCommentLike;
import com.quadelia.zys.business.model.product.ResponseCommentList;
import com.quadelia.zys.business.model.product.ResponseContentDetail;
import com.quadelia.zys.business.model.product.ResponseContentList;
import com.quadelia.zys.business.model.product.ResponseMyContentList;
import com.quadelia.zys.business.model.product.ResponseMyQuestionList;
import com.quadelia.zys.business.model.product.ResponseQuestionDetail;
import com.quadelia.zys.business.model.product.ResponseQuestionList;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.POST;

public class ProductService extends BaseService {

    /**
     * Every ProductApi path below is resolved beneath this prefix.
     */
    private static final String SERVICE_PATH = "/ThreePigEducation/product";

    /**
     * Path strings are sent verbatim, so each one must match the server's route character for
     * character, including the spelling of the comment routes.
     */
    public interface ProductApi {

        /**
         * Returns the general content list. queryMyContentList further down returns the caller's
         * own list in a different response type.
         */
        @POST("/ImageTextList")
        void queryContentList(@Body RequestContentList request, Callback<ResponseContentList> callback);

        /**
         * Lists the questions under one content item. The request type carries whatever identifies
         * that item.
         */
        @POST("/QuestionGetListByImgTxtId")
        void queryQuestionList(@Body RequestQuestionList request, Callback<ResponseQuestionList> callback);

        /**
         * Lists the comments under one question, one level below queryQuestionList.
         */
        @POST("/CommetGetListByQId")
        void queryCommentList(@Body RequestCommentList request, Callback<ResponseCommentList> callback);

        @POST("/ImageTextDetail")
        void queryContentDetail(@Body RequestContentDetail request, Callback<ResponseContentDetail> callback);

        @POST("/QuestionDetail")
        void queryQuestionDetail(@Body RequestQuestionDetail request, Callback<ResponseQuestionDetail> callback);

        /**
         * The two "my" queries fill ResponseMyContentList.imagetexts and
         * ResponseMyQuestionList.questions, not the general list types.
         */
        @POST("/ImageTextMyList")
        void queryMyContentList(@Body RequestMyContentList request, Callback<ResponseMyContentList> callback);

        @POST("/QuestionMyList")
        void queryMyQuestionList(@Body RequestMyQuestionList request, Callback<ResponseMyQuestionList> callback);

        /**
         * The like calls for content and questions return only the shared ResponseResult, so the
         * caller sees success or failure but no updated state.
         */
        @POST("/ImageTextCollect")
        void likeContent(@Body RequestContentLike request, Callback<ResponseResult> callback);

        @POST("/QuestionAgree")
        void likeQuestion(@Body RequestQuestionLike request, Callback<ResponseResult> callback);

        /**
         * Unlike the other likes, comment likes use a dedicated ResponseCommentLike, so any extra
         * fields the server returns for it are parsed there.
         */
        @POST("/CommetAgree")
        void likeComment(@Body RequestCommentLike request, Callback<ResponseCommentLike> callback);

        /**
         * Both deletions report only through ResponseResult, so any list shown from earlier
         * queries has to be reloaded or updated by the caller.
         */
        @POST("/CommetDelete")
        void deleteComment(@Body RequestCommentDelete request, Callback<ResponseResult> callback);

        @POST("/QuestionDelete")
        void deleteQuestion(@Body RequestQuestionDelete request, Callback<ResponseResult> callback);

        /**
         * The additions also return only ResponseResult and no new entity, so the caller has to
         * query again to display what was added.
         */
        @POST("/QuestionAdd")
        void addQuestion(@Body RequestQuestionAdd request, Callback<ResponseResult> callback);

        @POST("/CommetAdd")
        void addComment(@Body RequestCommentAdd request, Callback<ResponseResult> callback);
    }

    private ProductApi api;

    public ProductService() {
        // Applied to every product request, so all fourteen calls share the same JSON content
        // type.
        builder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-Type", "application/json; charset=utf-8");
            }
        });
        // The endpoint is fixed when the adapter is built. Changing the host requires constructing
        // a new ProductService.
        RestAdapter restAdapter = builder.setEndpoint("http://service.example" + SERVICE_PATH)
                .build();
        this.api = restAdapter.create(ProductApi.class);
    }

    /**
     * Always returns the proxy created in the constructor, which is never null once construction
     * completes.
     */
    public ProductApi api(){
        return this.api;
    }
}
