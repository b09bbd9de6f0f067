/*
 * An abstract list adapter that also serves as the pull-down and pull-up refresh listener of the
 * PullToRefreshListView it holds. It keeps the paging state (page number, page size and total
 * count) that subclasses use when getListData loads rows.
 */
package com.garrinex.buyermob.adapter;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class RefreshAdapter extends BaseAdapter implements PullToRefreshBase.OnRefreshListener2<ListView> {
	public int page_no;
	public int page_size;
	public PullToRefreshListView pullRefreshListView;
	public long totalCount=1000;
	public RefreshAdapter(PullToRefreshListView pullRefreshListView){
		this.pullRefreshListView=pullRefreshListView;
		initSize();
	}
	/**
	 * Sets paging back to page 1 with 5 rows per page. The constructor calls it, and calling it
	 * again restarts loading from the first page.
	 */
	public void initSize() {
		page_no = 1;
		page_size = 5;
	}

	public abstract void getListData(int type,boolean update);
}
