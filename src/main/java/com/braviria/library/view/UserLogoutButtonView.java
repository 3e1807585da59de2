/*
 * A rounded button in the main theme color. On click it posts an empty JSON body to
 * "app_user_logout" through Http. When the request ends, it broadcasts ACTION_USER_LOGOUT,
 * finishes the activity and then runs onLogout.
 */
package com.braviria.library.view;

import android.content.Intent;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.widget.TaskButton;

import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.project.ProjectApplication;

public class UserLogoutButtonView extends TaskButton{

	public UserLogoutButtonView(ProjectActivity activity, Runnable onLogout) {
		super(activity.context, "退出登录", "退出中...");
		color(Color.WHITE)
		.back(new StyleRipple(Color.PRESS,
				new Style(Theme.MAIN).radius(dp(30)),
				new Style(Theme.MAIN).radius(dp(30))));
		
		onClick(new Call<TaskButton>(){@Override public void run(TaskButton button) {
			Http http = new Http((ProjectApplication) activity.getApplication(), "app_user_logout");
			// The end handler ignores resultCode and json, so the same steps run whatever the
			// server answers.
			http.post(new Json()).onEnd(new HttpBack(){@Override public void run(int resultCode, String resultText, Json json) {
				// The broadcast goes out before the activity finishes, and onLogout runs last.
				activity.sendBroadcast(new Intent("ACTION_USER_LOGOUT"));
				activity.finish();

				onLogout.run();
			}}).start();
		}});
	}
}
