/*
 * Non-cancelable dialog that slides up from the bottom and asks for a required reason text and,
 * when hasFiles is set, required photos. It offers a cancel button and one submit button per
 * OrderButtonTask. A submit validates the fields, builds a Json with name, text and optionally
 * files, passes it to that task's callback and then dismisses on the UI thread. value() turns the
 * same dialog into a read-only view of an existing reason and photos.
 */
package com.braviria.library.order;

import android.support.attach.AniType;
import android.support.attach.Call;
import android.support.custom.Res;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.tool.Sys;
import android.support.ui.CustomDialog;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.TextView;
import android.support.widget.TaskButton;
import android.view.View;

import com.braviria.library.base.Func;
import com.braviria.library.base.Theme;
import com.braviria.library.edit.ValueMemoView;
import com.braviria.library.edit.ValuePhotosView;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.view.RoundTaskButton;

public class OrderExpandDialog extends CustomDialog {
	public LinearLayout layoutContent;
	public ValueMemoView text;
	public ValuePhotosView files;
	/**
	 * When false, files stays null, so every use of files is guarded by this flag.
	 */
	public boolean hasFiles;
	public LinearLayout layoutButton;
	public RoundTaskButton button;

	public OrderExpandDialog(final ProjectActivity activity, String buttonName, OrderButtonTask... onThreadTasks) {
		this(activity, buttonName, false, onThreadTasks);
	}

	public OrderExpandDialog(final ProjectActivity activity, String buttonName, boolean hasFiles, OrderButtonTask... onThreadTasks) {
		// A null warning means no warning line is added.
		this(activity, buttonName, hasFiles, null, onThreadTasks);
	}

	public OrderExpandDialog(final ProjectActivity activity, String buttonName, boolean hasFiles, String warning, OrderButtonTask... onThreadTasks) {
		super(activity);
		this.hasFiles = hasFiles;
		this.aniType(AniType.FROMBOTTOM).cancelable(false);
		layoutContent = new LinearLayout(context).vertical().back(Color.WHITE).padding(dp(10));
		this.contentView(layoutContent, new Pos(Pos.MATCH, Pos.CONTENT).toBottom());

		// 添加提示
		if(warning != null) {
			layoutContent.add(new TextView(context).txt(warning).color(Res.DeepRed).size(sp(12)).toCenter(), new Poi(Pos.MATCH,Pos.CONTENT));
		}

		// The field's label and hint are built by appending fixed suffixes to buttonName.
		layoutContent.add(text = new ValueMemoView(context, buttonName + "原因", "请输入" + buttonName + "原因"));
		text.must().removeLine();
		if (hasFiles) {
			layoutContent.add(files = new ValuePhotosView(activity, buttonName + "凭证").must());
			files.removeLine();
		}
		Func.addLine(layoutContent,dp(10),dp(10));
		layoutContent.add(layoutButton = new LinearLayout(context).padding(dp(5)));
		layoutButton.add(new RoundTaskButton(context, "取消操作", "取消操作", Color.BACK, dp(20)).onClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		}), new Poi(Pos.MATCH, Pos.CONTENT, 1.0F).margin(dp(5)));
		// With one task, an empty weighted Panel fills the middle. Cancel and submit then each
		// take a third of the row, the same widths they have with two tasks.
		if(onThreadTasks.length == 1) {
			layoutButton.add(new Panel(context),new Poi(Pos.MATCH,1,1.0F));
		}
		for (int i = 0; i < onThreadTasks.length; i++)
			layoutButton.add(new RoundTaskButton(context, onThreadTasks[i].buttonName, "提交中...", Theme.MAIN, dp(20)).onClick(onClick(activity, onThreadTasks[i])), new Poi(Pos.MATCH, Pos.CONTENT, 1.0F).margin(dp(5)));
	}

	/**
	 * Pairs a submit button label with the callback that receives the filled-in form.
	 */
	public static class OrderButtonTask {
		public String buttonName;
		public Call<Json> onThreadTask;
		public OrderButtonTask(String buttonName, Call<Json> onThreadTask) {
			this.buttonName = buttonName;
			this.onThreadTask = onThreadTask;
		}
	}

	/**
	 * Returns the click handler for one task. The Json it builds is name = the task's button name,
	 * text = the reason, and files only when hasFiles.
	 */
	private Call<TaskButton> onClick(final ProjectActivity activity, final OrderButtonTask onThreadTask) {
		return new Call<TaskButton>() {
			@Override
			public void run(final TaskButton taskButton) {
				Sys.closeInput(context, text.edit);
				// 判断数据完整性
				if (text.check() && (!hasFiles || files.check())) {
					Json json = new Json().put("name", onThreadTask.buttonName);
					json.put("text",text.value());
					if (hasFiles) json.put("files", files.value());
					// The task callback runs before dismissal. If it throws, the dialog stays
					// open.
					onThreadTask.onThreadTask.run(json);
					// This runs on the button's task thread; the dialog is dismissed on the UI thread.
					android.support.tool.Thread.runUI(context, OrderExpandDialog.this::dismiss);
				} else activity.failure("请填写完整信息！");
			}
		};
	}

	/**
	 * Shows a given reason and, when hasFiles, images in show-only mode with the required markers
	 * hidden. Returns this for chaining.
	 */
	public OrderExpandDialog value(String value, ArrayList<String> images) {
		text.value(value).showOnly().textMust.visible(View.GONE);
		if(hasFiles)
			files.value(images).showOnly().textMust.visible(View.GONE);
		return this;
	}
}
