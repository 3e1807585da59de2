/*
 * Shows a full-screen popup that shades the activity behind a content view and fades in and out. A
 * PopupWindow subclass holds a root view, whose alpha is animated, and a backdrop inside it, which
 * carries the shade colour and the content. Setters return the dialog so they chain before show().
 * show() and dismiss() run the optional content animation alongside the root fade, fire the start
 * callbacks at once, and fire the finish callbacks when the fade ends.
 */
package android.support.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.attach.AniType;
import android.support.attach.Call;
import android.support.custom.ext;
import android.support.tool.Screen;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class PopupDialog {
	public static final String AUTHOR = "anon";

	public Context context;
	public Activity activity;
	protected Screen screen;
	protected mPopupWindow popupWindow;
	protected RelativeLayout layoutRoot;
	protected View contentView;
	protected RelativeLayout layoutBack;

	private boolean cancelable = true;
	private int aniTimeCount = 200;
	/**
	 * True from the start of dismiss() until its fade ends, so repeated taps or back presses
	 * during the fade neither start a second fade nor fire onDismiss again.
	 */
	private boolean dismissing = false;

	public PopupDialog(Activity ac) {
		this.activity = ac;
		// Views are built on the application context; the activity is kept only to find its
		// content view in show().
		this.context = ac.getApplicationContext();
		screen = new Screen(context);
		popupWindow = new mPopupWindow();
		popupWindow.setFocusable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setWidth(Pos.MATCH);
		popupWindow.setHeight(Pos.MATCH);
		// Back presses and other window-driven closes arrive here; with cancelable false they are
		// ignored and the dialog stays open.
		popupWindow.onDismiss(new Call<mPopupWindow>() {
			@Override
			public void run(mPopupWindow all) {
				if (cancelable) dismiss();
			}
		});
		// Starts transparent so nothing is visible until show() fades the root from 0 to 1.
		layoutRoot = new RelativeLayout(context).alpha(0);
		popupWindow.setContentView(layoutRoot);
		layoutRoot.add(layoutBack = new RelativeLayout(context), new Pos(Pos.MATCH, Pos.MATCH));
		layoutRoot.onClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelable) dismiss();
			}
		});
		// Default shade is a translucent black, which shadow() can replace.
		shadow(0x33000000);
	}

	protected int dp(float dpValue) { return screen.dp(dpValue); }
	protected float sp(float spValue) { return screen.sp(spValue); }

	protected int dp(int dpValue) { return screen.dp(dpValue); }
	protected float sp(int spValue) { return screen.sp(spValue); }

	public PopupDialog contentView(View v, Pos layoutParams) {
		contentView = v;
		// Only one content view is kept, because any earlier one is removed first.
		layoutBack.removeAllViews();
		layoutBack.add(v, layoutParams);
		return this;
	}

	public PopupDialog contentView(View v, View anchor, int offsetX, int offsetY) {
		return contentView(v, anchor, offsetX, offsetY, Pos.CONTENT, Pos.CONTENT);
	}

	/**
	 * Uses the anchor's on-screen position plus the offsets as margins: an anchor at (40,300) with
	 * offsets (0,50) gives left 40 and top 350. These match the anchor because the full-size
	 * window is shown at 0,0, unless margin() has shifted the backdrop.
	 */
	public PopupDialog contentView(View v, View anchor, int offsetX, int offsetY, int w, int h) {
		Point p = ext.getLocationOnScreen(anchor);
		return contentView(v, new Pos(w,h).left(offsetX + p.x).top(offsetY + p.y));
	}

	public PopupDialog contentView(View v) {
		return contentView(v, new Pos(Pos.CONTENT,Pos.CONTENT).toCenter());
	}

	/**
	 * Margins apply to the backdrop, so the shade and the content area both shrink in from the
	 * edges.
	 */
	public PopupDialog margin(int left, int top, int right, int bottom) {
		layoutBack.pos(new Pos(Pos.MATCH,Pos.MATCH).margin(left,top,right,bottom));
		return this;
	}

	public PopupDialog shadow(int color) {
		layoutBack.back(color);
		return this;
	}

	public PopupDialog cancelable(boolean b) {
		cancelable = b;
		return this;
	}

	private Ani showAni, dismissAni;
	public PopupDialog showAni(Ani showAni) {
		this.showAni = showAni;
		return this;
	}
	public PopupDialog dismissAni(Ani dismissAni) {
		this.dismissAni = dismissAni;
		return this;
	}
	public PopupDialog aniTimeCount(int time) {
		aniTimeCount = time;
		return this;
	}

	private Call<PopupDialog> onShow, onDismiss;
	public PopupDialog onShow(Call<PopupDialog> onShow) {
		this.onShow = onShow;
		return this;
	}
	public PopupDialog onDismiss(Call<PopupDialog> onDismiss) {
		this.onDismiss = onDismiss;
		return this;
	}

	private Call<PopupDialog> onShowFinish, onDismissFinish;
	public PopupDialog onShowFinish(Call<PopupDialog> onShowFinish) {
		this.onShowFinish = onShowFinish;
		return this;
	}
	public PopupDialog onDismissFinish(Call<PopupDialog> onDismissFinish) {
		this.onDismissFinish = onDismissFinish;
		return this;
	}

	public void dismiss() {
		if (dismissing) return;
		dismissing = true;
		if (onDismiss != null) onDismiss.run(this);
		// A content view must be set when a dismiss animation is set; its duration is set to the
		// fade time so both end together.
		if (dismissAni != null) contentView.startAnimation(dismissAni.time(aniTimeCount));
		new AniValue(1f,0f).time(aniTimeCount).onFloat(new Call<Float>() {
			@Override
			public void run(Float aFloat) {
				layoutRoot.alpha(aFloat);
			}
		}).onEnd(new Call<Animator>() {
			@Override
			public void run(Animator animator) {
				// hide() closes the window for real, bypassing the overridden dismiss() that would
				// call back into this method.
				popupWindow.hide();
				dismissing = false;
				if (onDismissFinish != null) onDismissFinish.run(PopupDialog.this);
			}
		}).start();
	}

	public void show() {
		popupWindow.showAtLocation(activity.getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
		if (onShow != null) onShow.run(this);
		if (showAni != null) contentView.startAnimation(showAni.time(aniTimeCount));
		new AniValue(0f,1f).time(aniTimeCount).onFloat(new Call<Float>() {
			@Override
			public void run(Float aFloat) {
				layoutRoot.alpha(aFloat);
			}
		}).onEnd(new Call<Animator>() {
			@Override
			public void run(Animator animator) {
				if (onShowFinish != null) onShowFinish.run(PopupDialog.this);
			}
		}).start();
	}

	public PopupDialog aniType(AniType aniType) {
		// Flip types turn the chosen axis from 90 degrees to 0 on show and back on dismiss, while
		// the other axes stay at 0; for example, FLIPY gives flipY(90,0), then flipY(0,90).
		switch (aniType) {
			case FLIPX:
			case FLIPY:
			case FLIPZ:
				showAni = new Ani().alpha(0,1).add(new FlipAnimation()
					.flipX(aniType == AniType.FLIPX?90f:0f, 0)
					.flipY(aniType == AniType.FLIPY?90f:0f, 0)
					.flipZ(aniType == AniType.FLIPZ?90f:0f, 0)
					.translate(0,0,dp(200),false,true));
				dismissAni = new Ani().alpha(1,0).add(new FlipAnimation()
					.flipX(0, aniType == AniType.FLIPX?90f:0f)
					.flipY(0, aniType == AniType.FLIPY?90f:0f)
					.flipZ(0, aniType == AniType.FLIPZ?90f:0f).translate(0,0,dp(200),false,false));
				break;
			case FROMTOP:
			case FROMLEFT:
			case FROMRIGHT:
			case FROMBOTTOM:
				// Slide types start 200dp off on one axis. FROMLEFT gives offsetX -200dp and
				// offsetY 0, so show runs from that offset to 0 and dismiss runs back to it.
				int offsetX = aniType == AniType.FROMLEFT?dp(-200):aniType == AniType.FROMRIGHT?dp(200):0;
				int offsetY = aniType == AniType.FROMTOP?dp(-200):aniType == AniType.FROMBOTTOM?dp(200):0;
				showAni = new Ani().alpha(0,1).move(offsetX, 0, offsetY, 0);
				dismissAni = new Ani().alpha(1,0).move(0, offsetX, 0, offsetY);
				break;
			default:
				// Any other type scales from 0.8 to 1 with a fade, and reverses this on dismiss.
				showAni = new Ani().alpha(0,1).type(4).scale(0.8f,1f,0.8f,1f);
				dismissAni = new Ani().alpha(1,0).type(5).scale(1f,0.8f,1f,0.8f);
				break;
		}
		return this;
	}

	/**
	 * dismiss(), which PopupWindow calls itself on back presses and outside touches, only runs the
	 * callback; hide() does the actual close.
	 */
	private class mPopupWindow extends PopupWindow {
		private Call<mPopupWindow> onDismiss;
		public mPopupWindow() {
			super();
		}
		public void onDismiss(Call<mPopupWindow> call) { this.onDismiss = call; }
		public void hide() {
			super.dismiss();
		}
		@Override
		public void dismiss() {
			if (onDismiss != null) onDismiss.run(this);
		}
	}
}
