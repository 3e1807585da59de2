/*
 * Provides labelled input rows: a left icon plus an EditText, with nested variants for
 * phone/username, code/password, name, generic string and ID card input. Each variant's check()
 * enforces a length or format rule and shows a failure toast when it fails. The icon resource ids
 * are static fields that the constructors and setType read at the time of the call.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.custom.WaitTextView;
import android.support.tool.Activity;
import android.support.tool.Color;
import android.support.tool.Str;
import android.support.ui.EditText;
import android.support.ui.ImageView;
import android.support.ui.Pos;
import android.support.ui.ToolLayout;
import android.text.InputType;
import android.view.View;

import com.braviria.library.R;
import com.braviria.library.base.MessageToast;

public class InputLayout extends ToolLayout {
    /**
     * Defaults for the icon ids the phone and code layouts use. initIcon overwrites them for every
     * layout built after it runs.
     */
    public static int iconcode = R.mipmap.icon_edit_code,
            iconphone = R.mipmap.icon_edit_phone,
            iconusernmae = R.mipmap.icon_edit_username,
            iconpassword = R.mipmap.icon_edit_password,
            iconhidepassword = R.mipmap.icon_edit_password_hide,
            iconshowpassword = R.mipmap.icon_edit_password_show;

    public InputLayout(Context context, String hint, int image) {
        this(context, 0, hint, image);
    }

    public InputLayout(Context context, int style, String hint, int image) {
        super(context, style);

        icon = leftImage(image, dp(14));
        edit = new EditText(context).hint(hint).back(0);
        center(edit, Pos.MATCH);
    }

    /**
     * Must run before the layouts are constructed; already-built layouts keep their icons until
     * setType is called again. InputNameLayout, InputStringLayout and InputCardLayout read
     * R.mipmap ids directly, so this call does not affect them.
     */
    public static void initIcon(int phone, int code, int username, int password, int hide, int show) {
        iconphone = phone;
        iconcode = code;
        iconusernmae = username;
        iconpassword = password;
        iconhidepassword = hide;
        iconshowpassword = show;
    }

    public ImageView icon;
    public EditText edit;

    /**
     * The hint is the same colour at alpha 150, so it reads as a lighter version of the text.
     */
    public InputLayout color(int color) {
        icon.color(color);
        edit.color(color).hintColor(Color.setAlpha(color, 150));
        return this;
    }

    public String value() {
        return edit.getText().toString().trim();
    }

    public static class InputPhoneLayout extends InputLayout {
        public InputPhoneLayout(Context context) {
            this(context, 0);
        }

        public InputPhoneLayout(Context context, int style) {
            super(context, style, "请输入您的手机号码", iconphone);
            setType(true);
        }

        public boolean isphone = true;

        /**
         * Switching mode swaps the icon, the hint, the keyboard type and maxEms (11 for phone, 20
         * for username), and clears any typed text. This setType call in the constructor is why
         * the hint passed to super is replaced straight away.
         */
        public InputPhoneLayout setType(boolean isPhone) {
            isphone = isPhone;
            icon.res(isPhone ? iconphone : iconusernmae);
            edit.hint(isPhone ? "请输入手机号码" : "请输入用户名");
            edit.inputType(isPhone ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT).maxEms(isPhone ? 11 : 20).txt("");
            return this;
        }

        /**
         * Phone mode first requires exactly 11 characters and only then checks the format with
         * Str.isPhone, so a 10-digit entry shows the length message, not the format one. Username
         * mode accepts any value of 2 or more characters.
         */
        public boolean check() {
            if (isphone) {
                boolean res = !((value().length() != 11));
                if (!res) MessageToast.failure(getContext(), "手机号长度不正确!");
                else {
                    res = Str.isPhone(value());
                    if (!res) MessageToast.failure(getContext(), "手机号格式错误!");
                }
                return res;
            } else {
                boolean res = value().length() >= 2;
                if (!res) MessageToast.failure(edit.getContext(), "用户名长度不能少于2位!");
                return res;
            }
        }
    }

    public static class InputCodeLayout extends InputLayout {
        public InputCodeLayout(Activity activity) {
            this(activity, 0);
        }

        public InputCodeLayout(Activity activity, int style) {
            super(activity.context, style, "请输入验证码", iconcode);
            wtext = new WaitTextView(activity);
            right(wtext, Pos.CONTENT, 0, dp(13), 0, dp(13));
            wtext.txt("发送验证码").color(Color.GRAY).size(sp(12)).toCenter().padding(dp(10), 0, dp(10), 0);
            // The visibility toggle flips isHide and swaps between the password and
            // visible-password variations of text input, updating its icon to match. It starts
            // hidden (GONE) and only shows in password mode.
            hidePassword = rightImage(iconhidepassword, dp(15)).onClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isHide = !isHide;
                    edit.inputType(InputType.TYPE_CLASS_TEXT | (isHide ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                    hidePassword.res(isHide ? iconhidepassword : iconshowpassword);
                }
            }).visible(View.GONE);

            setType(true);
        }

        public WaitTextView wtext;
        public ImageView hidePassword;
        private boolean isHide = true;
        public boolean iscode = true;

        /**
         * Code mode shows the send-code WaitTextView and hides the toggle; password mode does the
         * opposite. isHide is reset to true so a new password field always starts masked.
         */
        public InputCodeLayout setType(boolean iscode) {
            this.iscode = iscode;
            wtext.visible(iscode ? View.VISIBLE : View.GONE);
            hidePassword.visible(iscode ? View.GONE : View.VISIBLE);
            isHide = true;
            hidePassword.res(iconhidepassword);
            icon.res(iscode ? iconcode : iconpassword);
            edit.hint(iscode ? "请输入验证码" : "请输入密码");
            edit.inputType(iscode ? InputType.TYPE_CLASS_NUMBER : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))
                    .maxEms(iscode ? 6 : 20).txt("");
            return this;
        }

        /**
         * A code must be exactly 6 characters, while a password needs at least 6: "12345" fails
         * both, and "1234567" passes only as a password.
         */
        public boolean check() {
            boolean res = (iscode && value().length() == 6) || (!iscode && value().length() >= 6);
            if (!res)
                MessageToast.failure(getContext(), iscode ? "验证码长度不正确!" : "密码长度不正确!");
            return res;
        }
    }

    public static class InputNameLayout extends InputLayout {
        public InputNameLayout(Context context) {
            this(context, "请输入真实姓名");
        }

        public InputNameLayout(Context context, String hint) {
            this(context, 0, hint);
        }

        public InputNameLayout(Context context, int style, String hint) {
            super(context, style, hint, R.mipmap.icon_edit_username);
            edit.maxEms(16);
        }

        public boolean check() {
            boolean res = value().length() >= 2;
            if (!res) MessageToast.failure(edit.getContext(), "姓名长度不能少于2位!");
            return res;
        }
    }

    public static class InputStringLayout extends InputLayout {
        public InputStringLayout(Context context, int style, String hint, int min, int max) {
            super(context, style, hint, R.mipmap.icon_edit_username);
            edit.maxEms(max);
            minlength = min;
        }

        /**
         * Minimum trimmed length that check() requires.
         */
        public int minlength;

        /**
         * The failure message comes from the hint with its "请输入" prefix removed, so a hint "请输入昵称"
         * with min 2 yields "昵称长度不能少于2位!".
         */
        public boolean check() {
            boolean res = value().length() >= minlength;
            if (!res)
                MessageToast.failure(edit.getContext(), edit.getHint().toString().replace("请输入", "") + "长度不能少于" + minlength + "位!");
            return res;
        }
    }

    public static class InputCardLayout extends InputLayout {
        public InputCardLayout(Context context) {
            this(context, 0);
        }

        public InputCardLayout(Context context, int style) {
            super(context, style, "请输入身份证号码", R.mipmap.icon_edit_card);
            edit.inputType(InputType.TYPE_CLASS_TEXT).maxEms(18);
        }

        /**
         * Only the length is tested (18 or more characters), not the characters themselves.
         */
        public boolean check() {
            boolean res = value().length() >= 18;
            if (!res) MessageToast.failure(edit.getContext(), "身份证号码长度不正确!");
            return res;
        }
    }
}
