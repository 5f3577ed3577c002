/*
 * Creates feature plug-ins and installs apps for tests. A feature name is resolved to a class
 * through the XML registry and created by reflection. Packages are added to Robolectric's package
 * manager, and installing WeChat also mounts a fake provider so SDK calls to it succeed.
 */
package com.syreza.newretail_int;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.mm.opensdk.constants.ConstantsAPI;

import java.util.Arrays;

import javax.xml.xpath.XPathFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

/**
 * Does the runtime's and the phone's part for the tests and the example: loads the feature that
 * dcloud_properties.xml registers, and installs apps, WeChat with the provider the SDK asks.
 */
public class Phone {
	static Object feature(String name) throws Exception {
		// Reads the value attribute of the feature element with that name; the path is relative to
		// the working directory, and a missing entry makes Class.forName fail.
		String className = XPathFactory.newInstance().newXPath().evaluate("//feature[@name='" + name + "']/@value",
				new InputSource("src/main/assets/data/dcloud_properties.xml"));
		// Needs a public no-argument constructor.
		return Class.forName(className).newInstance();
	}

	static void install(String... packages) {
		for (String pkg : packages) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(pkg);
			if (pkg.equals(ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME)) {
				// Mounts the provider under the authority that the SDK queries, so mini-program
				// launches are recorded by query below.
				Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");
			}
		}
	}

	/** WeChat's provider, which the SDK asks to launch a mini program; it keeps the last query. */
	public static class WeChat extends ContentProvider {
		/**
		 * Static so tests can read it without the provider instance; it is not reset between
		 * tests.
		 */
		static String query;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Keeps the URI and the arguments, for example the launch URI followed by [wxid, gh_1,
			// pages/a, 2, ] in WeChatTest.
			query = uri + " " + Arrays.toString(selectionArgs);
			return null;
		}

		@Override
		public boolean onCreate() {
			// Returning true tells Android the provider started.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
