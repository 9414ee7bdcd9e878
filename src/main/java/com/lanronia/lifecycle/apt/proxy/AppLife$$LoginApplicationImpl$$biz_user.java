/*
 * Adapts LoginApplicationImpl to IApplication by creating it once in the constructor and
 * forwarding each lifecycle call to it unchanged, while reporting its own fixed order.
 */
package com.lanronia.lifecycle.apt.proxy;

import com.lanronia.pad.biz.user.LoginApplicationImpl;
import com.solritor.base2app.IApplication;

public class AppLife$$LoginApplicationImpl$$biz_user implements IApplication {

	public final IApplication delegate;

	public final int priority;

	public AppLife$$LoginApplicationImpl$$biz_user() {
		// Ties with the personal proxy at -1; the manager's stable sort then keeps registration
		// order, which puts this one before it.
		priority = -1;
		delegate = new LoginApplicationImpl();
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
