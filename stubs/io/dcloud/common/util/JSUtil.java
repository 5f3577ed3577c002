// Stand-in for the DCloud 5+ runtime's JSUtil: hands a plug-in's result to the page's callback.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

public class JSUtil {
	public static final int OK = 1;
	public static final int ERROR = 2;

	public static void execCallback(IWebview pWebview, String callbackId, String message, int status, boolean keepCallback) {
		pWebview.evalJS("callback(" + JSONObject.quote(callbackId) + ", " + status + ", " + JSONObject.quote(message) + ", " + keepCallback + ");");
	}
}
