/*
 * Builds a full-window dialog whose single content view sits in an inner layout nested in an outer
 * layout, which becomes the dialog's own content. The configuration methods return the dialog for
 * chaining and store the content, two animations, their duration and four callbacks. show() resets
 * the dismissing flag, stretches the window, runs onShow, then plays the show animation on the
 * content view and runs onShowFinish when it ends, or at once if there is no animation. dismiss()
 * follows the same order with onDismiss, the dismiss animation, onDismissFinish and then the
 * platform dismissal. aniType fills both animations from a preset.
 */
package android.support.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.support.attach.AniType;
import android.support.attach.Call;
import android.support.custom.ext;
import android.support.tool.Screen;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

public class CustomDialog extends Dialog {
	public static final String AUTHOR = "dev";
	public Activity activity;
	public Context context;

	// 根Layout，RelativeLayout，递归嵌套包裹自定义布局
	protected RelativeLayout layoutRoot;
	// 默认对话框样式
	protected RelativeLayout layoutDialog;

	private Ani showAni;
	protected View contentView;
	private Call<CustomDialog> onDismiss;
	private Call<CustomDialog> onDismissFinish;
	private Call<CustomDialog> onShow;
	private Call<CustomDialog> onShowFinish;
	protected Screen screen;
	private Ani dismissAni;
	/**
	 * Duration handed to whichever animation runs, through its time() call, for both showing and
	 * dismissing.
	 */
	private int aniTimeCount = 200;
	/**
	 * Read by the root click listener; only cancelable(boolean) updates it, so calling
	 * setCancelable alone leaves outside taps dismissing.
	 */
	private boolean cancelable = true;
	/**
	 * Set by the first dismiss() and cleared only by show(), so repeated dismiss calls during a
	 * running dismiss animation do nothing.
	 */
	private boolean dismissing = false;

	public CustomDialog(Activity _context) {
		super(_context);
		this.activity = _context;
		// Views and screen metrics are built from the application context, while the activity is
		// kept separately in its own field.
		this.context = _context.getApplicationContext();
		this.screen = new Screen(context);
		// layoutRoot is created inline and fills layoutDialog; every content-setting method
		// replaces only layoutRoot's children.
		layoutDialog = new RelativeLayout(context).add(layoutRoot = new RelativeLayout(context), new Pos(Pos.MATCH, Pos.MATCH));
		// Calls the superclass directly because this class's own setContentView overloads put
		// views into layoutRoot instead.
		super.setContentView(layoutDialog, new ViewGroup.LayoutParams(Pos.MATCH, Pos.MATCH));

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Clicks that reach layoutRoot, such as taps on the area outside the content, close the
		// dialog only while cancelable is true.
		layoutRoot.onClick(new View.OnClickListener() {
			public void onClick(View v) {
				if (cancelable)
					dismiss();
			}
		});
		// Gives every new dialog a light default dim, which shadow() can later change.
		this.shadow(0.2f);
	}

	/** 设置阴影 */
	public CustomDialog shadow(float value) {
		this.getWindow().setDimAmount(value);
		return this;
	}

	protected int dp(float dps) {
		return screen.dp(dps);
	}

	protected float sp(float sps) {
		return screen.sp(sps);
	}

	protected int dp(int dps) {
		return screen.dp(dps);
	}

	protected float sp(int sps) {
		return screen.sp(sps);
	}

	/** 设置全局内容 */
	public CustomDialog contentView(View cv, Pos pos) {
		this.contentView = cv;
		// Clearing first keeps exactly one child, so contentView is always the view that the
		// animations act on.
		layoutRoot.removeAllViews();
		layoutRoot.add(cv, pos);
		return this;
	}

	/** 设置全局内容 */
	public CustomDialog contentView(View cv, View anchor, int left, int top) {
		// Positions the content relative to the anchor's window location; an anchor at (100, 300)
		// with left 10 and top -20 places the content at left 110, top 280.
		Point pt = ext.getLocationInWindow(anchor);
		return this.contentView(cv, new Pos(Pos.CONTENT, Pos.CONTENT).left(pt.x + left).top(pt.y + top));
	}

	/** 设置全局内容 */
	public CustomDialog contentView(View cv) {
		return this.contentView(cv, new Pos(Pos.CONTENT, Pos.CONTENT).toCenter());
	}

	/** 是否可取消 */
	public CustomDialog cancelable(boolean flag) {
		// Updates both the platform flag, which governs back-key cancelling, and the local flag
		// used for outside taps.
		this.setCancelable(flag);
		this.cancelable = flag;
		return this;
	}

	/** 设置显示Animation */
	public CustomDialog showAni(Ani ani) {
		this.showAni = ani;
		return this;
	}

	/** 设置关闭Animation */
	public CustomDialog dismissAni(Ani ani) {
		this.dismissAni = ani;
		return this;
	}

	/** 设置Animation时间 */
	public CustomDialog aniTimeCount(int anm) {
		this.aniTimeCount = anm;
		return this;
	}

	/** 显示前事件 */
	public CustomDialog onShow(Call<CustomDialog> c) {
		this.onShow = c;
		return this;
	}

	/** 关闭前事件 */
	public CustomDialog onDismiss(Call<CustomDialog> c) {
		this.onDismiss = c;
		return this;
	}

	/** 显示后事件 */
	public CustomDialog onShowFinish(Call<CustomDialog> c) {
		this.onShowFinish = c;
		return this;
	}

	/** 关闭后事件 */
	public CustomDialog onDismissFinish(Call<CustomDialog> c) {
		this.onDismissFinish = c;
		return this;
	}

	@Override
	public void dismiss() {
		if (dismissing)
			return;
		dismissing = true;
		if (onDismiss != null)
			onDismiss.run(this);
		if (dismissAni != null)
			contentView.startAnimation(dismissAni.time(aniTimeCount).onEnd(new Call<Animation>() {
				public void run(Animation _t) {
					dismissEvent();
				}
			}));
		else
			dismissEvent();
	}

	private void dismissEvent() {
		if (onDismissFinish != null)
			onDismissFinish.run(this);
		// Uses super.dismiss() because this.dismiss() would return early while dismissing is true.
		super.dismiss();
	}

	@Deprecated
	public void setContentView(int layoutResID) {
		layoutRoot.removeAllViews();
		layoutRoot.addView(contentView = View.inflate(context, layoutResID, null));
	}

	@Deprecated
	public void setContentView(View view) {
		layoutRoot.removeAllViews();
		layoutRoot.addView(contentView = view);
	}

	@Deprecated
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		layoutRoot.removeAllViews();
		layoutRoot.addView(contentView = view, params);
	}

	/**
	 * Adds alongside the existing content without changing contentView, so animations still target
	 * the earlier view.
	 */
	@Deprecated
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		layoutRoot.addView(view, params);
	}

	@Deprecated
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	@Deprecated
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}

	@Deprecated
	public void setOnShowListener(DialogInterface.OnShowListener listener) {
		super.setOnShowListener(listener);
	}

	@Override
	public void show() {
		// Clearing the flag here lets dismiss() work again after the dialog is shown a second
		// time.
		dismissing = false;
		super.show();
		// The window is adjusted after super.show, and its width and height set to MATCH_PARENT so
		// layoutRoot spans the screen.
		Window window = this.getWindow();
		window.setBackgroundDrawable(new Style(0));
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		if (onShow != null)
			onShow.run(this);
		if (showAni != null)
			contentView.startAnimation(showAni.time(aniTimeCount).onEnd(new Call<Animation>() {
				@Override
				public void run(Animation _t) {
					showEvent();
				}
			}));
		else
			showEvent();
	}

	private void showEvent() {
		if (onShowFinish != null)
			onShowFinish.run(this);
	}

	public CustomDialog aniType(AniType type) {
		switch (type) {
		case FLIPX:
		case FLIPY:
		case FLIPZ:
			// Only the chosen axis starts at 90 and returns to 0; FLIPY, for example, gives
			// flipX(0,0), flipY(90,0) and flipZ(0,0), with a depth of dp(200) in translate.
			showAni = new Ani().alpha(0, 1)
					.add(new FlipAnimation().flipX(type == AniType.FLIPX ? 90 : 0, 0).flipY(type == AniType.FLIPY ? 90 : 0, 0)
							.flipZ(type == AniType.FLIPZ ? 90 : 0, 0).translate(0, 0, dp(200), false, true));
			dismissAni = new Ani().alpha(1, 0)
					.add(new FlipAnimation().flipX(0, type == AniType.FLIPX ? 90 : 0).flipY(0, type == AniType.FLIPY ? 90 : 0)
							.flipZ(0, type == AniType.FLIPZ ? 90 : 0).translate(0, 0, dp(200), false, false));
			break;
		case FROMLEFT:
		case FROMRIGHT:
		case FROMTOP:
		case FROMBOTTOM:
			// With FROMLEFT, x1 = dp(-200) and y1 = 0, so the view slides in from the left to its
			// place and slides back out to the same offset.
			int x1 = 0, y1 = 0;
			if (type == AniType.FROMLEFT) {
				x1 = dp(-200);
			} else if (type == AniType.FROMRIGHT) {
				x1 = dp(200);
			}

			if (type == AniType.FROMTOP) {
				y1 = dp(-200);
			} else if (type == AniType.FROMBOTTOM) {
				y1 = dp(200);
			}

			showAni = new Ani().alpha(0, 1).move(x1, 0, y1, 0);
			dismissAni = new Ani().alpha(1, 0).move(0, x1, 0, y1);
			break;
		default:
			// Any other AniType fades and scales the content between 0.8 and full size.
			showAni = new Ani().alpha(0, 1).type(4).scale(0.8f, 1, 0.8f, 1);
			dismissAni = new Ani().alpha(1, 0).type(5).scale(1, 0.8f, 1, 0.8f);
			break;
		}
		return this;
	}
}
