// Stand-in for the DCloud 5+ runtime's page (webview), which hosts this plug-in; only what the project calls.
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IWebview {
	Activity getActivity();

	/** Runs a script in the page. */
	void evalJS(String script);
}
