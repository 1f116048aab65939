/*
 * Holds one paged list together with its page number and load state, for presenters that fetch
 * pageSize (20) items per page.
 */
package com.quadelia.zys.view.presenter;

import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class MoreDataEntity<T> {
    public int currentPage;
    public int pageSize = 20;
    public int state;
    public ArrayList<T> list;

    public MoreDataEntity() {
        this.resetPage();
    }

    public void resetPage() {
        this.currentPage = 1;
        // A fresh list object, so a list earlier returned by getList keeps its old items.
        list = new ArrayList<>();
    }

    public boolean isFirstLoading() {
        return currentPage == 1;
    }

    public List<T> getList() {
        return list;
    }

    public void addItems(List<T> list) {
        // STATE_NO_MORE marks a short page (fewer than pageSize items) as the last one. A first
        // page replaces earlier items.
        state = ListUtil.sizeOfList(list) < pageSize
                ? LoadMoreListView.STATE_NO_MORE : LoadMoreListView.STATE_IDLE;
        if (isFirstLoading()) {
            this.list.clear();
        }
        // currentPage is not changed here, so a second call while currentPage is still 1 clears
        // the list again.
        this.list.addAll(list);
    }

    public int getState() {
        return state;
    }
}
