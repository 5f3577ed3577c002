/*
 * Passes WeChat's replies to AndroidBridge.onWxResp. On creation it lets the WeChat SDK parse the
 * launching intent, which calls onResp for a response. Requests that WeChat starts itself are
 * ignored.
 */
package com.syreza.newretail_int.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.syreza.newretail_int.AndroidBridge;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat answers here; the answer goes on to AndroidBridge. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
		// Closes at once after handing over, so no empty screen stays on top of the app.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		AndroidBridge.onWxResp(resp);
	}
}
