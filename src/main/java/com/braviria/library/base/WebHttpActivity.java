/*
 * Shows a titled web page whose source comes from intent extras. A "url" extra is fetched in the
 * background, passed through onHtml and rendered, or replaced by an error view if the reply is
 * blank. An "html" extra is rendered directly. Margin extras inset the WebView, and a loading
 * indicator covers it until the page finishes.
 */
package com.braviria.library.base;

import android.os.Bundle;
import android.support.tool.Color;
import android.support.tool.HttpPost;
import android.support.ui.LoadingLayout;
import android.support.ui.Pos;
import android.support.ui.WebView;

import com.braviria.library.project.ProjectApplication;
import com.braviria.library.project.ProjectWhiteTitleActivity;
import com.braviria.library.view.ErrorView;

public abstract class WebHttpActivity extends ProjectWhiteTitleActivity {
    public WebView web;
    public LoadingLayout loading;

    /**
     * Subclasses rewrite fetched text before it is rendered; only the "url" path calls this, not
     * the "html" extra.
     */
    public abstract String onHtml(String html);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setExitButton().setTitle(getIntentString("title"));
        setContentView(loading = new LoadingLayout(context).setContent(web = new WebView(context)).back(Color.WHITE));
        web.pos(new Pos(Pos.MATCH,Pos.MATCH)
                .margin(getIntentInt("margin-left",0),getIntentInt("margin-top",0),getIntentInt("margin-right",0),getIntentInt("margin-bottom",0)));
        loading.startLoading();
        // The spinner started above stays up until the WebView reports the page finished.
        web.onWebFinish(i->loading.stopLoading());

        if (getIntent().hasExtra("url")) {
            ProjectApplication.log("访问页面："+getIntentString("url"));
            new HttpPost(getIntentString("url")).get().onEnd(context, html -> {
                // A null or whitespace-only reply replaces the whole content, loading layout
                // included, with an error view.
                if (html==null||html.trim().equals("")){
                    setContentView(new ErrorView(context));
                }else {
                    // An explicit "title" extra wins; otherwise the page's own title is copied to
                    // the title bar as it changes.
                    if (!getIntent().hasExtra("title"))web.onTitleChange(title -> setTitle(title));
                    web.html(onHtml(html), null);
                }
            }).startThread();
        } else if (getIntent().hasExtra("html"))
            web.html(getIntentString("html"), null);
    }

}
