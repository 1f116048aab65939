/*
 * Adapter that hands each row's layout and binding to an IViewCreator. Callers replace the whole
 * list with setContent or drop one row with removeWithIndex, and each change notifies the attached
 * list.
 */
package com.quadelia.zys.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are inflated and bound by an IViewCreator. It keeps its own copy of the
 * content, so removeWithIndex leaves the caller's list as it is.
 */
public class DataAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final IViewCreator<T> creator;
    private final List<T> content = new ArrayList<>();

    public DataAdapter(Context context, IViewCreator<T> creator) {
        this.inflater = LayoutInflater.from(context);
        this.creator = creator;
    }

    /**
     * Clears before copying, so a null list empties the adapter instead of keeping the old rows.
     */
    public void setContent(List<T> list) {
        content.clear();
        if (list != null) {
            content.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void removeWithIndex(int index) {
        // An out-of-range index is ignored without notifying.
        if (index >= 0 && index < content.size()) {
            content.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return content.size();
    }

    /**
     * Null for a position outside the content, such as a list header or footer.
     */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < content.size() ? content.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a removal the later rows take new ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getLayoutId is asked only when no view is recycled; a recycled row is bound as it is.
        if (convertView == null) {
            convertView = inflater.inflate(creator.getLayoutId(position), parent, false);
        }
        creator.bindDataToView(convertView, content.get(position), position);
        return convertView;
    }

    /**
     * Supplies each row's layout id and fills a row with its data and position.
     */
    public interface IViewCreator<T> {

        int getLayoutId(int position);

        void bindDataToView(View view, T data, int position);
    }
}
