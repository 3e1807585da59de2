/*
 * Opens an album screen that either crops one chosen image or returns a list of picked photos. The
 * static entry points first request permission to read images. Once it is granted, they write the
 * shared static fields (selection limit, crop type, custom ratio and the two callbacks) and start
 * the activity. The instance overrides then read those statics back to set up the base album
 * screen, so whichever call ran last before the screen is created decides its behaviour.
 */
package com.braviria.library.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.custom.Res;
import android.support.jar.CropImageView;
import android.support.tool.Activity;
import android.support.tool.ArrayList;
import android.support.tool.ShareAlbum;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.widget.AlbumActivity;
import android.view.View;

import com.braviria.library.base.Theme;
import com.braviria.library.project.ProjectApplication;

public class ImageSelectActivity extends AlbumActivity {

	/**
	 * type picks the crop frame in setCropView: 0 circle, 1 square, 2 16:9, -2 the custom
	 * ratioX:ratioY, and any other value free; count is the selection limit returned by
	 * setMaxSelect.
	 */
	private static int count = 1, type = -1,ratioX,ratioY;
	private static Call<Bitmap> onFinishCrop;
	private static Call<ArrayList<ShareAlbum.Photo>> onFinishSelect;

	public static void cut(Activity activity, int type, Call<Bitmap> onFinishCrop) {
		// On API 33 and above only READ_MEDIA_IMAGES is requested; older releases ask for the two
		// external-storage permissions instead.
		activity.getPermission(Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES"} : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new Call<Boolean>() {
			@Override
			public void run(Boolean aBoolean) {
				if (aBoolean) {
					ImageSelectActivity.onFinishCrop = onFinishCrop;
					// Clearing the list callback stops a callback left by an earlier open() from
					// firing in this crop session.
					onFinishSelect = null;
					ImageSelectActivity.type = type;
					// Cropping works on a single image, so the limit is reset to one even if an
					// earlier open() raised it.
					count = 1;
					activity.startActivity(new Intent(activity.context, ImageSelectActivity.class));
				} else {
					ProjectApplication.error("授权失败");
				}
			}
		});
	}

	public static void cut(Activity activity, int ratioX,int ratioY, Call<Bitmap> onFinishCrop) {
		activity.getPermission(Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES"} : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new Call<Boolean>() {
			@Override
			public void run(Boolean aBoolean) {
				if (aBoolean) {
					ImageSelectActivity.onFinishCrop = onFinishCrop;
					onFinishSelect = null;
					// -2 makes setCropView use cropRatio with the stored pair; for example, cut(a,
					// 4, 3, cb) gives a 4:3 frame.
					type = -2;
					count = 1;
					ImageSelectActivity.ratioX = ratioX;
					ImageSelectActivity.ratioY = ratioY;
					activity.startActivity(new Intent(activity.context, ImageSelectActivity.class));
				} else {
					ProjectApplication.error("授权失败");
				}
			}
		});
	}

	public static void open(Activity activity, int max, Call<ArrayList<ShareAlbum.Photo>> onFinish) {
		// Unlike cut, a refused permission here shows no error and simply does nothing.
		activity.getPermission(Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES"} : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, b -> {
			if (b) {
				onFinishSelect = onFinish;
				// Clearing the crop callback means onFinishCrop() returns null for a plain
				// selection session.
				onFinishCrop = null;
				type = -1;
				count = max;
				activity.startActivity(new Intent(activity.context, ImageSelectActivity.class));
			}
		});
	}

	@Override
	protected int setMaxSelect() {
		return count;
	}

	@Override
	protected Call<Bitmap> onFinishCrop() {
		return onFinishCrop;
	}

	@Override
	protected void setCropView(CropImageView cropImageView) {
		switch (type) {
			case 0:
				cropImageView.cropMode(CropImageView.CropMode.CIRCLE);
				break;
			case 1:
				cropImageView.cropMode(CropImageView.CropMode.RATIO_1_1);
				break;
			case 2:
				cropImageView.cropMode(CropImageView.CropMode.RATIO_16_9);
				break;
			case -2:
				cropImageView.cropRatio(ratioX,ratioY);
				break;
			default:
				cropImageView.cropMode(CropImageView.CropMode.RATIO_FREE);
				break;
		}
	}

	@Override
	protected boolean isVertical() {
		return true;
	}

	@Override
	protected Style getStyle() {
		return new Style(Theme.MAIN);
	}

	@Override
	protected int setFoilColor() {
		return Res.DeepYellow;
	}

	@Override
	protected void onFinish(ArrayList<ShareAlbum.Photo> selectList) {
		// In crop sessions this callback was set to null, so the selected list is dropped here.
		if (onFinishSelect != null) {
			onFinishSelect.run(selectList);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fullScreen();
		//布局延伸到状态栏下方
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

		// A panel in the main theme colour, exactly as tall as the status bar, fills the strip the
		// layout flags above leave under the status bar.
		layoutState.add(new Panel(context).back(Theme.MAIN), new Poi(Pos.MATCH, getStatusBarHeight()));
	}
}
