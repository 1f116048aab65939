package com.quadelia.zys.view;

import com.quadelia.zys.business.model.product.ContentEntity;

public interface IFavoriteView {

    /**
     * type is passed back so the caller can tell which list a result belongs to.
     */
    void onQueryListSuccess(int type);

    void onQueryListFailure(int type);

    void onQueryDetailSuccessful(ContentEntity data);

    void onQueryDetailFailed(ContentEntity data, int code);

}
