/*
 * A text-entry row limited to the number keyboard with maxEms 11, which the code row reads as its
 * phone source; the overrides only keep this type when chaining.
 */
package com.braviria.library.edit;

import android.content.Context;
import android.text.InputType;

public class ValueEditPhoneView extends ValueEditView {

    public ValueEditPhoneView(Context context, String text, String hint) {
        super(context, text, hint);

        edit.inputType(InputType.TYPE_CLASS_NUMBER).maxEms(11);

    }

    @Override
    public ValueEditPhoneView value(String value) {
        super.value(value);
        return this;
    }

    @Override
    public ValueEditPhoneView must() {
        super.must();
        return this;
    }
}
