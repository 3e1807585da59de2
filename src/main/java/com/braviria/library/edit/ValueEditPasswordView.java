/*
 * A text-entry row with password input and an eye icon on the right, starting hidden. Each tap
 * flips visible, swaps the icon between the show and hide images, and passes the flag to
 * inputTypePassword.
 */
package com.braviria.library.edit;

import android.content.Context;
import android.support.ui.ImageView;
import android.view.View;

import com.braviria.library.R;

public class ValueEditPasswordView extends ValueEditView {

    public boolean visible = false;

    public ValueEditPasswordView(Context context, String text, String hint) {
        super(context, text, hint);

        edit.inputTypePassword();
        right(R.mipmap.icon_edit_password_hide, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because right(int, listener) builds an ImageView and sets this
                // listener on that same view.
                ImageView icon = (ImageView) v;
                visible = !visible;
                icon.res(visible ? R.mipmap.icon_edit_password_show : R.mipmap.icon_edit_password_hide);
                edit.inputTypePassword(visible);
            }
        });
    }

    @Override
    public ValueEditPasswordView size(float size) {
        super.size(size);
        return this;
    }

    @Override
    public ValueEditPasswordView padding(int padding) {
        super.padding(padding);
        return this;
    }

    @Override
    public ValueEditPasswordView must() {
        super.must();
        return this;
    }
}
