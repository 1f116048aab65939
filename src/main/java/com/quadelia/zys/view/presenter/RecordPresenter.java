/*
 * Loads a paged list of order records, 20 per page, through OrderService and turns them into a
 * flat list of date headers and orders for a load-more list. Each successful reply is merged into
 * map and keys by date, then classifyByDate rebuilds recordItems, which getList hands out.
 * refreshPage restarts at page 1 and clears the groups. loadNextPage requests currentPage, which a
 * successful reply sets to one past the page it answered. state and isFirstLoading expose the
 * paging status to the list.
 */
package com.quadelia.zys.view.presenter;

import com.quadelia.zys.business.FilterCallback;
import com.quadelia.zys.business.RequestError;
import com.quadelia.zys.business.model.order.OrderEntity;
import com.quadelia.zys.business.model.order.RequestRecordList;
import com.quadelia.zys.business.model.order.ResponseRecordList;
import com.quadelia.zys.business.service.OrderService;
import com.quadelia.zys.support.util.ListUtil;
import com.quadelia.zys.support.widget.LoadMoreListView;
import com.quadelia.zys.view.IRecordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class RecordPresenter implements ILoadMorePresenter<RecordPresenter.RecordItem> {

    /**
     * The page number for the next request; it stays at 1 until a reply succeeds.
     */
    private int currentPage;
    /**
     * Set to STATE_NO_MORE when the last page held fewer than 20 orders and to STATE_IDLE
     * otherwise.
     */
    private int state;

    private IRecordView recordView;
    private OrderService orderService;

    /**
     * Maps each date string to its orders. keys holds the same dates in first-seen order, because
     * HashMap iteration order does not follow insertion.
     */
    private Map<String, List<OrderEntity>> map;
    private List<String> keys;
    /**
     * The flat list is rebuilt from map and keys on every reply. The same instance is kept, so
     * callers of getList see the updates.
     */
    private ArrayList<RecordItem> recordItems;

    public RecordPresenter(IRecordView recordView) {
        this.currentPage = 1;
        this.map = new HashMap<>();
        this.keys = new ArrayList<>();
        this.recordItems = new ArrayList<>();
        this.recordView = recordView;
        this.orderService = new OrderService();
    }

    private void queryFirstPage() {
        currentPage = 1;
        queryRecordList();
    }

    private void queryRecordList() {
        // Declared final so the callbacks read the page this request asked for rather than the
        // shared currentPage.
        final RequestRecordList request = new RequestRecordList();
        request.pageno = currentPage;
        request.pagesize = 20;
        orderService.api().queryRecordList(request, new FilterCallback<ResponseRecordList>() {
            @Override
            public void onSuccess(ResponseRecordList responseRecordList, Response response) {
                List<OrderEntity> orders = responseRecordList.orders;
                state = ListUtil.sizeOfList(orders) < 20
                        ? LoadMoreListView.STATE_NO_MORE : LoadMoreListView.STATE_IDLE;
                // A refresh drops all groups so the first page replaces everything. Later pages
                // merge into the existing dates. The page is the one asked for, so a reply that
                // arrives after a refresh is still placed by its own page.
                if (request.pageno == 1) {
                    map.clear();
                    keys.clear();
                }
                classifyByDate(orders);
                if (request.pageno == 1) {
                    recordView.onSuccess();
                } else {
                    recordView.onLoadMoreSuccess();
                }
                currentPage = request.pageno + 1;
            }

            @Override
            public void onFailure(ResponseRecordList responseRecordList, RequestError error) {
                // A failure leaves currentPage and state unchanged, so the next loadNextPage asks
                // for the same page again.
                if (request.pageno == 1) {
                    recordView.onFailure();
                } else {
                    recordView.onLoadMoreFailure();
                }
            }
        });
    }

    // Groups orders by date and rebuilds the flat list: a header item per date followed by its orders.
    public void classifyByDate(List<OrderEntity> list) {
        // New dates are appended to keys as they arrive, so groups keep the order of their first
        // order. For example, dates A, B, A give keys [A, B], with A holding two orders.
        for (OrderEntity orderEntity : list) {
            String key = orderEntity.getDate();
            List<OrderEntity> value = this.map.get(key);
            if (value == null) {
                value = new ArrayList<>();
                this.keys.add(key);
                this.map.put(key, value);
            }
            value.add(orderEntity);
        }
        // Cleared and rebuilt from every group instead of appended to, since an order from a later
        // page can join an earlier date's group.
        this.recordItems.clear();
        for (String key : this.keys) {
            List<OrderEntity> value = this.map.get(key);
            // A header row has a null orderEntity, so a date with 2 orders yields 3 items.
            RecordItem titleRecordItem = new RecordItem();
            titleRecordItem.date = key;
            titleRecordItem.orderEntity = null;
            this.recordItems.add(titleRecordItem);
            for (OrderEntity orderEntity : value) {
                RecordItem contentRecordItem = new RecordItem();
                contentRecordItem.date = key;
                contentRecordItem.orderEntity = orderEntity;
                this.recordItems.add(contentRecordItem);
            }
        }
    }

    @Override
    public void loadNextPage() {
        queryRecordList();
    }

    @Override
    public void refreshPage() {
        queryFirstPage();
    }

    @Override
    public boolean isFirstLoading() {
        return currentPage == 1;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public List<RecordItem> getList() {
        return recordItems;
    }

    /**
     * One row of the flat list: a date header when orderEntity is null, otherwise an order under
     * that date.
     */
    public static class RecordItem {
        public String date;
        public OrderEntity orderEntity;
    }

}
