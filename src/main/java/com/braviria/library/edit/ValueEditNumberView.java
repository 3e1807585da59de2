/*
 * An EditText whose value can also be changed by a mostly horizontal drag, once one of the
 * setXType methods has been called. ACTION_DOWN records the start point and takes the start value
 * from onStartValue. Each move or up event then passes the horizontal distance to onValue, which
 * scales it, clamps it and writes the text. Each setter installs both callbacks together with
 * valueType, so any type other than None means both callbacks are present. fillvalue carries the
 * last unclamped dragged value from one gesture to the next.
 */
package com.braviria.library.edit;

import android.content.Context;
import android.support.attach.Call;
import android.support.attach.CallBack;
import android.support.tool.ArrayList;
import android.support.tool.Screen;
import android.support.tool.Str;
import android.support.ui.EditText;
import android.text.InputType;
import android.view.MotionEvent;

import com.braviria.library.project.ProjectApplication;

public class ValueEditNumberView extends EditText {

    public enum EditValueType {
        None, Integer, Float, String
    }

    public EditValueType valueType = EditValueType.None;

    public Call<Float> onValue = null;
    public CallBack<Float, Float> onStartValue = null;

    Screen screen;
    float startx, starty, startvalue;
    float fillvalue = 0;

    public interface getEditValue {
        float run(String value);
    }

    /**
     * Maps a drag distance in pixels to a value: a drag as wide as screen.dp(360) moves it by one
     * step. With step 30, screen.dp(360) of 1080 and a start of 5, a 540-pixel drag right gives 5
     * + 30 × 540 / 1080 = 20; dragging left subtracts.
     */
    private Call<Float> getOnValue(float step, Call<Float> run) {
        return new Call<Float>() {
            @Override
            public void run(Float distance) {
                fillvalue = startvalue + step * distance / screen.dp(360);
                run.run(fillvalue);
            }
        };
    }

    private CallBack<Float, Float> getOnStartValue(getEditValue runValue) {
        return new CallBack<Float, Float>() {
            @Override
            public Float run(Float value) {
                // The incoming argument is ignored. Empty text resumes from the previous dragged
                // value, and text the parser rejects is logged and does the same.
                if (getString().equals("")) {
                    return fillvalue;
                } else {
                    try {
                        return runValue.run(getString());
                    } catch (Exception e) {
                        ProjectApplication.log(e.getMessage());
                        return fillvalue;
                    }
                }
            }
        };
    }

    public ValueEditNumberView(Context context) {
        super(context);
        screen = new Screen(context);
    }

    public ValueEditNumberView setIntegerType(float step, final int min, final int max) {
        valueType = EditValueType.Integer;
        inputTypeNumber(min, max);
        onStartValue = getOnStartValue(new getEditValue() {
            @Override
            public float run(String value) {
                return Float.parseFloat(value);
            }
        });
        onValue = getOnValue(step, new Call<Float>() {
            @Override
            public void run(Float value) {
                // intValue truncates toward zero before clamping, so 3.9 becomes 3 and -0.5
                // becomes 0.
                int v = value.intValue();
                v = Math.min(Math.max(v, min), max);
                txt(String.valueOf(v));
            }
        });
        return this;
    }

    public ValueEditNumberView setFloatType(float step, final float min, final float max, final int length) {
        valueType = EditValueType.Float;
        inputTypeDecimal(length);
        onStartValue = getOnStartValue(new getEditValue() {
            @Override
            public float run(String value) {
                return Float.parseFloat(value);
            }
        });
        onValue = getOnValue(step, new Call<Float>() {
            @Override
            public void run(Float value) {
                float v = Math.min(Math.max(value, min), max);
                // The value is clamped first, then formatted to length decimal places by
                // Str.formatFloat.
                txt(String.valueOf(Str.formatFloat(v, length)));
            }
        });
        return this;
    }

    public ValueEditNumberView setStringType(float step, final ArrayList<String> list) {
        valueType = EditValueType.String;
        inputType(InputType.TYPE_CLASS_TEXT);
        onStartValue = getOnStartValue(new getEditValue() {
            @Override
            public float run(String value) {
                // Text not in the list gives -1, so a drag starts just before the first entry.
                return list.indexOf(value);
            }
        });
        onValue = getOnValue(step, new Call<Float>() {
            @Override
            public void run(Float value) {
                int v = value.intValue();
                // Clamped to a valid index, so dragging past either end stays on the first or last
                // entry.
                v = Math.max(Math.min(v, list.size() - 1), 0);
                txt(list.get(v));
            }
        });
        return this;
    }

    // a mostly horizontal drag changes the value instead of editing the text
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (valueType != EditValueType.None) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startx = event.getX();
                    starty = event.getY();
                    startvalue = onStartValue.run(fillvalue);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    float moveX = event.getX() - startx;
                    float moveY = event.getY() - starty;
                    // A drag counts as horizontal only when the x distance is more than twice the
                    // y distance. With dx 50 and dy 20 it passes (50 > 40); with dy 30 it fails
                    // and the event goes to normal text handling.
                    if (Math.abs(moveX) > Math.abs(moveY) * 2.0f) {
                        onValue.run(moveX);
                        // Returning true keeps this event from the superclass touch handling.
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
