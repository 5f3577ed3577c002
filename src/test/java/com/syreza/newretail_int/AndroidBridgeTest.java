/*
 * Checks two AndroidBridge actions under Robolectric. The first reports whether the WeChat and
 * Alipay packages are present. The second is 99Bill payment, whose stubbed SDK always refuses, so
 * the page gets an error callback.
 */
package com.syreza.newretail_int;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {
	private AndroidBridge bridge;
	private Page page;

	@Before
	public void setUp() throws Exception {
		bridge = (AndroidBridge) Phone.feature("AndroidBridge");
		page = new Page(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@Test
	public void checkWxpayOrAlipayAsksForEachApp() {
		assertEquals("{\"wxpay\":false,\"alipay\":false}", bridge.checkWxpayOrAlipay(page, new JSONArray()));
		// Installs add up within the test, so each check sees every package installed before it.
		Phone.install("com.tencent.mm");
		assertEquals("{\"wxpay\":true,\"alipay\":false}", bridge.checkWxpayOrAlipay(page, new JSONArray()));
		Phone.install("com.eg.android.AlipayGphone");
		assertEquals("{\"wxpay\":true,\"alipay\":true}", bridge.checkWxpayOrAlipay(page, new JSONArray()));
	}

	@Test
	public void payBy99BillCallsBackWithTheAnswer() {
		bridge.payBy99Bill(page, new JSONArray().put("cb").put("{\"orderId\":\"1\"}"));
		// The message comes from the Bill99Pay stub, which ignores the order JSON passed as the
		// second option.
		assertEquals("callback(\"cb\", " + JSUtil.ERROR + ", \"99Bill is not available in this build\", false);", page.script);
	}
}
