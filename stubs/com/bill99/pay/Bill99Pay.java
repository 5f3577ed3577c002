// Stand-in for 99Bill's Android payment SDK, which no registry serves: it never pays, whatever the order.
package com.bill99.pay;

import android.app.Activity;

public class Bill99Pay {
	public interface Callback {
		void onResult(boolean paid, String message);
	}

	public static void pay(Activity activity, String order, Callback callback) {
		callback.onResult(false, "99Bill is not available in this build");
	}
}
