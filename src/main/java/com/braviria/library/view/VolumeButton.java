/*
 * A volume row for the ring stream: a titled tool button with a hint, above a progress bar that
 * shows and sets the level. The bar starts at the current level as a fraction of the maximum.
 * Moving it maps the fraction back to a step and, when the step changes, writes it to the ring,
 * music and notification streams. If writing throws on Android N or later without notification
 * policy access, a dialog offers to open that settings page. Every progress change then goes to
 * the optional onProgress listener.
 */
package com.braviria.library.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.ProgressView;
import android.support.ui.TextView;
import android.support.widget.ToolButton;
import android.view.View;

import com.braviria.library.base.BaseDialog;
import com.braviria.library.base.Theme;
import com.braviria.library.project.ProjectActivity;

public class VolumeButton extends LinearLayout{

	public Panel iconPlace;
	public ToolButton button;
	public ProgressView progressView;
	private Call<Float> onProgress;
	public AudioManager audioManager;
	/**
	 * now caches the last step written, so callbacks that give the same step skip AudioManager.
	 */
	public int max, now;
	/**
	 * max and now are read from this stream in the constructor, so changing it later leaves them
	 * as they were.
	 */
	public int audioType = AudioManager.STREAM_RING;
	
	public VolumeButton(ProjectActivity activity) {
		super(activity.context);
		
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		max = audioManager.getStreamMaxVolume(audioType);
		now = audioManager.getStreamVolume(audioType);
		
		vertical().back(Color.WHITE);

		add(button = new ToolButton(context, "铃声提醒音量", dp(45)), new Poi(Pos.MATCH, Pos.CONTENT));
		button
		.left(iconPlace = new Panel(context), dp(15))
		.right(new TextView(context)
			.txt("音量过小可能会影响通知")
			.size(sp(12))
			.toCenter()
			.padding(0, 0, dp(15), 0)
			.color(Theme.MAIN), Pos.CONTENT);

		add(progressView = new ProgressView(context, dp(4), dp(8)).setColor(Theme.MAIN),
			new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(15), dp(5), dp(15), dp(10)));
		
		progressView.backgroundBar.back(Color.BACK);
		progressView.setOnProgress(new Call<Float>() {@Override public void run(Float result) {
			// The cast truncates, so with max 7 a fraction of 0.5 gives 3.5 and then step 3.
			int next = (int) (max * result);
			if (now != next) {
				try {
					now = next;
					audioManager.setStreamVolume(audioType, now, AudioManager.FLAG_PLAY_SOUND);
					// The same step count is also written to the music and notification streams.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, now, AudioManager.FLAG_PLAY_SOUND);
					audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, now, AudioManager.FLAG_PLAY_SOUND);
				} catch (Exception e) {
					// setStreamVolume can throw a SecurityException when the change would affect
					// Do Not Disturb and the app lacks notification policy access.
					NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						if(!mNotificationManager.isNotificationPolicyAccessGranted()) {
							new BaseDialog(activity)
							.contentText("免打扰模式下需要授权才能设置音量！")
							.button("取消", "去授权", new Call<BaseDialog>(){@Override public void run(BaseDialog data) {
	                            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
	                            activity.startActivity(intent);
							}})
							.show();
						}
					}
				}
			}
			
			// Runs on every callback, even when the step is unchanged or writing failed.
			if (onProgress != null) {
				onProgress.run(result);
			}
		}});

		// Starts the bar at the current level; 5 of 7 gives about 0.714.
		progressView.setProgress(now * 1.0f / max, false);
	}
	
	public VolumeButton onProgress(Call<Float> onProgress) {
		this.onProgress = onProgress;
		return this;
	}
	
	public VolumeButton icon(int resIcon, int sizeDp) {
		// Hides the empty placeholder Panel and hands the icon to the button instead.
		iconPlace.visible(View.GONE);
		button.icon(resIcon, sizeDp);
		return this;
	}
}
