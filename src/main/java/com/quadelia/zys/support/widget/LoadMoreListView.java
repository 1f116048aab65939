/*
 * A ListView that asks for the next page when scrolling stops near the end, with a footer showing
 * loading, no-more and empty states. The list registers itself as its own scroll listener and
 * forwards events to any outside listener. onScroll records how far down the visible window
 * reaches, and onScrollStateChanged fires onLoadMore when that point is near the end and the state
 * is idle. The caller drives the state through setState, which also updates the footer.
 */
package com.quadelia.zys.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadelia.zys.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * STATE_IDLE is the only state in which load-more fires; IDLE and LOADING both show the
     * loading row.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_NO_MORE = 3;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnScrollListener onScrollListener;
    private OnLoadMoreListener onLoadMoreListener;
    private FooterView footerView;
    private int currentIndex;
    private int state;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Calls the superclass directly, since the override below only stores an outside listener.
        super.setOnScrollListener(this);
        footerView = new FooterView(context);
        // The footer is added as not selectable, so it is not treated as a list item for
        // selection.
        addFooterView(footerView, null, false);
        setState(STATE_IDLE);
    }

    public void setState(int state) {
        this.state = state;
        footerView.setState(state);
    }

    public void setEmptyText(String text) {
        footerView.setEmptyText(text);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Keeps the outside listener for forwarding instead of replacing this list as the real
        // listener, which would stop load-more.
        this.onScrollListener = l;
    }

    private boolean needLoadingMore() {
        // The adapter count includes the footer row. E.g. 20 rows, first visible 15, 3 visible:
        // currentIndex 18 >= 17, so loading is due.
        return currentIndex >= getAdapter().getCount() - 3 && state == STATE_IDLE;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
        // onLoadMore does not change the state; unless the listener sets another state, each later
        // idle stop near the end fires it again.
        if (needLoadingMore()) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Index just past the last visible row, read later when scrolling stops.
        currentIndex = firstVisibleItem + visibleItemCount;
    }

    private class FooterView extends LinearLayout {

        private View viewFooter;
        private TextView tvEmpty;
        private View viewLoading;
        private View viewNoMore;
        private View viewDragShowMore;

        public FooterView(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.view_load_more, this, true);
            viewLoading = findViewById(R.id.ll_loading);
            viewNoMore = findViewById(R.id.tv_no_more_result);
            viewDragShowMore = findViewById(R.id.tv_drag_to_show_more);
            viewFooter = findViewById(R.id.ll_footer);
            tvEmpty = (TextView) findViewById(R.id.tv_empty);
        }

        public void setState(int state) {
            // The drag-to-show-more hint is hidden in every state.
            viewDragShowMore.setVisibility(View.GONE);
            // In the empty state only the footer container and empty text change; the loading and
            // no-more views keep their visibility.
            if (STATE_EMPTY == state) {
                viewFooter.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
            } else if (STATE_NO_MORE == state) {
                viewFooter.setVisibility(View.VISIBLE);
                viewNoMore.setVisibility(View.VISIBLE);
                viewLoading.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
            } else {
                viewFooter.setVisibility(View.VISIBLE);
                viewNoMore.setVisibility(View.GONE);
                viewLoading.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
            }
        }

        public void setEmptyText(String text) {
            // Switches only the footer to the empty state; the list's own state field keeps its
            // value, so needLoadingMore is unaffected.
            setState(STATE_EMPTY);
            tvEmpty.setText(text);
        }

    }

}
