/*
 * Runs one AndroidBridge action named by system properties, with its JSON options. It prints the
 * return value, any activity the action started with its extras, and any query made to the fake
 * WeChat provider.
 */
package com.syreza.newretail_int;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the runtime's part for one call of the AndroidBridge feature.
 * mvn -B -q test -Dtest=BridgeExample -Daction=METHOD -Doptions='[...]' [-Dinstalled=pkg,pkg]
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {
	@Test
	public void run() throws Exception {
		// Each comma-separated package in the installed property is installed before the feature
		// is created.
		Phone.install(System.getProperty("installed", "").split(","));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Object feature = Phone.feature("AndroidBridge");
		// The action must be a public method taking an IWebview and a JSONArray, or getMethod
		// throws; options default to an empty array.
		Object result = feature.getClass().getMethod(System.getProperty("action"), IWebview.class, JSONArray.class)
				.invoke(feature, new Page(activity), new JSONArray(System.getProperty("options", "[]")));
		System.out.println("returned: " + result);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent != null) {
			System.out.println("started: " + intent);
			Bundle extras = intent.getExtras();
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				// Byte arrays, such as encoded image data, print only their length.
				System.out.println("  " + key + " = " + (value instanceof byte[] ? "byte[" + ((byte[]) value).length + "]" : value));
			}
		}
		// The query field is static, so this shows the last provider call made in this JVM.
		if (Phone.WeChat.query != null) {
			System.out.println("asked WeChat: " + Phone.WeChat.query);
		}
	}
}
