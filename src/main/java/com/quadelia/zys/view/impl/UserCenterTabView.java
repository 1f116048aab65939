/*
 * Three-tab selector with question, comment and favorite counters. A click on a container goes
 * through the bound onClick method, which marks the tab with switchTab and then reports the tab
 * constant to the listener. switchTab can also be called from outside, and then no listener is
 * told. currentTab holds the last value passed to switchTab, and the selected state of the three
 * containers shows which tab is active.
 */
package com.quadelia.zys.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quadelia.zys.R;

public class UserCenterTabView extends LinearLayout {

    /**
     * Tab ids passed to switchTab and to the listener; switchTab changes selection only for these
     * three values.
     */
    public static final int TAB_QUESTION = 0;
    public static final int TAB_COMMENT = 1;
    public static final int TAB_LIKED = 2;

    @InjectView(R.id.tv_question_count)
    TextView tvQuestionCount;
    @InjectView(R.id.ll_question)
    LinearLayout llQuestion;
    @InjectView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @InjectView(R.id.ll_comment)
    LinearLayout llComment;
    @InjectView(R.id.tv_favorite_count)
    TextView tvFavoriteCount;
    @InjectView(R.id.ll_favorite)
    LinearLayout llFavorite;

    private OnUserTabChangeListener listener;
    /**
     * Last value given to switchTab, even one outside the three constants.
     */
    private int currentTab;

    public UserCenterTabView(Context context) {
        super(context);
        initView(context);
    }

    public UserCenterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_user_center_tab, this);
        // Views must be bound before switchTab and the setters use them. The start state is the
        // question tab with all counts at 0, set before any listener can exist, so no callback
        // fires.
        ButterKnife.inject(this);

        switchTab(TAB_QUESTION);
        setQuestionCount(0);
        setCommentCount(0);
        setFavoriteCount(0);
    }

    public void setListener(OnUserTabChangeListener listener){
        this.listener = listener;
    }

    public int getCurrentTab(){
        return currentTab;
    }

    @OnClick(R.id.ll_question)
    public void onClickQuestion(){
        switchTab(TAB_QUESTION);
        if(listener != null)
            listener.onUserTabChange(TAB_QUESTION);
    }

    @OnClick(R.id.ll_comment)
    public void onClickComment(){
        switchTab(TAB_COMMENT);
        if(listener != null)
            listener.onUserTabChange(TAB_COMMENT);
    }

    @OnClick(R.id.ll_favorite)
    public void onClickFavorite(){
        switchTab(TAB_LIKED);
        if(listener != null)
            listener.onUserTabChange(TAB_LIKED);
    }

    /**
     * For a known tab exactly one container is selected, so its selector can style it. For any
     * other value, for example 5, currentTab becomes 5 but the selected states stay as they were.
     */
    public void switchTab(int tab){
        currentTab = tab;
        switch (tab){
            case TAB_QUESTION:
            {
                llQuestion.setSelected(true);
                llComment.setSelected(false);
                llFavorite.setSelected(false);
                break;
            }
            case TAB_COMMENT:
            {
                llQuestion.setSelected(false);
                llComment.setSelected(true);
                llFavorite.setSelected(false);
                break;
            }
            case TAB_LIKED:
            {
                llQuestion.setSelected(false);
                llComment.setSelected(false);
                llFavorite.setSelected(true);
                break;
            }
            default:break;
        }
    }

    /**
     * The count is shown as plain digits, for example 7 becomes "7"; the two setters below do the
     * same.
     */
    public void setQuestionCount(int count){
        tvQuestionCount.setText(String.valueOf(count));
    }

    public void setCommentCount(int count){
        tvCommentCount.setText(String.valueOf(count));
    }

    public void setFavoriteCount(int count){
        tvFavoriteCount.setText(String.valueOf(count));
    }

    /**
     * Receives TAB_QUESTION, TAB_COMMENT or TAB_LIKED after a user click.
     */
    public interface OnUserTabChangeListener{
        void onUserTabChange(int tab);
    }

}
