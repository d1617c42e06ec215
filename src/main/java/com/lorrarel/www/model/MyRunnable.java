/*
 * Runnable that calls onRefreshComplete on the pull-to-refresh view it holds, so ending a refresh
 * can be posted with a delay.
 */
package com.lorrarel.www.model;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 延时结束下拉/上拉刷新
 */
public class MyRunnable implements Runnable {

	private PullToRefreshBase<?> ptr;

	public MyRunnable(PullToRefreshBase<?> ptr) {
		this.ptr = ptr;
	}

	@Override
	public void run() {
		ptr.onRefreshComplete();
	}
}
