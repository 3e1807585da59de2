/*
 * Base screen for adding or editing one record. Each open variant stores the completion callback
 * in a static field and starts the concrete activity with either an "id" extra or a serialized
 * "json" extra. onCreate picks the mode from those extras: a json extra is shown at once, an id
 * extra first runs the subclass's loading request behind a LoadingLayout, and no extra starts from
 * an empty Json. Subclasses supply the title noun, both requests, form building and validation.
 * The confirm button runs checkSave, then the saving request, whose "item" goes to the callback
 * before the screen closes.
 */
package com.braviria.library.expand;

import android.content.Intent;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.custom.ScrollBox;
import android.support.tool.Json;
import android.support.tool.Sys;
import android.support.ui.LoadingLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;

import com.braviria.library.base.Http;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.project.ProjectThemeTitleActivity;
import com.braviria.library.view.ThemeItemView;

public abstract class BaseEditActivity extends ProjectThemeTitleActivity {
    public int intentId = 0;
    protected boolean isEdit = false;
    public ThemeItemView root;
    public Json json;
    private ScrollBox box;

    /**
     * Shared by every subclass, and each open call replaces it, so it holds the callback of the
     * most recently opened edit screen.
     */
    public static Call<Json> onFinish;

    public static void open(ProjectActivity activity, Class<?> acitivtyClass, int id, Call<Json> onFinish) {
        BaseEditActivity.onFinish = onFinish;
        Intent intent = new Intent(activity.context, acitivtyClass);
        // An id of 0 or below adds no extra, so the screen opens in add mode with an empty Json.
        if (id > 0) intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    public static void open(ProjectActivity activity, Class<?> acitivtyClass, Json json, Call<Json> onFinish) {
        BaseEditActivity.onFinish = onFinish;
        Intent intent = new Intent(activity.context, acitivtyClass);
        // A null json adds no extra, which also leads to add mode.
        if (json != null) intent.putExtra("json", json.toString());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The json extra is checked first, so when both extras are present the id is ignored and
        // intentId stays 0.
        if (this.getIntent().hasExtra("json")) {
            this.isEdit = true;
            json = Json.load(getIntentString("json"));
        } else if (this.getIntent().hasExtra("id")) {
            this.isEdit = true;
            intentId = getIntentInt("id", 0);
        } else {
            json = new Json();
        }

        setExitButton().setTitle((isEdit ? "编辑" : "添加") + getName());

        box = new ScrollBox(context)
                .add(root = new ThemeItemView(context).paddingTopBottom(), new Poi(Pos.MATCH, Pos.CONTENT));

        // Only an id-based edit needs a fetch; add mode and json-based edits (intentId still 0)
        // build the form right away.
        if (!isEdit || intentId <= 0) {
            setContentView(box);
            initContent();
        } else {
            // The form is built only after loadingHttp finishes, so json stays null until the
            // response arrives.
            setContentView(new LoadingLayout(context).setContent(box).start(v -> loadingHttp()));
        }

    }

    private void initContent() {
        loadingContent(root, json);
        // The confirm button exists only once content is built, so it cannot save before a loaded
        // record is in json.
        rightButton("确定").onClick(v -> {
            Sys.closeInput(self);
            if (checkSave()) {
                saveEvent();
            }
        });
    }

    private void loadingHttp() {
        getLoadingHttp(new Json()
                .put("id", intentId)
        ).onEnd((c, m, j) -> {
            // The form is built from the response's "item" object, not from the whole response.
            json = j.j("item");
            initContent();
        }).start();
    }

    private void saveEvent() {
        getSavingHttp(json).onEnd((c, m, j) -> {
            // Receives the saved "item" from the response, then closes this screen.
            BaseEditActivity.onFinish.run(j.j("item"));
            finish();
        }).startWithWaitDialog(self);
    }

    public abstract String getName();

    public abstract Http getLoadingHttp(Json json);

    public abstract void loadingContent(ThemeItemView root, Json json);

    public abstract boolean checkSave();

    public abstract Http getSavingHttp(Json json);

}
