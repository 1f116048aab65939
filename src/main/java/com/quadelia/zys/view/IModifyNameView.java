/*
 * Extends the loading contract with a failure overload that carries a message string.
 */
package com.quadelia.zys.view;

public interface IModifyNameView extends ILoadingView {
    void onFailure(String msg);
}
