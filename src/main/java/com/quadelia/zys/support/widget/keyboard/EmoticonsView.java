/*
 * Grid of emoticon strings that reports the tapped item's raw, still-escaped string to a single
 * optional listener. The strings are unescaped only for display, so a listener must unescape the
 * value it receives before showing it.
 */
package com.quadelia.zys.support.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadelia.zys.R;
import com.quadelia.zys.support.DataAdapter;
import com.quadelia.zys.support.util.StringUtil;

import java.util.List;

public class EmoticonsView extends RelativeLayout {
    private GridView gridView;
    private DataAdapter<String> adapter;
    private OnEmoticonsSelectedListener listener;

    public EmoticonsView(Context context) {
        this(context, null);
    }

    public EmoticonsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_emoticons, this);
        gridView = ButterKnife.findById(this, R.id.gv_key);
        // The creator uses one item layout for every position and fills the item's text view with
        // the unescaped string.
        adapter = new DataAdapter<>(context, new DataAdapter.IViewCreator<String>() {

            @Override
            public int getLayoutId(int position) {
                return R.layout.view_emoticon_item;
            }

            @Override
            public void bindDataToView(View view, String data, int position) {
                TextView tvEmoticons = ButterKnife.findById(view, R.id.tv_emoticons);
                tvEmoticons.setText(StringUtil.unescape_perl_string(data));
            }
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before setListener is called are dropped.
                if (listener != null) {
                    // The listener gets the string as it was stored, not the unescaped text shown
                    // in the cell.
                    listener.onEmoticonsSelected(adapter.getItem(position));
                }
            }
        });
    }

    public void setupEmoticons(List<String> data) {
        // The list is passed straight through to DataAdapter.setContent, which replaces the grid's
        // content.
        adapter.setContent(data);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setListener(OnEmoticonsSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnEmoticonsSelectedListener {
        void onEmoticonsSelected(String emoticon);
    }

}
