/*
 * Declares a single callback that reports logout completed.
 */
package com.quadelia.zys.view;

public interface ISettingsView {

    void onLogoutCompleted();
}
