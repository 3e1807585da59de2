/*
 * Builds a titled dialog on top of CustomDialog. The constructor stacks a title bar, a colored
 * divider and a padded content area inside a centered vertical layout, and that layout becomes
 * contentView. Content is swapped through contentView(view, pos), which clears layoutClient and
 * records the view in content. The onEvent family appends a divider and a button row. onSelect and
 * onThread wrap the caller's callbacks so they run after closing, or after a background task ends.
 * Almost every setter returns this, so calls can be chained.
 */
package android.support.ui;

import android.app.Activity;
import android.support.attach.AniType;
import android.support.attach.Call;
import android.support.custom.Res;
import android.support.tool.Color;
import android.support.tool.HttpPost;
import android.support.ui.icon.Icon;
import android.support.ui.icon.IconDel;
import android.support.ui.icon.IconRight;

/**
 * 带有标题样式的仿系统对话框
 */
public class HoloDialog extends CustomDialog {
	
	public LinearLayout layoutDialog;			//弹窗底布局
	public ToolLayout layoutTitle;				//标题控件目录
	public ImageView iconTitle;					//标题图标样式
	public TextView textTitle;					//标题文本样式
	public Panel lineTop;						//标题与内容分离栏
	public RelativeLayout layoutClient;			//对话框内容目录 (如果需要其它操作,请直接改写 contentView 属性即可)
	public Panel lineBottom;					//内容与按钮分离栏
	public LinearLayout layoutTools;			//底部按钮控件目录
	public IconView okButton;					//ok按钮样式
	public Panel lineTool;						//ok与取消按钮分割栏
	public IconView cancelButton;				//cancel按钮样式
	public ImageView iconClose;					//关闭按钮样式
	
	protected android.view.View content;	//实际加载的内容 (当然可能不是这个,如果重设的 contentView 方法的话...)
	
	//初始化
	public HoloDialog(Activity activity) {
		this(activity, "温馨提示");
	}
	
	//初始化
	public HoloDialog(Activity activity, String title) {
		super(activity);
		//主布局
		RelativeLayout layoutRoot = this.layoutRoot;
		layoutRoot.add(layoutDialog = new LinearLayout(context).vertical().onClick(null), new Pos().toCenter());	//对话框内容目录
		// The whole dialog box, title included, is exposed as contentView; the replaceable body
		// lives in layoutClient instead.
		contentView = layoutDialog;
		//弹窗UI
		setMargin(dp(20), dp(50), dp(20), dp(50)).setDialogBackground(Color.WHITE);
		layoutDialog.add(layoutTitle = new ToolLayout(context), new Poi(Pos.MATCH, dp(50)));	//添加标题
		layoutTitle.left(iconTitle = new ImageView(context).res(Res.Assets.icon_dialog_title).padding(dp(12)));							//标题图标
		// The title color matches lineTop below, so the header reads as one accent.
		layoutTitle.center(textTitle = new TextView(context).txt(title).size(sp(18)).color(0xff35ccf9).toVCenter());						//标题文本
		textTitle.singleLine(true);
		layoutDialog.add(lineTop = new Panel(context).back(0xff35ccf9), new Poi(Pos.MATCH, dp(2)));																						//内容栏
		// Holds only the body, so contentView can clear it without touching the title bar.
		layoutDialog.add(layoutClient = new RelativeLayout(context).padding(dp(10)), new Poi(Pos.MATCH, Pos.CONTENT));	//内容父布局 (用于清空)
	}
	
	//设置关闭按钮
	public HoloDialog addCloseButton() {
		// The ripple background rounds a single corner by dp(3), matching the dp(3) radius that
		// setDialogBackground gives the dialog box.
		layoutTitle.right(iconClose = new ImageView(context).res(new IconDel(dp(2.5f), 0xff35ccfa)).padding(dp(15))
		.back(new StyleRipple(Color.setAlpha(Color.BLACK, 10), new Style(Color.WHITE).radius(0, dp(3), 0, 0)))
		.onClick(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				dismiss();
			}
		}));
		return this;
	}
	
	@Override
	public HoloDialog contentView(android.view.View contentView) {
		// By default the body fills the width and wraps its height.
		return contentView(contentView, new Pos(Pos.MATCH, Pos.CONTENT));
	}
	
	@Override
	public HoloDialog contentView(android.view.View contentView, Pos pos) {
		// content is recorded before the swap because addContentLoading sizes its overlay from it.
		this.content = contentView;
		// Also drops any loading overlay that addContentLoading added earlier.
		layoutClient.removeAllViews();
		layoutClient.add(contentView, pos);
		return this;
	}
	
	//设置内容文本
	public HoloDialog contentText(CharSequence textMessage) {
		// The text is wrapped in a ScrollView, so a long message scrolls inside the dialog instead
		// of stretching it.
		return contentView(new ScrollView (context).setContent(new TextView(context).txt(textMessage).padding(dp(10))));
	}
	
	//使用loading作为弹窗内容
	public HoloDialog contentLoading(String tips) {
		// The loading body gets a fixed height of dp(80), since its own content would not give it
		// one.
		return contentView(new LoadingView(context, tips, tips).start(), new Pos(Pos.MATCH, dp(80)));
	}
	
	//添加loading视图到内容中
	public HoloDialog addContentLoading(String tips) {
		// Adds nothing while content is null. The overlay takes content's current pixel size,
		// which is 0 by 0 before its first layout pass, and sits on top of content inside
		// layoutClient.
		if(content != null)layoutClient.add(new LoadingView(context, tips, tips).start().back(Color.WHITE), new Pos(content.getWidth(), content.getHeight()));
		return this;
	}
	
	//设置内边距
	public HoloDialog setPadding(int padding) {
		return setPadding(padding, padding, padding, padding);
	}
	
	//设置内边距
	public HoloDialog setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		// Pads only the body area, not the title bar or the button row.
		layoutClient.padding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		return this;
	}
	
	//设置背景颜色
	public HoloDialog setDialogBackground(int color) {
		// The dp(3) radius is the same one the button backgrounds use on their outer corners.
		layoutDialog.back(new Style(color).radius(dp(3)));
		return this;
	}
	
	//事件回调 (自动添加底部按钮)
	public HoloDialog onEvent(final Call<HoloDialog> okClick, final Call<HoloDialog> cancelClick) {
		return onEvent("确定", okClick, "取消", cancelClick);
	}
	
	//事件回调 (自动添加底部按钮)
	public HoloDialog onEvent(String okText, final Call<HoloDialog> okClick, String cancelText, final Call<HoloDialog> cancelClick) {
		// If both callbacks are null, no button row is added. Each call that has at least one
		// callback appends another divider and another row, and reassigns lineBottom, layoutTools
		// and the button fields.
		if(okClick != null || cancelClick != null) {
			//底部按钮栏
			layoutDialog.add(lineBottom = new Panel(context).back(Color.setAlpha(Color.BLACK, 50)), new Poi(Pos.MATCH, 1));	//内容区与按钮栏间隔条
			layoutDialog.add(layoutTools = new LinearLayout(context), new Poi(Pos.MATCH, dp(40)));																									//底部按钮栏目录
			//系统按键
			if(okClick != null) {
				//ok按钮
				(okButton = getTool(okText, new IconRight(dp(1.5f), 0xffaaaaaa))).onClick(new android.view.View.OnClickListener() {
					public void onClick(android.view.View v) {
						okClick.run(HoloDialog.this);
					}
				}).back(new StyleRipple(Color.setAlpha(Color.BLACK, 10), new Style(Color.WHITE).radius(0, 0, (cancelClick == null ? dp(3) : 0), dp(3))));
				// Weight 1 on each button makes them split the row's width equally.
				layoutTools.add(okButton, new Poi(Pos.MATCH, Pos.MATCH, 1));
			}
			if(cancelClick != null) {
				// The 1px divider goes in only when both buttons exist.
				if(okClick != null) {
					//工具栏间隔条
					layoutTools.add(lineTool = new Panel(context).back(Color.setAlpha(Color.BLACK, 50)), new Poi(1, Pos.MATCH));
				}
				//cancel按钮
				(cancelButton = getTool(cancelText, new IconDel(dp(1.5f), 0xffaaaaaa))).onClick(new android.view.View.OnClickListener() {
					public void onClick(android.view.View v) {
						cancelClick.run(HoloDialog.this);
					}
				}).back(new StyleRipple(Color.setAlpha(Color.BLACK, 10), new Style(Color.WHITE).radius(0, 0, dp(3), (okClick == null ? dp(3) : 0))));
				layoutTools.add(cancelButton, new Poi(Pos.MATCH, Pos.MATCH, 1));
			}
		}
		return this;
	}
	
	//事件回调 (关闭弹窗结束后触发)
	public HoloDialog onSelect(String okText, final Call<HoloDialog> okClick, String cancelText, final Call<HoloDialog> cancelClick) {
		// The wrappers passed here are never null, so both buttons always appear even when okClick
		// or cancelClick is null; the null checks move inside.
		return onEvent(okText, new Call<HoloDialog>() {
			@Override
			public void run(final HoloDialog data) {
				// The finish callback is registered before dismiss() is called, so the user's
				// callback runs after the dialog closes and receives this HoloDialog rather than
				// the CustomDialog argument.
				data.onDismissFinish(new Call<CustomDialog>() {
					@Override
					public void run(CustomDialog data) {
						if(okClick != null)okClick.run(HoloDialog.this);
					}
				}).dismiss();
			}
		}, cancelText, new Call<HoloDialog>() {
			@Override
			public void run(final HoloDialog data) {
				data.onDismissFinish(new Call<CustomDialog>() {
					@Override
					public void run(CustomDialog data) {
						if(cancelClick != null)cancelClick.run(HoloDialog.this);
					}
				}).dismiss();
			}
		});
	}
	
	//事件回调 (开启新线程,并在结束后关闭弹窗)
	public HoloDialog onThread(String okText, final Call<HoloDialog> okBlockedThread, String cancelText, final Call<HoloDialog> cancelClick) {
		// As with onSelect, both wrappers are non-null, so both buttons are always shown.
		return onEvent(okText, new Call<HoloDialog>() {
			@Override
			public void run(HoloDialog data) {
				// Shows the overlay only when content has already been set; otherwise the task
				// still runs with no visible indicator.
				addContentLoading("请稍等...");
				new android.support.tool.Thread(new Runnable() {
					@Override
					public void run() {
						if(okBlockedThread != null)okBlockedThread.run(HoloDialog.this);
					}
				}).onEnd(context, new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}).start();
			}
		}, cancelText, new Call<HoloDialog>() {
			@Override
			public void run(HoloDialog data) {
				data.onDismissFinish(new Call<CustomDialog>() {
					@Override
					public void run(CustomDialog data) {
						if(cancelClick != null)cancelClick.run(HoloDialog.this);
					}
				}).dismiss();
			}
		});
	}

	//事件回调 (开启新线程,并在结束后关闭弹窗)
	public HoloDialog onThread(Call<HoloDialog> okBlockedThread, final Call<HoloDialog> cancelClick) {
		return onThread("确定", okBlockedThread, "取消", cancelClick);
	}
	
	//事件回调 (使用HttpPost执行任务,并在结束后关闭弹窗)
	public HoloDialog onThread(final HttpPost httpPost) {
		// Passing null for cancel still produces a cancel button, because onThread wraps it; that
		// button just closes the dialog.
		return onThread(new Call<HoloDialog>() {
			@Override
			public void run(HoloDialog data) {
				httpPost.start();
			}
		}, null);
	}
	
	//事件回调 (关闭弹窗结束后触发)
	public HoloDialog onSelect(final Call<HoloDialog> okClick, final Call<HoloDialog> cancelClick) {
		return onSelect("确定", okClick, "取消", cancelClick);
	}
	
	//构造底部加载按钮
	private IconView getTool(String okText, Icon icon) {
		// Shared by both buttons; despite its name, okText also carries the cancel label.
		return new IconView(context).text(okText).iconWidth(dp(30)).icon(icon).iconPadding(dp(8)).textColor(Color.GRAY);
	}
	
	/**
	 * These overrides only narrow the return type to HoloDialog, so chains started on this class
	 * keep access to its own setters.
	 */
	@Override
	public HoloDialog aniType(AniType aniType) {
		super.aniType(aniType);
		return this;
	}
	
	public HoloDialog setMargin(int margin) {
		setMargin(margin, margin, margin, margin);
		return this;
	}
	
	public HoloDialog setMargin(int left, int top, int right, int bottom) {
		// A fresh Pos is built on each call, so the margins replace the previous ones rather than
		// adding to them.
		layoutDialog.pos(new Pos().margin(left, top, right, bottom).toCenter());
		return this;
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public HoloDialog shadow(float dpRadius) {
		super.shadow(dpRadius);
		return this;
	}
	
	@Override
	public HoloDialog dismissAni(Ani disAni) {
		super.dismissAni(disAni);
		return this;
	}
	
	@Override
	public HoloDialog cancelable(boolean cancelable) {
		super.cancelable(cancelable);
		return this;
	}
	
	@Override
	public HoloDialog aniTimeCount(int aniTimeCount) {
		super.aniTimeCount(aniTimeCount);
		return this;
	}
	
	@Override
	public HoloDialog showAni(Ani showAni) {
		super.showAni(showAni);
		return this;
	}
	
	@Override
	public HoloDialog onShow(Call<CustomDialog> onCreate) {
		super.onShow(onCreate);
		return this;
	}
	
	@Override
	public HoloDialog onDismiss(Call<CustomDialog> onDismiss) {
		super.onDismiss(onDismiss);
		return this;
	}
	
	@Override
	public HoloDialog onShowFinish(Call<CustomDialog> onShowFinish) {
		super.onShowFinish(onShowFinish);
		return this;
	}
	
	@Override
	public HoloDialog onDismissFinish(Call<CustomDialog> onDismissFinish) {
		super.onDismissFinish(onDismissFinish);
		return this;
	}
}
