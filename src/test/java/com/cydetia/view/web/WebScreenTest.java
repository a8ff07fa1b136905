package com.cydetia.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.common.webview.ui.PullWebActivity;
import com.cydetia.view.common.webview.view.PullToRefreshBase;
import com.cydetia.view.common.webview.view.PullToRefreshWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static Activity open(int category, String url, String title) throws Exception {
		Intent intent = new Intent(app(), PullWebActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("web_url", url);
		intent.putExtra("title", title);
		return Screens.start(intent);
	}

	static WebView web(Activity activity) {
		return ((PullToRefreshWebView) activity.findViewById(R.id.web_wv)).getRefreshableView();
	}

	@Test
	public void categoryTenOpensItsPageRefreshingWithTitle() throws Exception {
		Activity web = open(10, "http://127.0.0.1:18107/web/app", "应用");
		WebView wv = web(web);
		assertEquals("http://127.0.0.1:18107/web/app", shadowOf(wv).getLastLoadedUrl());
		assertEquals("应用", ((TextView) web.findViewById(R.id.topbar_title)).getText().toString());
		assertEquals(PullToRefreshBase.State.REFRESHING, ((PullToRefreshWebView) web.findViewById(R.id.web_wv)).getState());
		shadowOf(wv).getWebViewClient().onPageFinished(wv, "http://127.0.0.1:18107/web/app");
		assertEquals(View.VISIBLE, wv.getVisibility());
		assertEquals(PullToRefreshBase.State.RESET, ((PullToRefreshWebView) web.findViewById(R.id.web_wv)).getState());
	}
}
