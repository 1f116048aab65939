/*
 * Emoticon panel that sits in place of the soft keyboard and swaps with it for one EditText. It
 * builds a ViewPager of three emoticon grids, with an indicator that follows the selected page.
 * Picks from a grid travel through the inner adapter into onEmoticon, which appends the unescaped
 * text to the EditText. setView must be called before show, hide, showOrHide or onEmoticon,
 * because they use the activity and editText fields it sets. Touching the EditText hides the panel
 * and asks for the keyboard again.
 */
package com.quadelia.zys.support.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quadelia.zys.R;
import com.quadelia.zys.support.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmoticonsKeyBoardWindow extends LinearLayout {
    private ViewPager vpContent;
    private EmoticonsIndicatorView indicatorView;
    private EmoticonsViewPagerAdapter adapter;
    private Activity activity;
    private EditText editText;

    public EmoticonsKeyBoardWindow(Context context) {
        this(context, null);
    }

    public EmoticonsKeyBoardWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonsKeyBoardWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to the panel, so the
        // findById lookups below search the panel itself.
        LayoutInflater.from(context).inflate(R.layout.view_keyboard_window, this);
        vpContent = ButterKnife.findById(this, R.id.vp_content);
        indicatorView = ButterKnife.findById(this, R.id.eiv_indicator);
        adapter = new EmoticonsViewPagerAdapter(context);
        vpContent.setAdapter(adapter);
        // The indicator gets one dot per adapter page, which is three here because the adapter
        // always builds exactly three grids.
        indicatorView.init(adapter.getCount());
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0 to match the ViewPager's first page. A swipe from page 0 to page 1 calls
            // playBy(0, 1) and then stores 1.
            int currentPos = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.playBy(currentPos, position);
                currentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setView(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        // This replaces any touch listener already set on the EditText.
        this.editText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Runs on every touch event of a gesture, including down, move and up, so hide and
                // openSoftKeyboard can be called several times per tap.
                EmoticonsKeyBoardWindow.this.hide();
                // Returning false leaves the event unconsumed, so the EditText still takes focus
                // and places the cursor.
                return false;
            }
        });
    }

    /**
     * 打开软键盘
     */
    public void openSoftKeyboard() {

        InputMethodManager inputManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * 关闭软键盘
     */
    public void closeSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the call does nothing.
        if (imm != null && activity.getCurrentFocus() != null) {
            // With HIDE_NOT_ALWAYS, a keyboard that was opened with a forced show request stays
            // open.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showOrHide() {
        // isShown is true only when this view and every ancestor are visible and attached, so a
        // panel under a hidden parent takes the show branch.
        if (isShown()) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        closeSoftKeyboard();
        // new Handler() binds to the calling thread's Looper, so show must run on a thread that
        // has one, such as the UI thread. The panel appears 100 ms after the hide request for the
        // keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        }, 100);
    }

    public void hide() {
        setVisibility(GONE);
        openSoftKeyboard();
    }

    public void onEmoticon(String emoticon) {
        // The arrays store emoticons in escaped form, so the text is unescaped here as well as for
        // display in the grid.
        editText.append(StringUtil.unescape_perl_string(emoticon));
    }

    /**
     * Inner, non-static class, so each pick can reach the enclosing panel's onEmoticon.
     */
    public class EmoticonsViewPagerAdapter extends PagerAdapter implements EmoticonsView.OnEmoticonsSelectedListener {
        /**
         * Holds the three page views, which are built once and reused for the adapter's whole
         * lifetime.
         */
        private List<View> emoticonsViews = new ArrayList<>();

        public EmoticonsViewPagerAdapter(Context context) {
            EmoticonsView emoticonsView = new EmoticonsView(context);
            emoticonsView.setListener(this);
            String[] array = context.getResources().getStringArray(R.array.emoticons_0);
            emoticonsView.setupEmoticons(Arrays.asList(array));
            emoticonsViews.add(emoticonsView);

            emoticonsView = new EmoticonsView(context);
            emoticonsView.setListener(this);
            array = context.getResources().getStringArray(R.array.emoticons_1);
            emoticonsView.setupEmoticons(Arrays.asList(array));
            emoticonsViews.add(emoticonsView);

            emoticonsView = new EmoticonsView(context);
            emoticonsView.setListener(this);
            array = context.getResources().getStringArray(R.array.emoticons_2);
            emoticonsView.setupEmoticons(Arrays.asList(array));
            emoticonsViews.add(emoticonsView);
        }

        @Override
        public int getCount() {
            return emoticonsViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = emoticonsViews.get(position);
            // The cached instance is added again each time. This works only because destroyItem
            // removed it from the container first.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removal is required because a View can have only one parent, and the same
            // instance comes back later through instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Plain identity check, because instantiateItem returns the page view itself as its
            // key.
            return view == o;
        }

        @Override
        public void onEmoticonsSelected(String emoticon) {
            onEmoticon(emoticon);
        }
    }

}
