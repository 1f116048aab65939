/*
 * Binds one row of a record list that mixes date headers and order records in a single layout. An
 * item without an orderEntity shows only its date section; every other item shows only the record
 * section with title, amount and time.
 */
package com.quadelia.zys.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadelia.zys.R;
import com.quadelia.zys.support.DataAdapter;
import com.quadelia.zys.view.presenter.RecordPresenter;

public class RecordViewCreator implements DataAdapter.IViewCreator<RecordPresenter.RecordItem> {

    @Override
    public int getLayoutId(int position) {
        return R.layout.view_record_item;
    }

    @Override
    public void bindDataToView(View view, RecordPresenter.RecordItem data, int position) {

        View llDate = ButterKnife.findById(view, R.id.ll_date);
        View llRecord = ButterKnife.findById(view, R.id.ll_record);

        // Both sections have their visibility set on every bind, so a reused view never shows the
        // other kind's section.
        if (data.orderEntity == null) {
            llDate.setVisibility(View.VISIBLE);
            llRecord.setVisibility(View.GONE);
            TextView tvDate = ButterKnife.findById(view, R.id.tv_date);
            tvDate.setText(data.date);
        } else {
            llDate.setVisibility(View.GONE);
            llRecord.setVisibility(View.VISIBLE);
            TextView tvTitle = ButterKnife.findById(view, R.id.tv_title);
            TextView tvAmount = ButterKnife.findById(view, R.id.tv_amount);
            TextView tvTime = ButterKnife.findById(view, R.id.tv_time);
            tvTitle.setText(data.orderEntity.getTitle());
            tvAmount.setText(data.orderEntity.getAmount());
            tvTime.setText(data.orderEntity.getTime());
        }
    }
}
