/*
 * Shows one image from the URL given in the intent, in a zoomable view on a black background.
 * Glide fetches the bitmap on a background thread and blocks until it is ready, then the content
 * view is swapped on the UI thread.
 */
package com.braviria.library.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.tool.Activity;
import android.support.tool.Color;
import android.support.ui.PhotoView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.braviria.library.base.MessageToast;
import com.braviria.library.project.ProjectWhiteTitleActivity;

import java.util.concurrent.ExecutionException;

public class PictureActivity extends ProjectWhiteTitleActivity {

	public static View.OnClickListener start(Activity activity, String url) {
		// The returned listener captures the activity and the URL, so each click starts a new
		// viewer for the same image.
		return v -> activity.startActivity(new Intent(activity, PictureActivity.class).putExtra("url", url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDarkStatusBar();
		titleBackColor(Color.BLACK, Color.LIGHTPRESS);

		setExitButton().setTitle("图片查看");

		new android.support.tool.Thread(() -> {
			try {
				// submit().get() blocks until the download finishes, so this call must stay off
				// the UI thread.
				Bitmap bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(getIntent().getStringExtra("url")).submit().get();
				android.support.tool.Thread.runUI(context, () -> setContentView(new PhotoView(context, bitmap).back(Color.BLACK)));
			} catch (ExecutionException | InterruptedException e) {
				e.printStackTrace();
				// Catching InterruptedException clears the thread's interrupt flag, so it is set
				// again here.
				if (e instanceof InterruptedException) Thread.currentThread().interrupt();
				MessageToast.failure(context, "图片加载失败");
			}
		}).start();
	}
}
