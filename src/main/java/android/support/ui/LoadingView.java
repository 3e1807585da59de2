/*
 * A loading indicator with two modes. By default it spins an IconLoad icon beside a text that
 * switches between a start and a stop message. When built with an AniStyle, it drives that frame
 * animation and hides the text. start, stop and iconRotate each choose their branch by whether ani
 * is set.
 */
package android.support.ui;

import android.content.Context;
import android.support.ui.icon.IconLoad;

@SuppressWarnings("unused")
public class LoadingView extends IconView {
    private String stopMessage, startMessage;
    private AniStyle ani = null;

    public LoadingView(Context cx) {
        this(cx, "加载更多", "加载中 ...");
    }

    public LoadingView(Context cx, String stopMessage, String startMessage) {
        super(cx);
        iconWidth(dp(26)).text(stopMessage);
        // text only stores the two messages; the label already shows stopMessage from the line
        // above, and start and stop swap it.
        text(stopMessage, startMessage);
        iconPadding(dp(3)).icon(new IconLoad(dp(2.3f), 0xff555555));
    }

    public LoadingView(Context cx, AniStyle ani, int width, int height) {
        super(cx);
        text.visible(GONE);
        // Assigns ani and uses it as the icon resource in one step; this is the only constructor
        // that sets ani.
        icon.res(this.ani = ani);
        icon.pos(new Poi(width, height));
    }

    public LoadingView text(String stopMessage, String startMessage) {
        this.stopMessage = stopMessage;
        this.startMessage = startMessage;
        return this;
    }

    public LoadingView iconRotate(float angle) {
        if (ani == null) {
            icon.rotation(angle);
        } else {
            // Maps a rotation angle to a frame. With 12 frames, 90 degrees gives frame 3, -90
            // gives 3 after abs, and 400 gives 13, which is clamped to 11.
            int frame = (int) (angle * ani.getNumberOfFrames() * 1f / 360);
            frame = Math.min(Math.abs(frame), ani.getNumberOfFrames() - 1);
            ani.selectDrawable(frame);
        }
        return this;
    }

    public LoadingView start() {
        if (ani == null) {
            text.txt(startMessage);
            // Makes one turn from 0 to 360 degrees every 800 ms, with a count of -1 passed to Ani.
            icon.ani(new Ani().time(800).type(0).rotate(0, 360)
                    .mode(1).count(-1));
        } else {
            ani.start();
        }
        return this;
    }

    public LoadingView stop() {
        if (ani == null) {
            text.txt(stopMessage);
            icon.clearAnimation();
        } else {
            ani.stop();
        }
        return this;
    }

}
