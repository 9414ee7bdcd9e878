/*
 * Adapts HomeApplicationImpl to IApplication by creating it once in the constructor and forwarding
 * each lifecycle call to it unchanged, while reporting its own fixed order.
 */
package com.lanronia.lifecycle.apt.proxy;

import com.lanronia.pad.biz.home.HomeApplicationImpl;
import com.solritor.base2app.IApplication;

public class AppLife$$HomeApplicationImpl$$biz_home implements IApplication {

	public final IApplication delegate;

	public final int priority;

	public AppLife$$HomeApplicationImpl$$biz_home() {
		// This is the highest order among the three proxies, so the manager's descending sort
		// calls this one first.
		priority = 100000;
		delegate = new HomeApplicationImpl();
	}

	@Override
	public int getOrder() {
		return priority;
	}

	@Override
	public void init() {
		delegate.init();
	}

	@Override
	public void onStart() {
		delegate.onStart();
	}

	@Override
	public void onPause() {
		delegate.onPause();
	}

	@Override
	public void onResume() {
		delegate.onResume();
	}

	@Override
	public void onDestroy() {
		delegate.onDestroy();
	}

	@Override
	public void close() {
		delegate.close();
	}
}
