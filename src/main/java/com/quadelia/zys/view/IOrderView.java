/*
 * Declares purchase callbacks; success delivers the bought ChildContent list, and failure delivers
 * a RequestError.
 */
package com.quadelia.zys.view;

import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.order.ChildContent;

import java.util.List;

public interface IOrderView {

    public void onBuyContentSuccess(List<ChildContent> list);

    public void onBuyContentFailure(RequestError e);
}
