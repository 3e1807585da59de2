/*
 * Shows a text-input dialog whose body is a bordered row holding one EditText. Callers choose
 * onSelectEdit, where OK runs the optional onEditCheck and passes the trimmed text on only when
 * the check passes, or onSelectTask, which runs the callback with the text behind a loading
 * overlay. onEditCustom, if set, is applied to the EditText on every show.
 */
package com.braviria.library.base;

import android.support.attach.AniType;
import android.support.attach.Call;
import android.support.tool.Activity;
import android.support.tool.Color;
import android.support.tool.Sys;
import android.support.ui.EditText;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;

/**
 * 输入对话框
 */
public class EditDialog extends BaseDialog {

    /**
     * This hides BaseDialog.activity.
     */
    public Activity activity;
    public OnEditCheck onEditCheck = null;
    public Call<EditText> onEditCustom = null;
    public LinearLayout layout;
    public EditText edit;

    public EditDialog(Activity activity, String title, CharSequence hint) {
        // Slides in from the top. The EditText takes the row's remaining width through weight 1,
        // inside a grey rounded border.
        super(activity, activity.dp(300f));
        this.activity = activity;
        aniType(AniType.FROMTOP);
        layoutClient.padding(dp(20), dp(30), dp(20), dp(10));
        title(title);
        contentView(layout = new LinearLayout(context));
        layout.add(edit = new EditText(context), new Poi(Pos.MATCH, Pos.CONTENT, 1));
        layout.back(new Style(0).radius(dp(3)).stroke(1, Color.LIGHTGRAY));
        edit.hint(hint).padding(dp(8)).back(0);
    }

    public EditDialog onEditCheck(OnEditCheck onEditCheck){
        this.onEditCheck = onEditCheck;
        return this;
    }

    public EditDialog onEditCustom(Call<EditText> onEditCustom){
        this.onEditCustom = onEditCustom;
        return this;
    }

    //设置默认值
    public EditDialog value(String value){
        edit.txt(value);
        return this;
    }

    //取得结果
    public String value(){
        // The text is trimmed, so "  abc " gives "abc".
        return edit.getText().toString().trim();
    }

    //确定，取消回调
    public EditDialog onSelectEdit(Call<String> onSelect){
        button("取消", new Call<BaseDialog>() {
            @Override
            public void run(BaseDialog dialog) {
                dialog.dismiss();
            }
        }, "确定", new Call<BaseDialog>() {
            @Override
            public void run(BaseDialog dialog) {
                Sys.closeInput(activity);
                // With no check set, OK counts as passing. A false check keeps the dialog open
                // with the keyboard already closed.
                if (onEditCheck == null || onEditCheck.run(EditDialog.this)){
                    onSelect.run(value());
                    dismiss();
                }
            }
        });
        return this;
    }

    //异步任务回调（请注意对话框显示的取消和确定方法已不接受外部设置）
    public EditDialog onSelectTask(Call<String> onSelect){
        // The callback runs inside the task set up by buttonwait, and the dialog dismisses once
        // that task ends.
        buttonwait(d->{
            onSelect.run(value());
        });
        return this;
    }

    //验证接口
    public interface OnEditCheck{

        boolean run(EditDialog dialog);

    }

    //显示
    @Override
    public void show() {
        if (onEditCustom != null) onEditCustom.run(edit);
        super.show();
    }
}
