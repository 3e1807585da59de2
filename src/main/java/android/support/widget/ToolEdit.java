/*
 * A toolbar row built on ToolLayout that wraps a single-line EditText, with the title as its hint.
 * It can add a left icon and a clear button. value() returns the trimmed text. Only the listener
 * installed by clearButton calls onChange, so onChange is never called unless clearButton is used.
 * Both onChange and clearOnClick are read when each event fires, so they can be set before or
 * after clearButton.
 */
package android.support.widget;

import android.content.Context;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.ui.EditText;
import android.support.ui.ImageView;
import android.support.ui.Selector;
import android.support.ui.Style;
import android.support.ui.ToolLayout;
import android.support.ui.icon.IconDel;
import android.view.View;

public class ToolEdit extends ToolLayout {
    public ImageView icon, clear;
    public EditText edit;
    /**
     * This runs after the clear button has emptied the field.
     */
    public Call<ToolEdit> clearOnClick;
    public EditText.CallTextChanged onChange;

    public ToolEdit(Context c, String title) {
        super(c);
        // edit must exist before initClass, which sets its hint and background and places it in
        // the center.
        edit = new EditText(c);
        initClass(title);
    }

    /**
     * Input that is only whitespace gives "".
     */
    public String value() {
        return edit.getText().toString().trim();
    }

    public ToolEdit isPassword(boolean value) {
        this.edit.inputTypePassword(value);
        return this;
    }

    public ToolEdit onChange(EditText.CallTextChanged onChange) {
        this.onChange = onChange;
        return this;
    }

    public ToolEdit clearOnClick(Call<ToolEdit> clearOnClick) {
        this.clearOnClick = clearOnClick;
        return this;
    }

    private void initClass(String title) {
        // The default has top and bottom lines; lineBottom keeps only the bottom one.
        line(0, 1, 0, 1);
        centerPanel.padding(dp(1));
        edit.hint(title).back(Color.WHITE).singleLine(true);
        center(edit);
    }

    public ToolEdit lineBottom() {
        return line(0, 0, 0, 1);
    }

    public ToolEdit line(int leftLine, int topLine, int rightLine, int bottomLine) {
        // Unlike ToolButton, this background has no press ripple.
        back(new Style(Color.WHITE).line(leftLine, topLine, rightLine, bottomLine));
        return this;
    }

    public ToolEdit icon(int res, int padding) {
        left(icon = new ImageView(context).res(res).padding(padding));
        return this;
    }

    public ToolEdit icon(String res, int padding) {
        left(icon = new ImageView(context).res(res).padding(padding));
        return this;
    }

    public ToolEdit icon(int res) {
        return icon(res, 0);
    }

    public ToolEdit icon(String res) {
        return icon(res, 0);
    }

    public ToolEdit clearButton() {
        return clearButton(dp(5));
    }

    public ToolEdit clearButton(int spacing) {
        right(clear = new ImageView(context).res(new IconDel(dp(1.5f), Color.WHITE)).padding(spacing),
                dp(20), dp(15), dp(15), dp(15), dp(15));
        clear.back(new Selector(0x99dcdcdc, 0xffdcdcdc, dp(20)));
        clear.onClick(new OnClickListener() {
            public void onClick(View v) {
                edit.txt("");
                if (clearOnClick != null) {
                    clearOnClick.run(ToolEdit.this);
                }
            }
        }).visible(GONE);
        edit.onChange(new EditText.CallTextChanged() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw text length is tested without trimming, so a single space shows the
                // clear button even though value() returns "".
                if (s.toString().length() > 0) {
                    clear.visible(VISIBLE);
                } else {
                    clear.visible(GONE);
                }
                // Each change is forwarded to the caller's listener after the clear button is
                // updated.
                if (onChange != null) {
                    onChange.onTextChanged(s, start, before, count);
                }
            }
        });
        return this;
    }
}
