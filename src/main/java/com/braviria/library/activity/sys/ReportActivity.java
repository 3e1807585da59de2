/*
 * Complaint screen: a form (ReportView) collects a complaint type picked from a server-fetched
 * list, optional photos and a free-text description, and a submit button checks the form and posts
 * it. The launching intent's 'type' and 'id' extras identify what is being reported, and 'type'
 * also filters the list of complaint types. Submission needs a chosen type plus at least one photo
 * or some text. saveEvent then sends everything to 'user_report' and closes the screen when the
 * request ends.
 */
package com.braviria.library.activity.sys;

import android.os.Bundle;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Sys;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.widget.TaskButton;

import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.dialog.SelectJsonItemLayout;
import com.braviria.library.edit.ValueButtonTaskView;
import com.braviria.library.edit.ValueMemoView;
import com.braviria.library.edit.ValuePhotosView;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.project.ProjectApplication;
import com.braviria.library.project.ProjectWhiteTitleActivity;
import com.braviria.library.view.ThemeItemView;

/**
 * 投诉
 */
public class ReportActivity extends ProjectWhiteTitleActivity {

	public LinearLayout root;
	public ReportView reportView;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setExitButton().setTitle("投诉");
		setContentView(root = new LinearLayout(context).vertical().back(Color.BACK));
		root.add(reportView = new ReportView(this), new Poi(Pos.MATCH, Pos.CONTENT));
		root.add(new TaskButton(context, "提交", "正在提交...").color(Color.WHITE).onClick(new Call<TaskButton>() {
			@Override
			public void run(TaskButton se) {
				// 关闭输入法
				Sys.closeInput(ReportActivity.this);
				// Checks run in order, type first, so a form missing both type and content reports
				// only the type error.
				if (!reportView.type.check()) {
					failure("请选择投诉类型!");
				} else if (reportView.images.images.size() <= 0 && reportView.text.value().equals("")) {
					failure("至少上传一张图片或简单描述一下！");
				} else {
					saveEvent();
				}
			}
		}).back(Theme.mainSelector(dp(30))), new Poi(Pos.MATCH, dp(40)).margin(dp(20), dp(10), dp(20), 0));
	}

	/**
	 * Form body whose public fields the submit handler and saveEvent read directly.
	 */
	public static class ReportView extends ThemeItemView {

		public ValueButtonTaskView type;
		public ValuePhotosView images;
		public ValueMemoView text;

		public ReportView(final ProjectActivity activity) {
			super(activity.context);
			paddingTopBottom();
			add(type = new ValueButtonTaskView(context, "选择投诉类型"));
			type.must();
			// Each tap issues the list request and shows the result as a popup. The picked item's
			// id goes to extId and its name becomes the displayed value.
			type.onClick(new Call<ValueButtonTaskView>() {
				@Override
				public void run(final ValueButtonTaskView se) {
					new Http((ProjectApplication)activity.getApplication(), "user_report_list", false)
							.cache()
							.post(new Json().put("type", activity.getIntentString("type")))
							.onEnd(new HttpBack() {
								@Override
								public void run(int state, String message, Json data) {
									new SelectJsonItemLayout(context, 1).showAsPopupDialog(activity, data.getJsonList("list"), new Call<Json>() {
										@Override
										public void run(Json item) {
											// A null item leaves the previous selection unchanged.
											if (item != null) {
												type.extId = item.i("id");
												type.value(item.s("name"));
											}
										}
									}, "选择投诉类型");
								}
							})
							.start();
				}
			});
			add(images = new ValuePhotosView(activity, "投诉凭证"));
			add(text = new ValueMemoView(context, "详细描述", "补充更多信息，以便我们快速给你解决"));
			text.removeLine();
		}

	}

	/**
	 * The submit button calls this only after its checks pass. It builds the request from intent
	 * extras and the form's current values.
	 */
	public void saveEvent() {
		final ProjectApplication app = (ProjectApplication) getApplication();
		Json param = new Json();
		// Both target fields come from the launching intent, so callers must supply the 'type' and
		// 'id' extras.
		param.put("target", getIntentString("type"));
		param.put("targetId", getIntentInt("id"));
		// Sends the displayed type text, which the picker set from the chosen item's 'name'.
		param.put("type", reportView.type.value());
		param.put("text", reportView.text.value());
		param.put("images", reportView.images.value());
		new Http(app, "user_report", true)
				.post(param)
				.onEnd(new HttpBack() {
					@Override
					public void run(int state, String message, Json data) {
						success("投诉成功!");
						finish();
					}
				})
				.start();
	}


}
