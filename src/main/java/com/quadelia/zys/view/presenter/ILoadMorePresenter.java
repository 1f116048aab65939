package com.quadelia.zys.view.presenter;

import java.util.List;

/**
 * 支持下拉刷新、上拉加载更多的分页业务
 * @param <T> 列表元素
 */
public interface ILoadMorePresenter<T> {
    /**
     * 加载下一页内容
     */
    void loadNextPage();

    /**
     * 刷新页面，将重新从第一页开始加载列表数据
     */
    void refreshPage();

    /**
     * 是否第一次加载列表数据
     * @return
     */
    boolean isFirstLoading();

    /**
     * 获取列表加载状态
     * @return
     */
    int getState();

    /**
     * 获取列表数据
     * @return
     */
    List<T> getList();
}
