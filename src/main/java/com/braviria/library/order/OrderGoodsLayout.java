/*
 * Builds one goods row: a rounded thumbnail, then the name with a contact-merchant link, then a
 * line with the attribute text, the struck-through original price and the current price. Tapping
 * the contact link asks for confirmation and then passes a "tel:" URI built from phone to
 * Sys.callPhoto.
 */
package com.braviria.library.order;

import android.support.custom.Res;
import android.support.tool.Color;
import android.support.tool.Sys;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.TextView;

import com.braviria.library.R;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.view.ThemeIconLeftSmallView;

public class OrderGoodsLayout extends LinearLayout {
	public ProjectActivity activity;
	public LinearLayout layout,layoutName,layoutButton;
	public ThemeIconLeftSmallView contact;

	public OrderGoodsLayout(ProjectActivity activity, int id, String name, String imgUrl, final String phone, String attr, float money, float originMoney) {
		super(activity);
		this.activity = activity;
		// The 10dp padding is inside the 70dp box, so the picture itself gets about 50dp.
		this.add(new ImageView(context).padding(dp(10)).urlRound(imgUrl,R.mipmap.img_loading,dp(5)).scaleStretch(), new Poi(dp(70), dp(70)));
		this.add(layout = new LinearLayout(context).vertical().padding(0,dp(10),dp(10),dp(10)),new Poi(Pos.MATCH,Pos.CONTENT));
		layout.add(layoutName = new LinearLayout(context),new Poi(Pos.MATCH,Pos.CONTENT));
		layoutName.add(new TextView(context).txt(name), new Poi(Pos.MATCH, Pos.CONTENT, 1.0F));
		layoutName.add(contact = new ThemeIconLeftSmallView(context, "联系商家", R.mipmap.icon_phone));
		contact.textSize(sp(10)).iconPadding(dp(4)).padding(0).onClick(activity.confirmClick("是否拨打商家电话？", dialog -> Sys.callPhoto(activity, "tel:" + phone)));
		layout.add(layoutButton = new LinearLayout(context),new Poi(Pos.MATCH,Pos.CONTENT).top(dp(10)));
		layoutButton.add(new TextView(context).txt(attr).color(Color.GRAY).size(sp(12)),0,new Poi().toVCenter().top(dp(2)));
		// This weighted empty panel pushes both prices to the right end of the row.
		layoutButton.add(new Panel(context), new Poi(Pos.MATCH, 1, 1.0F));
		// spanSize shrinks characters 0 to 3, the label and currency sign, to 80% and leaves the
		// number at full size. A float prints directly, so 10 shows as 10.0.
		layoutButton.add(new TextView(context).txt("原价￥ " + originMoney).paintStrikeThru().size(sp(12)).color(Color.GRAY).spanSize(0.8f,0,3),new Poi().top(dp(2)).left(dp(10)).toVCenter());
		// Only the first character, the currency sign, is drawn gray at 60% size. For example,
		// money 8.5 shows the sign small and 8.5 in deep yellow at 16sp.
		layoutButton.add(new TextView(context).txt("￥ " + money).color(Res.DeepYellow).size(sp(16)).spanColorSize(Color.GRAY,0.6f,0,1), new Poi().toVCenter().left(dp(20)));
	}
}
