/*
 * Backs a grid of question images in which each non-empty string is shown as an image and an empty
 * string shows an add-picture placeholder. Cells are square and sized through setItemWidth. The
 * list is kept by reference, so removeItem changes the caller's list as well.
 */
package com.quadelia.zys.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadelia.zys.R;
import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.util.StringUtil;

import java.util.List;

public class QuestionImageAdapter extends BaseAdapter {

    /**
     * Separates the placeholder entry from real images, although both types inflate the same
     * layout.
     */
    private static final int TYPE_ADD = 0;
    private static final int TYPE_NORMAL = 1;
    private List<String> imageList;
    private LayoutInflater inflater;
    private int itemWidth;
    private AbsListView.LayoutParams itemLayoutParams;

    public QuestionImageAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    public void setData(List<String> images) {
        this.imageList = images;
        notifyDataSetChanged();
    }

    /**
     * The square layout params are rebuilt and the grid refreshed only when the width actually
     * changes, so repeated calls with the same column width do nothing.
     */
    public void setItemWidth(int columnWidth) {
        if (itemWidth != columnWidth) {
            itemWidth = columnWidth;
            this.itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the adapter, so the grid is redrawn only after a later notifyDataSetChanged,
     * for example through setData.
     */
    public void removeItem(int position) {
        this.imageList.remove(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return StringUtil.isEmpty(getItem(position)) ?
                TYPE_ADD : TYPE_NORMAL;
    }

    @Override
    public int getCount() {
        return ListUtil.sizeOfList(imageList);
    }

    @Override
    public String getItem(int i) {
        // Returns null when getCount is 0 instead of reading the list.
        return getCount() == 0 ? null : imageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.view_question_image_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.bindData(getItem(i));

        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams();
        // A reused or newly inflated cell keeps whatever params it already had. Comparing its
        // height with itemWidth reapplies the square params only when they differ.
        if (lp.height != itemWidth) {
            view.setLayoutParams(itemLayoutParams);
        }

        return view;
    }

    class ViewHolder {

        SimpleDraweeView simpleDraweeView;

        public ViewHolder(View view) {
            simpleDraweeView = ButterKnife.findById(view, R.id.sdv_image);
        }

        public void bindData(String url) {

            if (!StringUtil.isEmpty(url)) {

                // Remote URLs are loaded as they are. Any other non-empty string is treated as a
                // local file and gets the file scheme with the string as its path.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    simpleDraweeView.setImageURI(Uri.parse(url));
                } else {
                    Uri uri = new Uri.Builder().scheme("file").path(url).build();
                    simpleDraweeView.setImageURI(uri);
                }
            } else {
                // The empty entry shows the add-picture drawable through a res-scheme URI whose
                // path is that drawable's resource id.
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_picture_add)).build();
                simpleDraweeView.setImageURI(uri);
            }
        }
    }
}
