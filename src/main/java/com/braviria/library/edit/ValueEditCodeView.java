/*
 * A number entry row with maxEms 6 and a send button on its right. Tapping the button calls
 * Func.httpSendCode with the given type and the linked phone row's current text.
 */
package com.braviria.library.edit;

import android.support.custom.Res;
import android.support.custom.WaitTextView;
import android.support.ui.Poi;
import android.text.InputType;

import com.braviria.library.base.Func;
import com.braviria.library.project.ProjectActivity;

public class ValueEditCodeView extends ValueEditView {

    public WaitTextView waitText;

    public ValueEditCodeView(ProjectActivity activity, String text, String hint, ValueEditPhoneView phone, String type) {
        super(activity.context, text, hint);

        edit.inputType(InputType.TYPE_CLASS_NUMBER).maxEms(6);

        right(waitText = new WaitTextView(activity), v -> {
            Func.httpSendCode(activity, type, phone.value());
        }, new Poi().toVCenter());

        waitText.txt("发送验证码").color(Res.DeepBlue).size(sp(12)).toCenter().padding(dp(10));

        // The wait text's check hook is given the phone row's check(), which toasts and returns
        // false when that row is required and empty.
        waitText.oncheck(waitText -> phone.check());
    }

    @Override
    public ValueEditCodeView must() {
        super.must();
        return this;
    }
}
