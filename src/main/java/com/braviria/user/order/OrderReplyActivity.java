/*
 * Builds an order-rating screen from the order Json passed in the intent extra "json", with one
 * section for the worker and one for the store. Each section has an anonymous toggle, a summary
 * card, a five-star grade and text and photo inputs. Submitting checks that both sections have
 * been graded. It then posts both sections, keyed by the order id, to "user_order_reply", and when
 * the request ends it broadcasts ACTION_ORDER_UPDATE and closes. The section constructors read the
 * shared `json` field, so it must be loaded before they are built.
 */
package com.braviria.user.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.custom.ScrollBox;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.ui.IconView;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.WrapLayout;
import android.support.widget.TaskButton;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.edit.ValueMemoView;
import com.braviria.library.edit.ValuePhotosView;
import com.braviria.library.view.ThemeItemView;
import com.braviria.user.R;
import com.braviria.user.base.BaseWhiteTitleActivity;
import com.braviria.user.base.Func;

//订单评价
public class OrderReplyActivity extends BaseWhiteTitleActivity {
	/**
	 * Kept as fields so postThread can read each section's inputs at submit time.
	 */
	public WorkerLayout workerLayout;
	public StoreLayout storeLayout;
	/**
	 * Order data; the section constructors read it for display and postThread reads its "id".
	 */
	public Json json;
	public ScrollBox box;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setExitButton().setTitle("订单评价");

		// Must run before the sections below are created, since their constructors read this
		// field.
		json=Json.load(getIntentString("json"));

		setContentView(box=new ScrollBox(context));
		box.add(workerLayout=new WorkerLayout(context,0,2));
		box.add(storeLayout=new StoreLayout(context,1,2));
		// Clicking the button runs postThread, which validates and sends the rating.
		box.add(new ButtonView(context).onClick((Call<TaskButton>) button -> postThread()),new Poi(Pos.MATCH,dp(36)).margin(dp(20),dp(10),dp(20),dp(20)));
	}

	public void postThread(){
		// A grade stays 0 until a star is tapped, so a value below 1 means that section is still
		// unrated.
		if(workerLayout.grade.value()<1){
			failure("请对技师评分！");
			return;
		}
		if(storeLayout.grade.value()<1){
			failure("请对商家/服务项目评分！");
			return;
		}
		// The worker text comes from PostDetailLayout.value(), which joins the chosen tags and the
		// optional memo. The store text comes straight from its memo field.
		Json json1=new Json();
		json1.put("anonymous",workerLayout.anonymous.isSelect);
		json1.put("text",workerLayout.text.value());
		json1.put("images",workerLayout.images.value());
		json1.put("grade",workerLayout.grade.value());

		Json json2=new Json();
		json2.put("anonymous",storeLayout.anonymous.isSelect);
		json2.put("text",storeLayout.text.value());
		json2.put("images",storeLayout.images.value());
		json2.put("grade",storeLayout.grade.value());
	new Http(app,"user_order_reply")
			.post(new Json().put("id",json.i("id"))
					.put("worker",json1)
					.put("store",json2))
			.onEnd(new HttpBack() {
				@Override
				public void run(int status, String message, Json json) {
				// The activity's field is qualified because the callback's own `json` parameter
				// hides it. Listeners use the broadcast id to refresh that order.
				sendBroadcast(new Intent("ACTION_ORDER_UPDATE").putExtra("id", OrderReplyActivity.this.json.i("id")));
				finish();
				}
			}).start();
	}

	/**
	 * Submit button with separate idle and busy labels, white text and a fully rounded
	 * theme-colour background with a ripple.
	 */
	class ButtonView extends TaskButton {
		public ButtonView(Context context) {
			super(context, "提交评价", "提交中...");
			color(Color.WHITE);
			back(new StyleRipple(Color.LIGHTPRESS, new Style(Theme.MAIN).radius(dp(30)), new Style(Color.WHITE).radius(dp(30))));
			onClick(new Call<TaskButton>() {
				@Override
				public void run(TaskButton p1) {
					android.support.tool.Thread.sleep(2000);
				}
			});
		}
	}

	/**
	 * Store section: a header with the anonymous toggle, a goods and store card, a grade row, a
	 * free-text memo and a photo picker.
	 */
	private class StoreLayout extends ThemeItemView {

		public CheckButton anonymous;
		public com.braviria.library.edit.ValueMemoView text;
		public com.braviria.library.edit.ValuePhotosView images;
		public LinearLayout layoutTop;
		public OrderReplyActivity.GradeSetLayout grade;

		public StoreLayout(android.content.Context context,int type,int count) {
			super(context,type,count);
			paddingTopBottom();
			add(layoutTop=new LinearLayout(context).padding(dp(15),dp(5),dp(10),dp(5)));
			layoutTop.add(new TextView(context).txt("您对商家/服务项目满意吗?").paintFakeBold(),new Poi(Pos.MATCH,Pos.CONTENT,1).toVCenter());
			layoutTop.add(anonymous=new CheckButton(context,"匿名评价",dp(16)).value(false),new Poi().toVCenter());
			Func.addLine(layout,dp(10));

			// Passing false gives the card a rounded-square logo with a store placeholder instead
			// of a circular head.
			add(new UserView(context,json.s("goodsLogo"),json.s("goodsName"),json.s("storeName"),false));
			add(grade=new GradeSetLayout(context,"综合评价"),new Poi(dp(200),Pos.CONTENT).toHCenter().margin(0,dp(10),0,dp(10)));

			add(text=new com.braviria.library.edit.ValueMemoView(context,"评价内容","请输入评价内容").removeLine());
			add(images=new com.braviria.library.edit.ValuePhotosView(OrderReplyActivity.this,"上传图片"));
			images.removeLine();
		}

	}

	/**
	 * Toggle whose isSelect flag is what postThread sends as "anonymous".
	 */
	public class CheckButton extends IconView {
		public boolean isSelect = false;

		public CheckButton(Context context, String text, int size) {
			super(context);
			text(text).iconWidth(size);
			padding(dp(10)).iconPadding(dp(2), dp(3), dp(2), dp(1));
			textColor(Color.GRAY).textSize(sp(12));
			// Clicking goes through value() so the flag and the icon always change together.
			back(new StyleRipple(Color.PRESS)).onClick(view -> value(!isSelect));
		}

		/**
		 * Sets the flag and the matching icon, and returns this so it can be chained at
		 * construction.
		 */
		public CheckButton value(boolean b) {
			isSelect = b;
			icon(b ? R.mipmap.checked : R.mipmap.uncheck);
			return this;
		}

	}

	/**
	 * Worker section; unlike the store section, its text input is the tag picker PostDetailLayout.
	 */
	private class WorkerLayout extends ThemeItemView {
		public LinearLayout layoutTop;
		public OrderReplyActivity.PostDetailLayout text;
		public CheckButton anonymous;
		public com.braviria.library.edit.ValuePhotosView images;
		public OrderReplyActivity.GradeSetLayout grade;

		public WorkerLayout(android.content.Context context,int type,int count) {
			super(context,type,count);
			paddingTopBottom();
			add(layoutTop=new LinearLayout(context).padding(dp(15), dp(5), dp(15), dp(5)));
			layoutTop.add(new TextView(context).txt("您对技师服务满意吗?").paintFakeBold(), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
			layoutTop.add(anonymous = new CheckButton(context, "匿名评价", dp(16)).value(false), new Poi().toVCenter());
			Func.addLine(layout,dp(10));

			UserView userView;
			// The subtitle depends on workerOwner: true shows 店内技师, false shows 平台技师.
			add(userView=new UserView(context,json.s("workerLogo"),json.s("workerName"),json.b("workerOwner")?"店内技师":"平台技师",true));
			add(grade = new GradeSetLayout(context, "综合评价"), new Poi(dp(200), Pos.CONTENT).toHCenter().margin(0, dp(10), 0, dp(10)));
			add(text=new OrderReplyActivity.PostDetailLayout(context,dp(10)),new Poi(Pos.MATCH,Pos.CONTENT).margin(dp(10),dp(20),dp(10),dp(10)));
			add(images = new com.braviria.library.edit.ValuePhotosView(OrderReplyActivity.this, "上传图片"));
			images.removeLine();

		}

	}

	/**
	 * Grid of selectable tags whose selections, plus an optional memo box, make up the worker
	 * review text.
	 */
	private class PostDetailLayout extends WrapLayout {
		/**
		 * Filled by each DetailView constructor, so it holds the tags in creation order, which
		 * sets their order in value().
		 */
		private ArrayList<DetailView> list = new ArrayList<>();
		/**
		 * Null while the free-text box is hidden; non-null only while it is attached to the worker
		 * section.
		 */
		public com.braviria.library.edit.ValueMemoView detail = null;

		public PostDetailLayout(android.content.Context context,int padding) {
			super(context,padding);
			new DetailView("衣着整洁");
			new DetailView("手法娴熟");
			new DetailView("服务态度好");
			new DetailView("准时");
			new DetailView("热情");
			new DetailView("风雨无阻");
			new DetailView("专业");
			// The last tag carries an icon, and its click listener shows or hides the free-text
			// box instead of only acting as a tag.
			new DetailView("文字评价").add(
				new ImageView(context).padding(dp(2), dp(3), dp(2), dp(1)).res(R.mipmap.icon_shop_report)
						, 0, new Poi(dp(14), dp(14))).onClick(
					new android.view.View.OnClickListener() {
						@Override
						public void onClick(android.view.View p1) {
							// the free-text box is shown in the worker section, toggled by this tag
							if (detail == null) {
								// The box is appended to the end of the worker section, after the
								// photo picker.
								workerLayout.add(detail = new com.braviria.library.edit.ValueMemoView(context, "评价内容", "请输入评价内容"));
								detail.removeLine();
							} else {
								((OrderReplyActivity.WorkerLayout) workerLayout).layout.removeView(detail);
								detail = null;
							}
						}
					});
		}

		/**
		 * A single tag; its constructor attaches itself to the grid and the list, so `new
		 * DetailView(...)` alone is enough.
		 */
		private class DetailView extends LinearLayout {
			public String value;

			public DetailView(String value) {
				super(PostDetailLayout.this.context);
				this.value = value;
				padding(dp(10), dp(5), dp(10), dp(5));
				add(new TextView(context).txt(value).size(sp(10)).color(Color.GRAY, Theme.MAIN));
				back(new Selector(
						new Style(Color.WHITE).radius(dp(5)).stroke(1, Color.GRAY),
						new Style(0xffffeaff).radius(dp(5))));
				PostDetailLayout.this.add(this);
				list.add(this);
				onClick(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Flips the view's selected state, which value() reads and which the
						// two-state background and text colour follow.
						select(!isSelected());
					}
				});
			}
		}

		/**
		 * Joins the selected tags with commas, ends them with 。 and appends the memo text if the
		 * box is shown. For example, tags 准时 and 专业 with memo 好 give "准时,专业。好". Nothing selected
		 * and no box gives "".
		 */
		public String value() {
			String str="";
			for (DetailView detailView : list) {
				if (detailView.isSelected()) {
					str+=(str.equals("")?"":",")+detailView.value;
				}
			}
			return (str.equals("")?"":str+"。")+(detail!=null?detail.value():"");
		}
	}

	/**
	 * Tappable five-star input; value holds the id of the last tapped star (1–5), or 0 before any
	 * tap.
	 */
	public class GradeSetView extends LinearLayout {

		class GradeView extends ImageView {
			public int id;

			public GradeView(Context context,int id) {
				super(context);
				this.id =id;
				list.add(this);
				res(R.mipmap.icon_star_none).padding(dp(3));
				back(new StyleRipple(Color.PRESS));
				onClick(new OnClickListener() {
						@Override
						public void onClick(View p1) {
							// Tapping star 3 sets value to 3, fills stars 1–3 and empties stars
							// 4–5.
							value=GradeView.this.id;
							for(GradeView gradeView:list){
								gradeView.res(gradeView.id<=GradeView.this.id?R.mipmap.icon_star_full:R.mipmap.icon_star_none);
							}
						}
					});

			}
		}
		/**
		 * Each GradeView adds itself here in its constructor, so the click handler can repaint
		 * every star.
		 */
		public ArrayList<GradeView> list=new ArrayList<>();
		public float value=0;

		public GradeSetView(Context context) {
			super(context);

			// Ids start at 1, so the lowest possible rating is 1 and an untouched row stays at 0.
			for (int i=1;i<=5;i++) {
				add(new GradeView(context,i),new Poi(dp(26),dp(26)));
			}
		}
	}

	/**
	 * Label on the left and stars on the right; the weighted Panel in between takes up the free
	 * space.
	 */
	public class GradeSetLayout extends LinearLayout {
		private GradeSetView gradeSetView;
		public GradeSetLayout(Context context,String text) {
			super(context);

			add(new TextView(context).txt(text),new Poi().toVCenter());
			add(new Panel(context),new Poi(Pos.MATCH,1,1));
			add(gradeSetView=new GradeSetView(context),new Poi().toVCenter());
		}

		/**
		 * Returns the star count postThread validates and sends as "grade".
		 */
		public float value(){
			return gradeSetView.value;
		}
	}

	/**
	 * Card with a 44dp image, a name line and a grey subtitle; the worker flag chooses a circular
	 * head image or a rounded store image.
	 */
	class UserView extends LinearLayout {
		public ImageView icon;
		public LinearLayout info;
		public LinearLayout nameLayout;

		public UserView(Context context,String logo,String name,String subtitle,boolean worker) {
			super(context);
			padding(dp(10));
			add(icon=new ImageView(context).padding(dp(5)),new Poi(dp(44),dp(44)));
			if(worker) {
				icon.urlCircle(logo, R.mipmap.icon_head);
			}else{
				icon.urlRound(logo,R.mipmap.icon_store, dp(5));
			}
			add(info=new LinearLayout(context).vertical().padding(dp(2)),new Poi(Pos.MATCH,Pos.CONTENT));
			info.add(nameLayout=new LinearLayout(context));
			nameLayout.add(new TextView(context).txt(name).size(sp(12)),new Poi().top(dp(3)));
			info.add(new TextView(context).txt(subtitle).size(sp(10)).color(Color.GRAY),new Poi().top(dp(5)));


		}

		/**
		 * Read-only star row. A star is filled only when value is strictly greater than its index,
		 * so 3.5 fills stars 1–3 and 3 fills stars 1–2. Padding is size/8 truncated, for example 3
		 * for a size of 26.
		 */
		public class GradeView extends LinearLayout {

			public GradeView(android.content.Context context,float value,int size) {
				super(context);
				for (int i=1;i<=5;i++) {
					add(new ImageView(context).res(value>i?R.mipmap.icon_star_full: R.mipmap.icon_star_none).padding((int)(size/8f)),new Poi(size,size));
				}

			}
		}
	}
}
