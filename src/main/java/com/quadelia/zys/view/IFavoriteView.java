package com.quadelia.zys.view;

import com.quadelia.zys.business.model.product.ContentEntity;

public interface IFavoriteView {

    /**
     * requestId is passed back so the caller can tell which query a result belongs to.
     */
    void onQueryListSuccess(int requestId);

    void onQueryListFailure(int requestId);

    void onQueryDetailSuccessful(ContentEntity data);

    void onQueryDetailFailed(ContentEntity data, int code);

}
