/*
 * Dialog offering three ways to navigate to a store. Each tile opens a map navigation activity
 * with param's storeLat and storeLon, and the car option also passes storeName. Every tile goes
 * through buttonClick, which hands the launch to onDismissFinish and then dismisses the dialog. A
 * cancel button with an empty callback adds no action of its own.
 */
package com.braviria.library.order;

import android.support.attach.Call;
import android.support.tool.Activity;
import android.support.tool.Json;
import android.support.ui.CustomDialog;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.view.View;

import com.map.library.MapNaviBikeActivity;
import com.map.library.MapNaviCarActivity;
import com.map.library.MapNaviWalkActivity;
import com.braviria.library.R;
import com.braviria.library.base.BaseDialog;
import com.braviria.library.view.ThemeIconTopLargeView;

public class OrderNaviDialog extends BaseDialog {
	public LinearLayout layout;

	public OrderNaviDialog(final Activity activity, final Json param) {
		super(activity, "导航方式");
		this.contentView(layout = new LinearLayout(context).padding(0, dp(20), 0, 0));
		layout.add(new ThemeIconTopLargeView(context, "驾车导航", R.mipmap.icon_navi_car).onClick(buttonClick(new Call<CustomDialog>() {
					@Override
					public void run(CustomDialog dialog) {
						MapNaviCarActivity.open(activity, param.d("storeLat"), param.d("storeLon"), param.s("storeName"));
					}
				})),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0F));
		layout.add(new ThemeIconTopLargeView(context, "骑行导航", R.mipmap.icon_navi_bike).onClick(buttonClick(new Call<CustomDialog>() {
					@Override
					public void run(CustomDialog dialog) {
						MapNaviBikeActivity.open(activity, param.d("storeLat"), param.d("storeLon"));
					}
				})),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0F));
		layout.add(new ThemeIconTopLargeView(context, "步行导航", R.mipmap.icon_navi_walk).onClick(buttonClick(new Call<CustomDialog>() {
					@Override
					public void run(CustomDialog dialog) {
						MapNaviWalkActivity.open(activity, param.d("storeLat"), param.d("storeLon"));
					}
				})),
				new Poi(Pos.MATCH, Pos.CONTENT, 1.0F));
		this.button("取消", dialog -> { });
	}

	/**
	 * Wraps a launch so that a tap first registers it through onDismissFinish and then dismisses.
	 * The call receives the dialog as a CustomDialog.
	 */
	public View.OnClickListener buttonClick(final Call<CustomDialog> call) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OrderNaviDialog.this.onDismissFinish(call).dismiss();
			}
		};
	}
}
