/*
 * Binds ContentDetailView's thirteen child views for ButterKnife by looking each id up in source
 * and storing it on target, cast to the field's type. reset clears the same thirteen fields. No
 * listeners are set here, since the view attaches its own in loadData.
 */
package com.quadelia.zys.view.impl;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadelia.zys.R;

public class ContentDetailView$$ViewInjector {
    /**
     * Every lookup is required, so the view_content_detail layout inflated before injection must
     * contain all thirteen ids, or findRequiredView throws with the quoted field name.
     */
    public static void inject(ButterKnife.Finder finder, ContentDetailView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_content_title, "field 'tvContentTitle'");
        target.tvContentTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_content_date, "field 'tvContentDate'");
        target.tvContentDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_content_paid, "field 'tvContentPaid'");
        target.tvContentPaid = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_content_updating, "field 'tvContentUpdating'");
        target.tvContentUpdating = (TextView) view;
        // The voice and lesson containers are stored as plain View, so no cast is applied.
        view = finder.findRequiredView(source, R.id.view_content_voice, "field 'viewContentVoice'");
        target.viewContentVoice = view;
        view = finder.findRequiredView(source, R.id.view_content_lesson, "field 'viewContentLesson'");
        target.viewContentLesson = view;
        view = finder.findRequiredView(source, R.id.tv_voice_name, "field 'tvVoiceName'");
        target.tvVoiceName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_content_detail, "field 'tvContentDetail'");
        target.tvContentDetail = (TextView) view;
        // The body web view is bound here but filled later by loadData, and only when the entity
        // has body text.
        view = finder.findRequiredView(source, R.id.wv_content_detail, "field 'wvContentDetail'");
        target.wvContentDetail = (WebView) view;
        view = finder.findRequiredView(source, R.id.ll_lesson, "field 'llLesson'");
        target.llLesson = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_buy_all, "field 'llBuyAll'");
        target.llBuyAll = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
        target.ivPlay = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_relative_title, "field 'tvRelativeTitle'");
        target.tvRelativeTitle = (TextView) view;
    }

    /**
     * Only the field references are cleared; the views and any listeners on them are not touched.
     */
    public static void reset(ContentDetailView target) {
        target.tvContentTitle = null;
        target.tvContentDate = null;
        target.tvContentPaid = null;
        target.tvContentUpdating = null;
        target.viewContentVoice = null;
        target.viewContentLesson = null;
        target.tvVoiceName = null;
        target.tvContentDetail = null;
        target.wvContentDetail = null;
        target.llLesson = null;
        target.llBuyAll = null;
        target.ivPlay = null;
        target.tvRelativeTitle = null;
    }
}
