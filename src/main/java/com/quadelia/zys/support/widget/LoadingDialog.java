/*
 * A modal loading indicator on a transparent window; back presses and outside touches cannot
 * cancel it, so code must dismiss it.
 */
package com.quadelia.zys.support.widget;

import android.app.Dialog;
import android.content.Context;

import com.quadelia.zys.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.progress_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.view_progress_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
