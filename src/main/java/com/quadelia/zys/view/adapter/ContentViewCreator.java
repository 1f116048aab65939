/*
 * Binds a content item to its list row: title, update date, a type icon chosen from
 * imagetextclass, a cover sized to a fixed aspect ratio, badges for updating and paid items, and
 * up to two related entries. Each related-entry row keeps its RelativeContentEntity as a view tag,
 * and onClick reads that tag back and forwards it to the listener given through setListener. The
 * class is itself the click handler, so the related rows report clicks only when it is attached to
 * them as their OnClickListener.
 */
package com.quadelia.zys.view.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadelia.zys.R;
import com.quadelia.zys.business.model.product.ContentEntity;
import com.quadelia.zys.business.model.product.RelativeContentEntity;
import com.quadelia.zys.support.DataAdapter;
import com.quadelia.zys.support.util.DeviceUtil;
import com.quadelia.zys.support.util.ListUtil;

public class ContentViewCreator implements
        DataAdapter.IViewCreator<ContentEntity>, View.OnClickListener {

    /**
     * Set through setListener rather than the constructor. It is null until then, and onClick does
     * nothing while it is null.
     */
    private OnClickRelativeContentListener listener;

    @Override
    public int getLayoutId(int position) {
        return R.layout.view_content_item;
    }

    @Override
    public void bindDataToView(View view, ContentEntity content, int position) {

        TextView tvTitle = ButterKnife.findById(view, R.id.tv_title);
        TextView tvSubtitle = ButterKnife.findById(view, R.id.tv_subtitle);
        ImageView ivType = ButterKnife.findById(view, R.id.iv_type);
        SimpleDraweeView sdvImage = ButterKnife.findById(view, R.id.sdv_image);

        RelativeLayout rlImage = ButterKnife.findById(view, R.id.rl_image);
        rlImage.measure(0, 0);
        // The cover height follows the screen rather than the parent. Width is the screen width
        // minus 40 dp, and the height is five ninths of that. For example, a 1080 px screen at
        // density 3 gives dp10 = 30, width = 960 and height = 533 after integer division.
        int dp10 = DeviceUtil.dip2px(view.getContext(), 10.0F);
        int width = DeviceUtil.getScreenWidth(view.getContext()) - (dp10 * 4);
        int height = width * 5 / 9;
        // Only the height takes the computed value, and the width still fills the parent. The
        // margins set next add 10 dp on the left, right and bottom.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);

        lp.setMargins(dp10, 0, dp10, dp10);
        rlImage.setLayoutParams(lp);

        ImageView ivPayment = ButterKnife.findById(view, R.id.iv_payment);
        ImageView ivUpdating = ButterKnife.findById(view, R.id.iv_updating);
        ImageView ivPlay = ButterKnife.findById(view, R.id.iv_play);

        LinearLayout llLatest = ButterKnife.findById(view, R.id.ll_latest);
        LinearLayout llLatest1 = ButterKnife.findById(view, R.id.ll_latest_1);
        LinearLayout llLatest2 = ButterKnife.findById(view, R.id.ll_latest_2);
        TextView tvLatestTitle1 = ButterKnife.findById(view, R.id.tv_latest_title_1);
        TextView tvLatestTitle2 = ButterKnife.findById(view, R.id.tv_latest_title_2);
        TextView tvLatestTime1 = ButterKnife.findById(view, R.id.tv_latest_time_1);
        TextView tvLatestTime2 = ButterKnife.findById(view, R.id.tv_latest_time_2);

        tvTitle.setText(content.title);
        tvSubtitle.setText(content.updatetime.toString("yyyy-MM-dd"));

        // Classes 1 and 5 show the play overlay and the other listed classes hide it. A value
        // outside 0 to 6 matches no case and leaves both the icon and the overlay as the view last
        // had them.
        switch (content.imagetextclass) {
            case 0:
                ivType.setImageResource(R.drawable.ic_class_0);
                ivPlay.setVisibility(View.GONE);
                break;
            case 1:
                ivType.setImageResource(R.drawable.ic_class_1);
                ivPlay.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivType.setImageResource(R.drawable.ic_class_2);
                ivPlay.setVisibility(View.GONE);
                break;
            case 3:
                ivType.setImageResource(R.drawable.ic_class_3);
                ivPlay.setVisibility(View.GONE);
                break;
            case 4:
                ivType.setImageResource(R.drawable.ic_class_4);
                ivPlay.setVisibility(View.GONE);
                break;
            case 5:
                ivType.setImageResource(R.drawable.ic_class_5);
                ivPlay.setVisibility(View.VISIBLE);
                break;
            case 6:
                ivType.setImageResource(R.drawable.ic_class_6);
                ivPlay.setVisibility(View.GONE);
                break;
        }
        sdvImage.setImageURI(Uri.parse(content.homeimg));
        // For both flags, only the value 1 shows the badge and any other value hides it.
        if (content.isupdating == 1) {
            ivUpdating.setVisibility(View.VISIBLE);
        } else {
            ivUpdating.setVisibility(View.GONE);
        }
        if (content.ispay == 1) {
            ivPayment.setVisibility(View.VISIBLE);
        } else {
            ivPayment.setVisibility(View.GONE);
        }

        // At most the first two entries of relateimagetexts are shown. With none, the whole block
        // is hidden; with exactly one, the second row is hidden.
        int size = ListUtil.sizeOfList(content.relateimagetexts);
        if (size <= 0) {
            llLatest.setVisibility(View.GONE);
        } else {
            RelativeContentEntity relativeContent0 = content.relateimagetexts.get(0);
            llLatest.setVisibility(View.VISIBLE);
            llLatest1.setVisibility(View.VISIBLE);
            // onClick later casts this tag back to RelativeContentEntity, so the tag must be set
            // on every row that can be clicked.
            llLatest1.setTag(relativeContent0);
            tvLatestTitle1.setText(relativeContent0.title);
            tvLatestTime1.setText(relativeContent0.updatetime.toString("yyyy-MM-dd"));
            if (size > 1) {
                RelativeContentEntity relativeContent1 = content.relateimagetexts.get(1);
                if (relativeContent1 != null) {
                    llLatest2.setVisibility(View.VISIBLE);
                    llLatest2.setTag(relativeContent1);
                    tvLatestTitle2.setText(relativeContent1.title);
                    tvLatestTime2.setText(relativeContent1.updatetime.toString("yyyy-MM-dd"));
                }
            } else {
                llLatest2.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(OnClickRelativeContentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any other view id are ignored, so one instance can be registered on several
        // views.
        if (id == R.id.ll_latest_1 || id == R.id.ll_latest_2) {
            if (listener != null) {
                listener.onClickRelativeContent((RelativeContentEntity) v.getTag());
            }
        }
    }

    public interface OnClickRelativeContentListener {
        void onClickRelativeContent(RelativeContentEntity data);
    }

}
