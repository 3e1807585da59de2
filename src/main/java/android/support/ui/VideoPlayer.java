/*
 * Builds a video player view: a black loading layer holds a full-size area for the video surface
 * and a bottom tool bar with play/pause, current time, a seek bar, total time and an optional size
 * toggle. load swaps in a new SurfaceView, and once its surface exists the path goes to the
 * MediaPlayer, which prepares asynchronously. Preparation sets url, and only then can play()
 * start. The tool bar is shown or hidden by animating its bottom margin between 0 and minus its
 * height, and stop() resets the player and the UI at the start of each load and on detach.
 */
package android.support.ui;

import android.content.Context;
import android.support.attach.Call;
import android.support.custom.Res;
import android.support.tool.Color;
import android.support.tool.MediaPlayer;
import android.support.tool.Str;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Video player
 * 视频播放
 */
public class VideoPlayer extends RelativeLayout {
	public final static String AUTHOR = "someone";
	/** 播放器 */
	public MediaPlayer player;
	/** 播放器布局 */
	public RelativeLayout layoutPlayer;
	/** 视频视图 */
	public SurfaceView surfaceView;
	/** 工具布局 */
	public LinearLayout layoutTool;
	/** 加载布局 */
	public LoadingLayout loading;
	/** 进度视图 */
	public ProgressView progressView;
	/** 是否隐藏工具栏 */
	public boolean idHideTool = true,
	/** 是否处于全屏 */
	isFullScreen;
	/** 正在播放文件 */
	public String url;
	/** 控制钮 */
	public ImageView buttonControl,
	/** 大小钮 */
	buttonSize;
	/**
	 * Labels for the current position and the total duration; both start at "00:00" and stop()
	 * puts them back.
	 */
	public TextView timeNow, timeTotal;
	/** 全屏和恢复点击事件 */
	private Call<VideoPlayer> onFullScreen, onRestore;
	/** 是否加载 */
	private boolean isLoad;
	/** 工具栏高度 */
	private final int toolHeight;

	/**
	 * 构造
	 * @param c 上下文
	 * @param toolHeight 工具栏高度
	 */
	public VideoPlayer(Context c, int toolHeight) {
		super(c);
		// Zero selects the default of 50 dp, converted to pixels by dp().
		if (toolHeight == 0) toolHeight = dp(50);
		this.toolHeight = toolHeight;

		// 布置layout
		back(Color.BLACK).add(loading = new LoadingLayout(c), new Pos(Pos.MATCH, Pos.MATCH));
		loading.add(layoutPlayer = new RelativeLayout(c), new Pos(Pos.MATCH, Pos.MATCH));
		// A bottom margin of -toolHeight puts the bar just below the visible area until
		// hidetool(false) slides it in.
		loading.add(layoutTool = new LinearLayout(c), new Pos(Pos.MATCH, toolHeight).toBottom(-toolHeight));

		// The progress listener set here reads progressView and timeNow, which initToolLayout
		// creates on the next line, so no progress may be reported before then.
		initPlayer();
		initToolLayout();
	}

	public VideoPlayer(Context context) {
		this(context, 0);
	}

	private void initPlayer() {
		player = new MediaPlayer();
		player.setOnProgressListener(context, new Call<Float>() {

			@Override
			public void run(Float precent) {

				// 进度监听
				progressView.setProgress(precent);
				// Integer division by 1000 before formatting, so 65432 becomes 65.
				timeNow.txt(Str.timeFormat(player.getCurrentPosition() / 1000));
			}
		});

		// 播放完毕监听
		player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(android.media.MediaPlayer arg0) {
				// Reaching the end only restores the play icon; url stays set, so the next tap
				// calls play() again.
				buttonControl.res(Res.Assets.icon_media_play);
			}
		});
	}

	/**
	 * 显示全屏 和 恢复大小的快捷按钮
	 */
	public VideoPlayer onFullScreen(Call<VideoPlayer> full_screen, Call<VideoPlayer> restore) {
		return onFullScreen(full_screen, restore, false);
	}

    /**
     * 用于示例...全屏和 恢复大小的监听处理
     *
     * @param fullScreen          全屏
     * @param restore             恢复大小
     * @param isCurrentFullScreen 当前是否全屏状态
     * @use VideoPlayer.onFullScreen(new Call<VideoPlayer>() {
     * @Override public void run(VideoPlayer o) {
     * // 这里为全屏的处理
     * }
     * }, new Call<VideoPlayer>() {
     * @Override public void run(VideoPlayer o) {
     * // 这里为恢复的处理
     * }
     * });
     */
	public VideoPlayer onFullScreen(Call<VideoPlayer> fullScreen, Call<VideoPlayer> restore, boolean isCurrentFullScreen) {
		// The caller states the starting mode; it picks the first icon and which callback the
		// first tap runs.
		isFullScreen = isCurrentFullScreen;
		this.onFullScreen = fullScreen;
		this.onRestore = restore;
		// The size button is appended after the total-time label, so that label's right padding is
		// dropped.
		timeTotal.padding(0);
		addButton(buttonSize = new ImageView(context).res(isCurrentFullScreen ? Res.Assets.icon_media_min : Res.Assets.icon_media_max));
		buttonSize.onClick(new android.view.View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				if (isFullScreen) {
					restore();
				} else {
					fullScreen();
				}
			}
		});
		return this;
	}

	/** 点击全屏 */
	public VideoPlayer fullScreen() {
		// With no callback the icon stays as it is, but the flag still changes, so the next tap
		// calls the opposite method.
		if (onFullScreen != null) {
			buttonSize.res(Res.Assets.icon_media_min);
			onFullScreen.run(this);
		}
		isFullScreen = true;
		return this;
	}

	/** 点击恢复大小 */
	public VideoPlayer restore() {
		if (onRestore != null) {
			buttonSize.res(Res.Assets.icon_media_max);
			onRestore.run(this);
		}
		isFullScreen = false;
		return this;
	}

	private void initToolLayout() {
		// Children are added left to right: control button, current time, progress view, total
		// time.
		layoutTool.back(0x55000000);
		// 暂停/继续播放
		addButton(buttonControl = new ImageView(context).res(Res.Assets.icon_media_play));
		addText(timeNow = new TextView(context).txt("00:00"));
		layoutTool.add(progressView = new ProgressView(context), new Poi(Pos.MATCH, Pos.MATCH, 1));
		progressView.padding(dp(8), 0, dp(8), 0);
		addText(timeTotal = new TextView(context).txt("00:00").padding(0, 0, dp(10), 0));
		buttonControl.onClick(new android.view.View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				if (player.isPlaying()) {
					pause();
				} else {
					play();
				}
			}
		});
		progressView.setOnProgress(new Call<Float>() {

			@Override
			public void run(Float o) {
				// The progress view reports a fraction of the track: 0.25 on a duration of 200000
				// seeks to 50000, truncated by the int cast.
				player.seekTo((int) (o * player.getDuration()));
			}
		});
	}

	private void addText(TextView tv) {
		layoutTool.add(tv.color(Color.WHITE).toVCenter(), new Poi(Pos.CONTENT, Pos.MATCH));
	}

	private void addButton(ImageView iv) {
		// Each button gets a width of toolHeight and 15 dp padding on every side.
		layoutTool.add(iv.padding(dp(15)), new Poi(toolHeight, Pos.MATCH));
	}

	/**
	 * 加载文件
	 */
	public VideoPlayer load(final String path) {
		return load(path, null);
	}

	/**
	 * 加载文件
	 */
	public VideoPlayer load(final String path, final Call<VideoPlayer> onPrepare) {
		// stop() resets the player and removes any earlier SurfaceView, so each load starts with
		// an empty player area and a hidden bar.
		stop();
		loading.startLoading();
		isLoad = false;
		layoutPlayer.add(surfaceView = new SurfaceView(context), new Pos(Pos.MATCH, Pos.MATCH));
		surfaceView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				hidetool(!idHideTool);
			}
		});
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The display is rebound every time the surface is created, even after loading.
				player.setDisplay(holder);
				if (!isLoad) {
					player.setDataSource(path);
					player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(android.media.MediaPlayer player) {
							// url is assigned only here, so play() is ignored until preparation
							// completes.
							VideoPlayer.this.url = path;
							timeTotal.txt(Str.timeFormat(VideoPlayer.this.player.getDuration() / 1000));
							VideoPlayer.this.player.seekTo(0);
							loading.stopLoading(new Call<LoadingLayout>() {

								@Override
								public void run(LoadingLayout o) {
									hidetool(false);
								}
							});
							if (onPrepare != null) onPrepare.run(VideoPlayer.this);
							isLoad = true;
						}
					});
					try {
						// An exception here is only printed; the loading view stays up and url
						// stays null.
						player.prepareAsync();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			}
		});
		return this;
	}

	/**
	 * 隐藏工具栏
	 *
	 * @param hide 是否隐藏
	 */
	public void hidetool(boolean hide) {
		// Starting from the current margin lets a toggle mid-animation continue from where the bar
		// is. With toolHeight 150, hiding animates 0 to -150 and showing -150 to 0, with
		// time(200).
		int nowToBottom = ((Pos) layoutTool.getLayoutParams()).bottomMargin;
		new AniValue(new int[]{nowToBottom, hide ? -toolHeight : 0}).time(200).onInt(new Call<Integer>() {

			@Override
			public void run(Integer toBottom) {
				layoutTool.pos(new Pos(Pos.MATCH, toolHeight).toBottom(toBottom));
			}
		}).start();
		// The flag changes at once, before the animation ends.
		idHideTool = hide;
	}

	/* 播放 */
	public VideoPlayer play() {
		// url is null before preparation and after stop(), and then nothing happens.
		if (url != null) {
			player.start();
			buttonControl.res(Res.Assets.icon_media_pause);
			// 隐藏工具栏
			hidetool(true);
		}
		return this;
	}

	/* 暂停 */
	public VideoPlayer pause() {
		// Unlike play(), there is no url check here.
		player.pause();
		buttonControl.res(Res.Assets.icon_media_play);
		return this;
	}

	// The player's native resources go with the view; a new, idle player takes its place.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
		player.release();
		initPlayer();
	}

	/* 停止播放 并清空状态 */
	public VideoPlayer stop() {
		// Returns to the state load expects: no surface, play icon, zero progress, "00:00" labels,
		// null url and a hidden bar.
		player.stop();
		player.reset();
		layoutPlayer.removeAllViews();
		buttonControl.res(Res.Assets.icon_media_play);
		progressView.setProgress(0, false);
		timeNow.txt("00:00");
		timeTotal.txt("00:00");
		url = null;
		hidetool(true);
		return this;
	}
}
