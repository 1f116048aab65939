/*
 * Binds ContentDetailActivity's views and click handlers for ButterKnife. inject looks up each id
 * in source, casts the view into the matching field on target, and attaches listeners that forward
 * to the activity's handler methods. reset clears the field references again. The fields must be
 * package-visible on the activity for these direct assignments to compile.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelia.zys.R;
import com.quadelia.zys.support.widget.LoadMoreListView;

public class ContentDetailActivity$$ViewInjector {
    /**
     * findRequiredView throws if an id is absent from source, and the quoted text names the field
     * or method in that error. target is final because the anonymous listeners below capture it.
     */
    public static void inject(ButterKnife.Finder finder, final ContentDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        // The list gets both a field and an item-click binding, and the listener passes all four
        // AdapterView arguments through unchanged.
        view = finder.findRequiredView(source, R.id.lv_question, "field 'lvQuestion' and method 'onItemClickQuestion'");
        target.lvQuestion = (LoadMoreListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        target.onItemClickQuestion(p0, p1, p2, p3);
                    }
                });
        view = finder.findRequiredView(source, R.id.ib_favorite, "field 'ibFavorite' and method 'onClickFavorite'");
        target.ibFavorite = (ImageButton) view;
        // DebouncingOnClickListener ignores further clicks until a reset it posts to the main
        // thread has run, so a fast double tap on favorite reaches onClickFavorite once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onClickFavorite();
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_content_detail_with_question, "field 'rlContentDetailWithQuestion'");
        target.rlContentDetailWithQuestion = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.ll_content_detail, "field 'llContentDetail'");
        target.llContentDetail = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.sv_content_detail, "field 'svContentDetail'");
        target.svContentDetail = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.wv_link, "field 'wvLink'");
        target.wvLink = (WebView) view;
        // The back and add-question views are bound only for their clicks, and no activity field
        // holds them.
        view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onClickBack();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_question_add, "method 'onClickQuestionAdd'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onClickQuestionAdd();
                    }
                });
    }

    /**
     * Nulls exactly the seven fields that inject assigned, and leaves any listeners set on the
     * views in place.
     */
    public static void reset(ContentDetailActivity target) {
        target.tvTitle = null;
        target.lvQuestion = null;
        target.ibFavorite = null;
        target.rlContentDetailWithQuestion = null;
        target.llContentDetail = null;
        target.svContentDetail = null;
        target.wvLink = null;
    }
}
