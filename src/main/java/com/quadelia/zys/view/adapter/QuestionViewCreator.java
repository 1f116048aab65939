/*
 * Binds one question row: the asker's avatar, name with VIP styling, date, optional text and up to
 * nine image thumbnails in fixed slots. Tapping a thumbnail opens PictureSlideActivity with a copy
 * of the full image list and the tapped index.
 */
package com.quadelia.zys.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadelia.zys.R;
import com.quadelia.zys.business.model.product.QuestionEntity;
import com.quadelia.zys.support.DataAdapter;
import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.util.StringUtil;
import com.quadelia.zys.view.impl.PictureSlideActivity;

import java.util.ArrayList;

public class QuestionViewCreator implements DataAdapter.IViewCreator<QuestionEntity> {

    @Override
    public int getLayoutId(int position) {
        return R.layout.view_question_item;
    }

    @Override
    public void bindDataToView(final View view, final QuestionEntity data, int position) {

        SimpleDraweeView sdvThumbnail = ButterKnife.findById(view, R.id.sdv_head_thumbnail);
        ImageView ivLine = ButterKnife.findById(view, R.id.iv_line);
        // The divider line is hidden on the first row only, so it appears only between consecutive
        // questions.
        if (position == 0) {
            ivLine.setVisibility(View.GONE);
        } else {
            ivLine.setVisibility(View.VISIBLE);
        }
        TextView tvName = ButterKnife.findById(view, R.id.tv_name);
        ImageView ivVip = ButterKnife.findById(view, R.id.iv_vip);
        if (data.isvip == 1) {
            tvName.setTextColor(0xFF0EBCFF);
            ivVip.setVisibility(View.VISIBLE);
        } else {
            tvName.setTextColor(0xFFC0C0C2);
            ivVip.setVisibility(View.GONE);
        }
        TextView tvDate = ButterKnife.findById(view, R.id.tv_date);
        TextView tvText = ButterKnife.findById(view, R.id.tv_text);

        sdvThumbnail.setImageURI(Uri.parse(data.headimg));
        tvName.setText(data.nickname);
        tvDate.setText(data.datacreatetime.toString("yyyy-MM-dd"));

        // Empty question text sets the text view to GONE so that it takes no space.
        if (StringUtil.isEmpty(data.questioncontent)) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(data.questioncontent);
        }

        // There are nine fixed slots. With more than nine images, the extra ones get no thumbnail
        // but are still passed to the slide screen.
        int[] imageIds = new int[] {
                R.id.sdv_image_0,
                R.id.sdv_image_1,
                R.id.sdv_image_2,
                R.id.sdv_image_3,
                R.id.sdv_image_4,
                R.id.sdv_image_5,
                R.id.sdv_image_6,
                R.id.sdv_image_7,
                R.id.sdv_image_8
        };
        int size = ListUtil.sizeOfList(data.questionimgs);
        for (int i = 0; i < imageIds.length; i++) {
            SimpleDraweeView sdvImage = ButterKnife.findById(view, imageIds[i]);
            // Slots at or beyond the image count are hidden, so a reused view never keeps
            // thumbnails from an earlier question.
            if (i < size) {
                sdvImage.setVisibility(View.VISIBLE);
                // The slot index is stored as a tag and read back in the click handler, where it
                // selects the starting picture.
                sdvImage.setTag(i);
                sdvImage.setImageURI(Uri.parse(
                        data.questionimgs.get(i).replaceAll("\\.jpg$", "_thumb.jpg")));
                sdvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = view.getContext();
                        Integer index = (Integer) v.getTag();
                        Intent intent = new Intent(context, PictureSlideActivity.class);
                        // Copying the list into an ArrayList makes putExtra use its Serializable
                        // overload for the "Content" extra.
                        intent.putExtra("Content", new ArrayList<String>(data.questionimgs));
                        intent.putExtra("SelectedIndex", index);
                        context.startActivity(intent);
                    }
                });
            } else {
                sdvImage.setVisibility(View.GONE);
            }
        }
    }
}
