/*
 * Form row whose value is the text of a LoadingView, followed by a fixed 12dp icon at the right. A
 * tap set through onClick(Call) shows and starts the loading indicator, then runs the callback
 * through the library's Thread wrapper with this row as argument. Its onEnd runnable stops the
 * indicator and hides the icon again, and the callback can set the result with value(String).
 */
package com.braviria.library.edit;

import android.content.Context;
import android.support.attach.Call;
import android.support.ui.ImageView;
import android.support.ui.LoadingView;
import android.support.ui.Poi;
import android.support.ui.icon.IconInto;
import android.view.View;

/**
 * 按钮信息行
 */
public class ValueButtonTaskView extends ValueBaseView {
    public LoadingView loadingView;

    public ValueButtonTaskView(Context context, String text) {
        super(context, text);

        layoutRoot.add(loadingView = new LoadingView(context, "", ""), new Poi().toVCenter().right(dp(5)));
        // The icon stays hidden until a task starts.
        loadingView.icon.visible(View.GONE);
        loadingView.icon.padding(dp(5));
        // Uses the font size at construction time; a later size() call does not reach it.
        loadingView.text.size(fontSize);

        layoutRoot.add(new ImageView(context).res(new IconInto(dp(1.6f), 0xFFAAAAAA)), new Poi(dp(12), dp(12)).toVCenter().right(paddingSize));
    }

    @Override
    public ValueButtonTaskView must() {
        super.must();
        return this;
    }

    @Override
    public boolean check() {
        // Passes once the trimmed text is non-empty.
        return !value().equals("");
    }

    public ValueButtonTaskView onClick(Call<ValueButtonTaskView> onClick) {
        super.onClick(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.icon.visible(View.VISIBLE);
                loadingView.start();

                new android.support.tool.Thread(new Runnable() {
                    @Override
                    public void run() {
                        onClick.run(ValueButtonTaskView.this);
                    }
                }).onEnd(context, new Runnable() {
                    @Override
                    public void run() {
                        loadingView.stop();
                        loadingView.icon.visible(View.GONE);
                    }
                }).start();
            }
        });
        return this;
    }

    public ValueButtonTaskView value(String value) {
        loadingView.text(value, value);
        loadingView.text(value);
        return this;
    }

    public String value() {
        return loadingView.text.getText().toString().trim();
    }

    /**
     * Empty or non-numeric text gives 0 rather than an exception, so this cannot be told apart
     * from a stored zero.
     */
    public int valueInteger() {
        try {
            return Integer.parseInt(value());
        } catch (Exception e) {
            return 0;
        }
    }
}
