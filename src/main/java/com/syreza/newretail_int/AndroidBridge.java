package com.syreza.newretail_int;

import android.content.Context;
import android.content.pm.PackageManager;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import org.json.JSONArray;

/**
 * Extends StandardFeature; every public method here has the same signature, taking a webview and
 * its options as a JSONArray.
 */
public class AndroidBridge extends StandardFeature {
	private static final String TAG = "NewRetailApp";

	public void payBy99Bill(IWebview pWebview, JSONArray options) {
	}

	public void sharePictureToWx(IWebview pWebview, JSONArray options) {
	}

	public void shareTextToWx(IWebview pWebview, JSONArray options) {
	}

	public void shareUrlToWx(IWebview pWebview, JSONArray options) {
	}

	public void wxLogin(IWebview pWebview, JSONArray options) {
	}

	public void requestMiniProgram(IWebview pWebview, JSONArray options) {
	}

	public String checkWxpayOrAlipay(IWebview pWebview, JSONArray options) {
		Context context = pWebview.getActivity();
		return "{\"wxpay\":" + isWeixinAvilible(context) + ",\"alipay\":" + isAliPayInstalled(context) + "}";
	}

	private static boolean isWeixinAvilible(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	private static boolean isAliPayInstalled(Context context) {
		return isInstalled(context, "com.eg.android.AlipayGphone");
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
