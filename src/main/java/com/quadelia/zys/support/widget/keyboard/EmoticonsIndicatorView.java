/*
 * The owner calls init with the page count, then calls playBy with the old and new page on each
 * page change. Each dot is a plain View with its own oval drawable, recoloured in place.
 */
package com.quadelia.zys.support.widget.keyboard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quadelia.zys.support.util.DeviceUtil;

/**
 * A row of page dots under the emoticon pager; the dot of the current page is highlighted.
 */
public class EmoticonsIndicatorView extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF00B9FF;
    private static final int COLOR_NORMAL = 0xFFC0C0C2;

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void init(int count) {
        // Rebuilding from scratch lets init run again when the page count changes, and only the
        // first dot starts selected.
        removeAllViews();
        // At density 2 this gives 12px dots with 6px margins on each side.
        int size = DeviceUtil.dip2px(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            // Each dot gets a new drawable, so colouring one never changes another.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackgroundDrawable(shape);
            addView(dot, lp);
            setDotSelected(i, i == 0);
        }
    }

    public void playBy(int from, int to) {
        setDotSelected(from, false);
        setDotSelected(to, true);
    }

    private void setDotSelected(int index, boolean selected) {
        // An out-of-range index is ignored, so playBy before init or with a stale index does
        // nothing.
        if (index >= 0 && index < getChildCount()) {
            View dot = getChildAt(index);
            ((GradientDrawable) dot.getBackground()).setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            dot.setSelected(selected);
        }
    }
}
