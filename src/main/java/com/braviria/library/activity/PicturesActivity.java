/*
 * Shows a swipeable gallery of image URLs, opened at a chosen page. start packs the list into a
 * JSON array string extra, and onCreate parses it back. The parsed list feeds a pager in which
 * each page loads one URL with Glide into a zoomable view.
 */
package com.braviria.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.attach.CallArrayListView;
import android.support.jar.photoview.PhotoView;
import android.support.tool.Activity;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.braviria.library.project.ProjectWhiteTitleActivity;

import org.json.JSONArray;

public class PicturesActivity extends ProjectWhiteTitleActivity {

	private ViewPager<String> pager;
	private ArrayList<String> images;

	public static void start(Activity activity, ArrayList<String> array, int index) {
		// The list travels as a JSON string because the intent extras carry a single string, which
		// Json.loadStringList turns back into a list.
		JSONArray jsonArray = new JSONArray();
		for (String s : array) {
			jsonArray.put(s);
		}
		activity.startActivity(new Intent(activity, PicturesActivity.class).putExtra("images", jsonArray.toString()).putExtra("index", index));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDarkStatusBar();
		titleBackColor(Color.BLACK, Color.LIGHTPRESS);

		setExitButton().setTitle("查看图片");

		images = Json.loadStringList(getIntent().getStringExtra("images"));

		setContentView(new RelativeLayout(context).add(pager = new ViewPager<String>(context), new Pos(Pos.MATCH, Pos.MATCH)));

		pager.back(Color.BLACK).onGetView(new CallArrayListView<String>() {
			@Override
			public View run(int position, ArrayList<String> content, ViewGroup parent) {
				// Each page gets a new view, and Glide fills it asynchronously, so the page
				// appears before its image does.
				PhotoView view = new PhotoView(context);
				Glide.with(context).load(content.get(position)).into(view);
				return view;
			}
		}).setContent(images);

		// The page is selected after setContent, so the target page exists; a missing index extra
		// falls back to the first page.
		pager.select(getIntent().getIntExtra("index", 0));
	}
}
