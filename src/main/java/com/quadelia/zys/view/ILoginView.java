/*
 * Adds no methods; login screens use the base loading-view contract unchanged.
 */
package com.quadelia.zys.view;

public interface ILoginView extends ILoadingView {

}
