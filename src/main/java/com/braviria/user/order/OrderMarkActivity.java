/*
 * Lets the user edit an order note and returns the text to the caller through a static callback.
 * open stores the callback in onEnd and starts the activity with the current note as the "txt"
 * extra. onCreate builds an editor filled with that note, a strip of quick phrases loaded from the
 * server, and a confirm button that passes the edited text to onEnd and closes the screen. Tapping
 * a phrase inserts it into the editor.
 */
package com.braviria.user.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.ui.EditText;
import android.support.ui.LinearLayout;
import android.support.ui.LoadingLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.support.ui.WrapLayout;
import android.support.widget.TaskButton;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.library.project.ProjectActivity;
import com.braviria.user.base.BaseThemeTitleActivity;

public class OrderMarkActivity extends BaseThemeTitleActivity {
    /**
     * Static, so only one callback is held at a time: a second open replaces the first, and
     * nothing in this class clears it.
     */
    public static Call<String> onEnd;

    public static void open(ProjectActivity projectActivity, String string, Call<String> onEnd) {
        OrderMarkActivity.onEnd = onEnd;
        projectActivity.startActivity(new Intent(projectActivity, OrderMarkActivity.class).putExtra("txt", string));
    }

    public LoadingLayout loading;
    public LinearLayout root;
    public EditLayout editLayout;
    public FastEditLayout fastEditLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setExitButton().setTitle("\u8ba2\u5355\u5907\u6ce8");

        setContentView(loading = new LoadingLayout(context).setContent(root = new LinearLayout(context).vertical().back(Color.WHITE)));

        root.add(editLayout = new EditLayout(context), new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(15)));
        editLayout.edit.txt(getIntentString("txt"));
        root.add(fastEditLayout = new FastEditLayout(context), new Poi(Pos.MATCH, dp(80)).margin(dp(15), dp(5), dp(15), 0));
        root.add(new TaskButton(context, "\u786e\u5b9a", "\u786e\u5b9a").back(Theme.mainRipple(dp(30))).color(Color.WHITE).onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this class only the confirm button calls onEnd, and it does so before finish.
                onEnd.run(editLayout.edit.getString());
                finish();
            }
        }), new Poi(Pos.MATCH, dp(35)).margin(dp(30)));

        // The page content is built before loading starts. loadingHttp fills the phrase strip when
        // the server reply arrives.
        loading.start(view -> loadingHttp());
    }

    public void loadingHttp() {
        new Http(app, "user_order_mark").post(new Json()).onEnd(new HttpBack() {
            @Override
            public void run(int code, String message, Json json) {
                // The "name" of each entry in the reply's list becomes one phrase chip.
                fastEditLayout.value(json.getJsonList("list"));
            }
        }).start();
    }

    class EditLayout extends LinearLayout {
        public EditText edit;
        public TextView text;

        public EditLayout(Context context) {
            super(context);

            vertical().back(new Style(Color.MEMO).radius(dp(5)));

            add(edit = new EditText(context).back(0).padding(dp(10)), new Poi(Pos.MATCH, dp(80)));
            edit.hint("\u8bf7\u586b\u5199\u5907\u6ce8\u4fe1\u606f\u3002").gravity(0);
            edit.maxEms(50);
            add(text = new TextView(context).txt("0/50").maxEms(50).size(sp(12)).color(Color.GRAY).padding(0, 0, dp(10), dp(10)), new Poi().toRight());

            edit.onChange(new EditText.CallTextChanged() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Shows the length of the whole text after every change. For example, "hello"
                    // shows "5/50".
                    text.txt(edit.getText().toString().length() + "/50");
                }
            });
        }
    }

    class FastEditLayout extends WrapLayout {
        public FastEditLayout(Context context) {
            super(context, OrderMarkActivity.this.dp(10.0F));
        }

        class ItemView extends TextView {
            public ItemView(final String txt) {
                super(FastEditLayout.this.context);

                txt(txt).size(sp(12)).color(Color.GRAY, Color.FONT).padding(dp(10), dp(3), dp(10), dp(3));
                back(new Selector(new Style(Color.WHITE).radius(dp(5)).stroke(1, Color.GRAY), new Style(Color.WHITE).radius(dp(5)).stroke(1, Color.FONT)));
                onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Inserts the phrase into the enclosing activity's editor, and the counter
                        // updates through the editor's change listener.
                        editLayout.edit.insert(txt);
                    }
                });
            }
        }

        /**
         * Adds one ItemView per entry, in list order.
         */
        public void value(ArrayList<Json> list) {
            for (Json json : list) {
                addView(new ItemView(json.s("name")));
            }
        }
    }
}
