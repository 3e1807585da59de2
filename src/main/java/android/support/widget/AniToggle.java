/*
 * Draws a two-state switch: a rounded track whose fill color changes and a round knob that slides
 * from the left end to the right end. update paints the track, the inner client and the knob for a
 * given knob offset, stroke width and color. clickEvent animates those values between the off and
 * on states and reports the new state to onChange only on a user click. check sets the state with
 * no callback and no visible animation.
 */
package android.support.widget;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.attach.Call;
import android.support.custom.Res;
import android.support.tool.Color;
import android.support.ui.AniValue;
import android.support.ui.ImageView;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.view.View;

@SuppressWarnings("unused")
public class AniToggle extends RelativeLayout {
    public static final String AUTHOR = "example_author";
    public RelativeLayout layout;
    public RelativeLayout client;
    public ImageView button;
    public boolean check = false;
    private final int width, height;
    private final int margin;
    private int normalColor = Color.LIGHTGRAY;
    private int selectColor = Res.DeepGreen;
    private int buttonColor = Color.WHITE;
    private Call<Boolean> onChange;

    public AniToggle(Context context, int width, int height, int margin) {
        super(context);
        // Zero means use the default: 60dp wide, 30dp high and a 2dp margin. With those defaults
        // the knob is a 30dp square that travels width - height = 30dp.
        this.width = width == 0 ? dp(60) : width;
        this.height = height == 0 ? dp(30) : height;
        this.margin = margin == 0 ? dp(2) : margin;
        add(layout = new RelativeLayout(context), new Pos(this.width, this.height).toCenter()).onClick(onClick());
        layout.add(client = new RelativeLayout(context)).add(button = new ImageView(context));
        update(0, this.margin, normalColor);
    }

    public AniToggle(Context context) {
        this(context, 0, 0, 0);
    }

    public AniToggle color(int selectColor) {
        return color(Color.LIGHTGRAY, selectColor, Color.WHITE);
    }

    public AniToggle color(int normalColor, int selectColor, int buttonColor) {
        this.normalColor = normalColor;
        this.selectColor = selectColor;
        this.buttonColor = buttonColor;
        // Repaints at once in the current state. On places the knob at width - height with stroke
        // height / 2 and selectColor; off places it at 0 with stroke margin and normalColor.
        update(check ? width - height : 0, check ? height / 2 : margin, check ? selectColor : normalColor);
        return this;
    }

    public AniToggle check(boolean check) {
        // Stores the inverse because clickEvent flips the flag. For example, check(true) stores
        // false, then clickEvent makes it true and moves to the on state in 0 ms without calling
        // onChange.
        this.check = !check;
        clickEvent(false);
        return this;
    }

    public AniToggle onChange(Call<Boolean> callback) {
        this.onChange = callback;
        return this;
    }

    private void update(int left, int margin, int color) {
        layout.back(new Style(color).radius(height / 2));
        client.back(new Style(buttonColor).radius(height).stroke(margin, color));
        // client and button share the same left offset. The knob's stroke always uses the margin
        // field, while client's stroke uses the animated margin argument, which grows to height /
        // 2 when on.
        client.pos(new Pos(Pos.MATCH, Pos.MATCH).left(left));
        button.back(
                new Style(buttonColor).radius(height).stroke(this.margin, color),
                new Style(Color.setAlpha(buttonColor, 150)).radius(height).stroke(this.margin, color)
        ).pos(new Pos(height, height).left(left));
    }

    private void clickEvent(boolean callback) {
        int startColor = check ? selectColor : normalColor;
        int endColor = check ? normalColor : selectColor;
        check = !check;
        // The callback sees the new state before the animation starts.
        if (callback && onChange != null)
            onChange.run(check);

        // Each ARGB channel is interpolated on its own so the track color blends from one color to
        // the other, while left and margin move to the target state's values.
        new AniValue(
                AniValue.ofInt("left", check ? 0 : width - height, check ? width - height : 0),
                AniValue.ofInt("margin", check ? margin : height / 2, check ? height / 2 : margin),
                AniValue.ofInt("alpha", Color.alpha(startColor), Color.alpha(endColor)),
                AniValue.ofInt("red", Color.red(startColor), Color.red(endColor)),
                AniValue.ofInt("green", Color.green(startColor), Color.green(endColor)),
                AniValue.ofInt("blue", Color.blue(startColor), Color.blue(endColor))
        ).type(4).onValue(new Call<AniValue.Value>() {
            @Override
            public void run(AniValue.Value value) {
                int left = value.i("left");
                int margin = value.i("margin");
                int alpha = value.i("alpha");
                int red = value.i("red");
                int green = value.i("green");
                int blue = value.i("blue");
                update(left, margin, Color.argb(alpha, red, green, blue));
            }
        }).time(callback ? 300 : 0).start();
    }

    private View.OnClickListener onClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvent(true);
            }
        };
    }
}
