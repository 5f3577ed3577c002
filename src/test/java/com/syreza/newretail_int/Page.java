/*
 * Stands in for the runtime's page over a given Activity. Tests can assert on the script field,
 * which holds only the latest callback.
 */
package com.syreza.newretail_int;

import android.app.Activity;

import io.dcloud.common.DHInterface.IWebview;

/** A page of the runtime: prints and keeps the last script that the plug-in runs in it. */
class Page implements IWebview {
	private final Activity activity;
	String script;

	Page(Activity activity) {
		this.activity = activity;
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public void evalJS(String script) {
		System.out.println("page runs: " + script);
		this.script = script;
	}
}
