/*
 * Adapts PersonalApplicationImpl to IApplication by creating it once in the constructor and
 * forwarding each lifecycle call to it unchanged, while reporting its own fixed order.
 */
package com.lanronia.lifecycle.apt.proxy;

import com.lanronia.pad.biz.personal.PersonalApplicationImpl;
import com.solritor.base2app.IApplication;

public class AppLife$$PersonalApplicationImpl$$biz_personal implements IApplication {

	public final IApplication delegate;

	public final int priority;

	public AppLife$$PersonalApplicationImpl$$biz_personal() {
		// Ties with the login proxy at -1; since this one is registered last, the stable
		// descending sort places it last of the three.
		priority = -1;
		delegate = new PersonalApplicationImpl();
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
