/*
 * Shows an about screen with an inline HTML page headed by the app name from string resources and
 * followed by attribution notes. The up arrow is enabled when an action bar exists, and any
 * options item just acts as back.
 */
package com.quadavio.airline;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

public class AboutActivity extends Activity{

	/**
	 * MIME type and encoding handed to loadDataWithBaseURL together with the built HTML.
	 */
	String mime = "text/html";
	String encoding = "utf-8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		WebView webview = findViewById(R.id.about_webview);
		// The page is assembled at runtime so the heading carries the resource app name; the null
		// base and history URLs leave no base for relative links.
		webview.loadDataWithBaseURL(null,
				"<html><body><h3>Über \"" + getApplication().getApplicationContext().getResources().getString(R.string.app_name) + "\"</h3>\n<ul>\n<li>Notice related to used wikipedia icon: Robin Sample, \"Wikipedia icon\", https://www.iconfinder.com/icons/167620/wikipedia_icon#size=48. Related Copyleft: This is a free work, you can copy, distribute, and modify it under the terms of the Free Art License http://artlibre.org/licence/lal/en/</li>\n<li>Notice related to used content: This software uses material from the <a href=\"http://en.wikipedia.org/\">Wikipedia</a>, which is released under the <a href=\"http://creativecommons.org/licenses/by-sa/3.0/\">Creative Commons Attribution-Share-Alike License 3.0</a>.</ul></body></html>",
				mime, encoding, null);

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, the up arrow included, lands here and is handled as back, so true
		// reports it as consumed.
		onBackPressed();
		return true;
	}
}
