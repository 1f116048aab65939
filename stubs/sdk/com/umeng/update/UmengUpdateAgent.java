// Stand-in for the Umeng update SDK: there is no server, so no update is ever found, no dialog is
// shown and the dialog listener is never called.
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }
}
