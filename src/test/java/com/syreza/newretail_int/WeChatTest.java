/*
 * Tests AndroidBridge's WeChat actions against a fake WeChat install. Share and login tests decode
 * the request bundle from the activity that the SDK started. The mini-program test reads the fake
 * provider's query. Login answers are sent back through WXEntryActivity to the page's callback.
 * Every test starts with WeChat installed, so a refused request shows up as an error callback
 * rather than a started activity.
 */
package com.syreza.newretail_int;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.syreza.newretail_int.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	private AndroidBridge bridge;
	private Activity activity;
	private Page page;

	@Before
	public void setUp() throws Exception {
		bridge = (AndroidBridge) Phone.feature("AndroidBridge");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		page = new Page(activity);
		// Without this package the SDK refuses every send, as refusedRequestsCallBackWithError
		// shows.
		Phone.install("com.tencent.mm");
	}

	private Bundle sent() {
		// A request that went out leaves the page untouched; only failures call back at once.
		assertNull(page.script);
		// The SDK hands the request to WeChat as extras of a started activity, and the Req
		// constructors read it back from them.
		return shadowOf(activity).getNextStartedActivity().getExtras();
	}

	@Test
	public void shareTextToWxSendsTheTextToTheScene() {
		// Options are callback id, app id, text and scene.
		bridge.shareTextToWx(page, new JSONArray().put("cb").put("wxid").put("Hello").put(1));
		SendMessageToWX.Req req = new SendMessageToWX.Req(sent());
		assertEquals("Hello", ((WXTextObject) req.message.mediaObject).text);
		assertEquals(1, req.scene);
	}

	@Test
	public void shareUrlToWxSendsTheWebpage() {
		// Options are callback id, app id, URL, scene, title and description.
		bridge.shareUrlToWx(page, new JSONArray().put("cb").put("wxid").put("https://shop/1").put(0).put("Goods").put("On sale"));
		SendMessageToWX.Req req = new SendMessageToWX.Req(sent());
		assertEquals("https://shop/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("Goods", req.message.title);
		assertEquals("On sale", req.message.description);
	}

	@Test
	public void sharePictureToWxSendsTheDecodedPicture() throws Exception {
		File picture = File.createTempFile("goods", ".png");
		picture.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Writes a real 2x2 PNG so the bridge has a file it can decode from the path.
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		bridge.sharePictureToWx(page, new JSONArray().put("cb").put("wxid").put(picture.getPath()).put(0));
		// Checks only that some image bytes were sent.
		assertTrue(((WXImageObject) new SendMessageToWX.Req(sent()).message.mediaObject).imageData.length > 0);
	}

	@Test
	public void wxLoginAsksForUserInfo() {
		// Options are callback id, app id and state; the scope comes from the bridge itself.
		bridge.wxLogin(page, new JSONArray().put("cb").put("wxid").put("s1"));
		SendAuth.Req req = new SendAuth.Req(sent());
		assertEquals("snsapi_userinfo", req.scope);
		assertEquals("s1", req.state);
	}

	@Test
	public void requestMiniProgramAsksWeChat() {
		bridge.requestMiniProgram(page, new JSONArray().put("cb").put("wxid").put("gh_1").put("pages/a").put(2));
		// The query lists app id, user name, path, type 2 and a last empty argument, in that
		// order.
		assertEquals("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram [wxid, gh_1, pages/a, 2, ]", Phone.WeChat.query);
		assertNull(page.script);
	}

	@Test
	public void refusedRequestsCallBackWithError() {
		// Empty text makes the send fail even with WeChat installed.
		bridge.shareTextToWx(page, new JSONArray().put("cb").put("wxid").put("").put(0));
		assertEquals("callback(\"cb\", " + JSUtil.ERROR + ", \"sendReq failed\", false);", page.script);
		// With WeChat removed, the same share that would otherwise go out fails as well.
		shadowOf(activity.getPackageManager()).removePackage("com.tencent.mm");
		// Clears the first callback so the next assertion cannot pass on it.
		page.script = null;
		bridge.shareTextToWx(page, new JSONArray().put("cb").put("wxid").put("Hello").put(0));
		assertEquals("callback(\"cb\", " + JSUtil.ERROR + ", \"sendReq failed\", false);", page.script);
	}

	/**
	 * Plays WeChat's part in a login. It sends the login request, builds the SDK's response bundle
	 * for WXEntryActivity, and delivers it as WeChat would, so onResp routes it to the bridge.
	 */
	private void answerLogin(int errCode, String code) {
		bridge.wxLogin(page, new JSONArray().put("cb").put("wxid").put("s1"));
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = activity.getPackageName();
		args.targetClassName = WXEntryActivity.class.getName();
		args.content = "weixin://sendresp?appid=wxid";
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		// handleIntent checks for this token before it parses a response.
		args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		// Discards the login request's intent, so the next intent taken is the one that send
		// starts.
		shadowOf(activity).getNextStartedActivity();
		MMessageActV2.send(activity, args);
		// Creating the entry activity from that intent runs handleIntent, then the bridge's
		// callback.
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).create();
	}

	@Test
	public void loginAnswerReachesThePage() {
		answerLogin(0, "code1");
		// On success the page receives status OK with the code as the message.
		assertEquals("callback(\"cb\", " + JSUtil.OK + ", \"code1\", false);", page.script);
	}

	@Test
	public void refusedLoginCallsBackWithError() {
		answerLogin(-4, null);
		// A refusal with no code gives status ERROR and an empty message.
		assertEquals("callback(\"cb\", " + JSUtil.ERROR + ", \"\", false);", page.script);
	}
}
