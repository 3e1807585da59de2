/*
 * Shows a web page in a WebView inside a loading layout, with optional margins. Without an HTML
 * callback the URL is loaded directly. With one, the page is fetched by HTTP GET, passed through
 * the callback, and the HTML it returns is rendered. The callback is stored when the click
 * listener is built, not when it is clicked.
 */
package com.braviria.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.attach.CallBack;
import android.support.tool.Activity;
import android.support.tool.Color;
import android.support.tool.HttpPost;
import android.support.ui.LoadingLayout;
import android.support.ui.Pos;
import android.support.ui.WebView;
import android.view.View;

import com.braviria.library.project.ProjectWhiteTitleActivity;

public class WebActivity extends ProjectWhiteTitleActivity {

	public WebView web;

	public LoadingLayout loading;

	/**
	 * Shared by every instance; a later open() call replaces it even for listeners built earlier.
	 */
	public static CallBack<String, String> onHtml;

	public static View.OnClickListener open(Activity activity, String title, String url, CallBack<String, String> onHtml) {
		// All margins are zero, so the web view fills the content area.
		return open(activity, title, url, onHtml, 0, 0, 0, 0);
	}

	public static View.OnClickListener open(Activity activity, String title, String url, CallBack<String, String> onHtml, int left, int top, int right, int bottom) {
		WebActivity.onHtml = onHtml;
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Margins travel as extras and are read back in onCreate, defaulting to 0 when
				// absent.
				activity.startActivity(new Intent(activity.context, WebActivity.class).putExtra("url", url).putExtra("title", title).putExtra("margin-left", left).putExtra("margin-top", top).putExtra("margin-right", right).putExtra("margin-bottom", bottom));
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setExitButton().setTitle(getIntentString("title"));
		setContentView(loading = new LoadingLayout(context).setContent(web = new WebView(context)).back(Color.WHITE));
		web.pos(new Pos(Pos.MATCH, Pos.MATCH).margin(getIntentInt("margin-left", 0), getIntentInt("margin-top", 0), getIntentInt("margin-right", 0), getIntentInt("margin-bottom", 0)));

		if (onHtml == null) {
			// The page title updates the bar only when no title was given.
			if (getIntent().getStringExtra("title") == null) {
				web.onTitleChange(this::setTitle);
			}

			web.loadUrl(getIntentString("url"));
		} else {
			// The spinner covers the fetch and is hidden only when the WebView reports that the
			// injected page has finished.
			loading.startLoading();

			web.onWebFinish(url -> {
				loading.stopLoading();
			});

			new HttpPost(getIntentString("url")).get().onEnd(context, html -> {
				// onHtml gets the raw response body and returns the HTML to show; no base URL is
				// given.
				web.html(onHtml.run(html), null);
			}).startThread();
		}
	}
}
