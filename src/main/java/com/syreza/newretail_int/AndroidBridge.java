/*
 * Lets web pages start a payment, share to WeChat, log in with WeChat, open a WeChat mini program,
 * and check which payment apps are installed. Each public method takes a JSONArray whose element 0
 * is the callback id. The WeChat methods also read element 1 as the app id and later elements as
 * request data. All WeChat requests pass through sendToWx, which stores the sending page and
 * callback id in static fields; onWxResp later reads those fields to answer the page. Payment
 * results go straight back through the Bill99Pay callback.
 */
package com.syreza.newretail_int;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bill99.pay.Bill99Pay;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class AndroidBridge extends StandardFeature {
	private static final String TAG = "NewRetailApp";

	/** The page and callback waiting for WeChat's answer. */
	private static IWebview wxWebview;
	/**
	 * Static so that onWxResp, itself static, can reach them. Only one pending request is kept,
	 * and a later successful send replaces it.
	 */
	private static String wxCallbackId;

	public void payBy99Bill(final IWebview pWebview, final JSONArray options) {
		// Element 1 goes to Bill99Pay. The message comes back as OK when paid is true and as ERROR
		// otherwise.
		Bill99Pay.pay(pWebview.getActivity(), options.optString(1), new Bill99Pay.Callback() {
			@Override
			public void onResult(boolean paid, String message) {
				Log.i(TAG, "99Bill paid: " + paid + ", " + message);
				JSUtil.execCallback(pWebview, options.optString(0), message, paid ? JSUtil.OK : JSUtil.ERROR, false);
			}
		});
	}

	public void sharePictureToWx(IWebview pWebview, JSONArray options) {
		shareToWx(pWebview, options, new WXMediaMessage(new WXImageObject(BitmapFactory.decodeFile(options.optString(2)))));
	}

	public void shareTextToWx(IWebview pWebview, JSONArray options) {
		shareToWx(pWebview, options, new WXMediaMessage(new WXTextObject(options.optString(2))));
	}

	public void shareUrlToWx(IWebview pWebview, JSONArray options) {
		WXWebpageObject webpage = new WXWebpageObject();
		// Element 2 is the page URL and elements 4 and 5 are the title and description; element 3
		// is read later as the scene.
		webpage.webpageUrl = options.optString(2);
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = options.optString(4);
		message.description = options.optString(5);
		shareToWx(pWebview, options, message);
	}

	public void wxLogin(IWebview pWebview, JSONArray options) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// Element 2 is sent as the request's state.
		req.state = options.optString(2);
		sendToWx(pWebview, options, req);
	}

	public void requestMiniProgram(IWebview pWebview, JSONArray options) {
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = options.optString(2);
		req.path = options.optString(3);
		// optInt yields 0 when element 4 is missing or not a number.
		req.miniprogramType = options.optInt(4);
		sendToWx(pWebview, options, req);
	}

	private void shareToWx(IWebview pWebview, JSONArray options, WXMediaMessage message) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = message;
		// Element 3 picks the scene, and defaults to 0 when absent.
		req.scene = options.optInt(3);
		sendToWx(pWebview, options, req);
	}

	private void sendToWx(IWebview pWebview, JSONArray options, BaseReq req) {
		// The API is created and registered with element 1 on every call.
		IWXAPI api = WXAPIFactory.createWXAPI(pWebview.getActivity(), options.optString(1), false);
		api.registerApp(options.optString(1));
		// The caller is stored only when WeChat is installed and sendReq accepts the request.
		// Otherwise the page gets an immediate "sendReq failed" error, and any caller stored
		// earlier stays in place.
		if (isWeixinAvilible(pWebview.getActivity()) && api.sendReq(req)) {
			wxWebview = pWebview;
			wxCallbackId = options.optString(0);
		} else {
			JSUtil.execCallback(pWebview, options.optString(0), "sendReq failed", JSUtil.ERROR, false);
		}
	}

	/** WeChat's answer, from WXEntryActivity, to the page that sent the request. */
	public static void onWxResp(BaseResp resp) {
		// With no stored page, for example before any successful send, the response is dropped.
		if (wxWebview == null) {
			return;
		}
		// Login responses carry the auth code, mini-program responses carry extMsg, and other
		// types fall back to errStr. Only errCode decides between OK and ERROR.
		String message = resp.errStr;
		if (resp instanceof SendAuth.Resp) {
			message = ((SendAuth.Resp) resp).code;
		} else if (resp instanceof WXLaunchMiniProgram.Resp) {
			message = ((WXLaunchMiniProgram.Resp) resp).extMsg;
		}
		JSUtil.execCallback(wxWebview, wxCallbackId, message, resp.errCode == BaseResp.ErrCode.ERR_OK ? JSUtil.OK : JSUtil.ERROR, false);
	}

	public String checkWxpayOrAlipay(IWebview pWebview, JSONArray options) {
		Context context = pWebview.getActivity();
		// Builds the JSON text by hand, e.g. {"wxpay":true,"alipay":false}.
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
			// getPackageInfo throws NameNotFoundException when the package is absent, which maps
			// to false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
