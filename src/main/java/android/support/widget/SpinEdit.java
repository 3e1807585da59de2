/*
 * Number stepper with a minus button, a value label and a plus button side by side, each taking an
 * equal share of the width. Every change, whether from the buttons or from value, min or max, goes
 * through value. value only accepts numbers from min to max, then updates the label and calls
 * onChange.
 */
package android.support.widget;

import android.content.Context;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.view.View;

public class SpinEdit extends LinearLayout {

    /**
     * The range defaults to 0 to 100, and the value starts at 0.
     */
    public int min;
    public int max = 100;
    public int value;
    private Call<Integer> onChange;

    /**
     * Field initializers run after the superclass constructor and in declaration order, so getItem
     * adds the three views as minus, value, plus.
     */
    public TextView sub = getItem("-").size(sp(18)).color(Color.GRAY, Color.FONT).onClick(onClick(-1));
    public TextView txt = getItem("0");
    public TextView add = getItem("+").size(sp(16)).color(Color.GRAY, Color.FONT).onClick(onClick(+1));

    public SpinEdit(Context context) {
        super(context);

        radius(dp(5));
    }

    public SpinEdit min(int min){
        this.min = min;
        // Pulls the value up to the new bound; for example, 0 becomes 5 after min(5).
        if(value < min) value(min);
        return this;
    }

    public SpinEdit max(int max){
        this.max = max;
        if(value > max) value(max);
        return this;
    }

    public SpinEdit value(int value){
        // Out-of-range input is ignored silently, so pressing plus at 100 with the default max
        // leaves 100 and fires no onChange.
        if(value >= min && value <= max) {
            this.value = value;
            txt.txt(String.valueOf(value));
            if(onChange != null) onChange.run(value);
        }
        return this;
    }

    public SpinEdit color(int color){
        txt.color(color);
        return this;
    }

    public SpinEdit color(int a, int b){
        txt.color(a,b);
        return this;
    }

    public SpinEdit onChange(Call<Integer> onChange){
        this.onChange = onChange;
        return this;
    }

    public SpinEdit radius(int radius){
        // Minus gets rounded left corners, plus gets rounded right corners and the label gets only
        // top and bottom lines, so the three read as one box.
        sub.back(
                new Style(Color.WHITE).radius(radius,0,0,radius).stroke(1, Color.LIGHTGRAY),
                new Style(Color.BACK).radius(radius,0,0,radius).stroke(1, Color.LIGHTGRAY));
        add.back(
                new Style(Color.WHITE).radius(0,radius,radius,0).stroke(1, Color.LIGHTGRAY),
                new Style(Color.BACK).radius(0,radius,radius,0).stroke(1, Color.LIGHTGRAY)
        );
        txt.back(
                new Style(Color.WHITE).line(0,1,0,1)
        );
        return this;
    }

    private TextView getItem(String txt){
        TextView view = new TextView(context).txt(txt).toCenter();
        SpinEdit.this.add(view, new Poi(Pos.MATCH, Pos.MATCH, 1f));
        return view;
    }

    private OnClickListener onClick(final int append){
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinEdit.this.value(SpinEdit.this.value + append);
            }
        };
    }
}
