/*
 * A text-entry row limited to the number keyboard with maxEms 18; must() is overridden only so
 * that chaining keeps this type.
 */
package com.braviria.library.edit;

import android.content.Context;
import android.text.InputType;

public class ValueEditCardView extends ValueEditView {

    public ValueEditCardView(Context context, String text, String hint) {
        super(context, text, hint);

        edit.inputType(InputType.TYPE_CLASS_NUMBER).maxEms(18);
    }

    @Override
    public ValueEditCardView must() {
        super.must();
        return this;
    }
}
