/*
 * Shows a paged list of records. onCreate builds the presenter, binds the views, attaches an
 * adapter to the load-more list and asks for the first page. The presenter reports back through
 * onSuccess and onLoadMoreSuccess, which copy the presenter's list state and full item list into
 * the view. Reaching the end of the list calls onLoadMore, which asks the presenter for the next
 * page.
 */
package com.quadelia.zys.view.impl;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quadelia.zys.R;
import com.quadelia.zys.support.DataAdapter;
import com.quadelia.zys.support.widget.LoadMoreListView;
import com.quadelia.zys.view.IRecordView;
import com.quadelia.zys.view.adapter.RecordViewCreator;
import com.quadelia.zys.view.presenter.RecordPresenter;

public class RecordActivity extends BaseActivity implements IRecordView, LoadMoreListView.OnLoadMoreListener {

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.lv_record)
    LoadMoreListView lvRecord;

    private RecordPresenter recordPresenter;
    private DataAdapter<RecordPresenter.RecordItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before the layout does, but it is not asked to load until the
        // adapter is attached at the end of onCreate.
        recordPresenter = new RecordPresenter(this);
        setContentView(R.layout.activity_record);
        ButterKnife.inject(this);
        tvTitle.setText("兑换记录");
        lvRecord.setOnLoadMoreListener(this);
        adapter = new DataAdapter<RecordPresenter.RecordItem>(this, new RecordViewCreator());
        lvRecord.setAdapter(adapter);
        // This must stay last, because onSuccess writes into lvRecord and adapter and both have to
        // be set first.
        recordPresenter.refreshPage();
    }

    @OnClick(R.id.ib_back)
    public void onClickBack(){
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onSuccess() {
        lvRecord.setState(recordPresenter.getState());
        adapter.setContent(recordPresenter.getList());
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onLoadMore() {
        recordPresenter.loadNextPage();
    }

    @Override
    public void onLoadMoreSuccess() {
        // The presenter's full list replaces the adapter content here as well, so both success
        // callbacks render the same way.
        lvRecord.setState(recordPresenter.getState());
        adapter.setContent(recordPresenter.getList());
    }

    @Override
    public void onLoadMoreFailure() {

    }
}
