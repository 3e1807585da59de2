/*
 * Shows a popup window at an anchor view's screen position, with an optional fade and a slide that
 * scrolls the content. Setters chain before show(). show() and dismiss() fire their start
 * listeners at once and, when animated, fire the finish listeners when the 300 ms fade ends. While
 * an animation runs, the isAni flag turns both calls into no-ops. A PopupWindow subclass sends
 * window-driven closes through dismiss() so they animate too.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.Point;
import android.support.attach.Call;
import android.support.custom.ext;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public class PopupLayout {
	public enum PopupAni { Default, DrawDown, DrawUp, DrawLeft, DrawRight, }

	protected Context context;
	private final mPopupWindow window;
	private final View anchor;
	protected RelativeLayout layoutRoot;
	private PopupAni ani;
	/**
	 * Set while a show or dismiss animation runs, and cleared in that fade's end callback.
	 */
	private boolean isAni = false;
	public View contentView;

	public PopupLayout(View anchor) {
		// Takes the anchor's size now; before layout this can be 0, which show() then replaces.
		this(anchor, anchor.getWidth(), anchor.getHeight());
	}

	public PopupLayout(View anchor, int width, int height) {
		this.anchor = anchor;
		context = anchor.getContext();
		window = new mPopupWindow(width, height);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new Style(0));
		// Clicks that reach the root close the popup.
		window.setContentView(layoutRoot = new RelativeLayout(anchor.getContext()).onClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}));
		window.setClippingEnabled(false);
		// Back presses and outside touches call the window's dismiss(), which lands here so the
		// close is animated.
		window.onDismiss(new Call<mPopupWindow>() {
			@Override
			public void run(mPopupWindow all) {
				dismiss();
			}
		});
	}

	public int dp(float value) {
		return layoutRoot.dp(value);
	}

	public float sp(float value) {
		return layoutRoot.sp(value);
	}

	public PopupLayout setContentView(View contentView, Pos lp) {
		this.contentView = contentView;
		// Adds without removing earlier views, so repeated calls stack them in the root.
		layoutRoot.add(contentView, lp);
		return this;
	}

	public PopupLayout setContentView(View contentView) {
		return setContentView(contentView, new Pos(Pos.MATCH, Pos.MATCH));
	}

	public PopupLayout setOnShowListener(Call<PopupLayout> listener) {
		onShowListener = listener;
		return this;
	}

	public PopupLayout setOnDismissListener(Call<PopupLayout> listener) {
		onDismissListener = listener;
		return this;
	}

	public PopupLayout setOnShowFinishListener(Call<PopupLayout> listener) {
		onShowFinishListener = listener;
		return this;
	}

	public PopupLayout setOnDismissFinishListener(Call<PopupLayout> listener) {
		onDismissFinishListener = listener;
		return this;
	}

	public PopupLayout setShadow() {
		layoutRoot.back(0x55000000);
		return this;
	}

	public PopupLayout setAni(PopupAni ani) {
		this.ani = ani;
		return this;
	}

	public PopupLayout show() {
		return show(0, 0);
	}

	public PopupLayout show(int offsetX, int offsetY) {
		if (!isAni) {
			// A zero width or height is replaced with the anchor's current size.
			if (window.getWidth() == 0 || window.getHeight() == 0) {
				window.setWidth(anchor.getWidth());
				window.setHeight(anchor.getHeight());
			}
			if (onShowListener != null) onShowListener.run(this);
			// Without an animation, isAni stays false and the show finish listener is never
			// called.
			if (ani != null) {
				isAni = true;

				// Draw types scroll the content on one axis from a full window span to 0. For
				// example, DrawDown with height 400 scrolls y from 400 to 0, and DrawUp scrolls it
				// from -400. Default uses the fade alone.
				if (ani == PopupAni.DrawDown | ani == PopupAni.DrawUp | ani == PopupAni.DrawLeft | ani == PopupAni.DrawRight)
					new AniValue(ani == PopupAni.DrawDown ? window.getHeight() : ani == PopupAni.DrawUp ? -window.getHeight() :
							ani == PopupAni.DrawLeft ? window.getWidth() : ani == PopupAni.DrawRight ? -window.getWidth() : 0, 0)
							.onInt(new Call<Integer>() {
								@Override
								public void run(Integer aInteger) {
									contentView.scrollTo((ani == PopupAni.DrawLeft | ani == PopupAni.DrawRight) ? aInteger : 0, (ani == PopupAni.DrawDown | ani == PopupAni.DrawUp) ? aInteger : 0);
								}
							}).time(300).start();

				// The fade's end, not the scroll's, clears isAni; both last 300 ms.
				layoutRoot.ani(new Ani().time(300).alpha(0, 1).onEnd(new Call<Animation>() {
					@Override
					public void run(Animation all) {
						if (onShowFinishListener != null) onShowFinishListener.run(PopupLayout.this);
						isAni = false;
					}
				}));
			}
			Point p = ext.getLocationOnScreen(anchor);
			// Puts the window's top-left corner at the anchor's screen position plus the offsets.
			window.showAtLocation(anchor, Gravity.NO_GRAVITY, p.x + offsetX, p.y + offsetY);
		}
		return this;
	}

	public PopupLayout dismiss() {
		if (!isAni) {
			if (onDismissListener != null) onDismissListener.run(this);
			// Without an animation the window closes at once and no finish listener runs.
			if (ani == null) {
				window.hide();
			} else {
				isAni = true;
				if (ani == PopupAni.DrawDown | ani == PopupAni.DrawUp | ani == PopupAni.DrawLeft | ani == PopupAni.DrawRight)
					new AniValue(0, ani == PopupAni.DrawDown ? window.getHeight() : ani == PopupAni.DrawUp ? -window.getHeight() :
							ani == PopupAni.DrawLeft ? window.getWidth() : ani == PopupAni.DrawRight ? -window.getWidth() : 0)
							.onInt(new Call<Integer>() {
								@Override
								public void run(Integer aInteger) {
									contentView.scrollTo((ani == PopupAni.DrawLeft | ani == PopupAni.DrawRight) ? aInteger : 0, (ani == PopupAni.DrawDown | ani == PopupAni.DrawUp) ? aInteger : 0);
								}
							}).time(300).start();

				layoutRoot.ani(new Ani().time(300).alpha(1, 0).onEnd(new Call<Animation>() {
					@Override
					public void run(Animation all) {
						// hide() closes the window directly, skipping the overridden dismiss()
						// that would call back into this method.
						window.hide();
						if (onDismissFinishListener != null) onDismissFinishListener.run(PopupLayout.this);
						isAni = false;
					}
				}));
			}
		}
		return this;
	}

	public int getWidth() {
		return window.getWidth();
	}

	public int getHeight() {
		return window.getHeight();
	}

	private Call<PopupLayout> onShowListener;
	private Call<PopupLayout> onDismissListener;
	private Call<PopupLayout> onShowFinishListener;
	private Call<PopupLayout> onDismissFinishListener;

	/**
	 * dismiss() only reports to the callback; hide() is the real close.
	 */
	private class mPopupWindow extends PopupWindow {
		public Call<mPopupWindow> onDismiss;

		public mPopupWindow(int width, int height) {
			super(width, height);
		}

		public void onDismiss(Call<mPopupWindow> call) {
			onDismiss = call;
		}

		public void hide() {
			super.dismiss();
		}

		@Override
		public void dismiss() {
			if (onDismiss != null) onDismiss.run(this);
		}
	}
}
