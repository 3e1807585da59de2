/*
 * A layout that keeps its children in an inner layoutContent and, while a background task runs,
 * hides that content and shows a spinning LoadingView over it. start calls startLoading on the
 * calling thread and runs the task on an android.support.tool.Thread after a short sleep. When the
 * task completes it calls stopLoading, which animates the content in and the overlay out, then
 * clears isLoading and runs the caller's callback. add, removeView, removeAllViews and padding are
 * redirected into layoutContent, so the overlay is reached only through super.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.attach.Call;
import android.support.tool.HttpPost;
import android.util.AttributeSet;
import android.view.animation.Animation;

public class LoadingLayout extends RelativeLayout {

    public LoadingView loadingView;
    public RelativeLayout layoutContent;
    /**
     * Set by startLoading and cleared only when stopLoading's fade-out animation ends, so a
     * startLoading call during that animation is ignored.
     */
    public boolean isLoading = false;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutContent = new RelativeLayout(context);
        // super.add is needed because this class's add is redirected into layoutContent; the inner
        // layout is the only child the outer layout gets here.
        super.add(layoutContent, new Pos(Pos.MATCH, Pos.MATCH));
    }

    public LoadingLayout setContent(android.view.View view) {
        // Both calls go through the overrides, so only layoutContent's children are replaced and a
        // loading overlay that is showing stays in place.
        removeAllViews();
        add(view, new Pos(Pos.MATCH, Pos.MATCH));
        return this;
    }

    public LoadingLayout startLoading() {
        if (!isLoading) {
            isLoading = true;
            // The content stays laid out but is made invisible with alpha 0 while the overlay
            // shows.
            layoutContent.alpha(0);
            if (loadingView != null) {
                // Any leftover overlay is dropped before a new one is added, so this method keeps
                // at most one LoadingView attached.
                super.removeView(loadingView);
            }
            // super.add places the overlay in the outer layout after layoutContent, so it is drawn
            // over the content at full size.
            super.add(loadingView = new LoadingView(context).start(), new Pos(Pos.MATCH, Pos.MATCH));
        }
        return this;
    }

    public LoadingLayout start(final Call<android.view.View> task, final Call<LoadingLayout> onEnd) {
        startLoading();
        new android.support.tool.Thread(new Runnable() {
            @Override
            public void run() {
                // The task runs on the thread created here after a 100 ms sleep, and it receives
                // this layout as its View argument.
                android.support.tool.Thread.sleep(100);
                task.run(LoadingLayout.this);
            }
        }).onEnd(context, new Runnable() {
            @Override
            public void run() {
                stopLoading(onEnd);
            }
        }).start();
        return this;
    }

    public LoadingLayout start(final Call<android.view.View> task) {
        return start(task, null);
    }

    public LoadingLayout start(final HttpPost httpPost) {
        return start(new Call<android.view.View>() {
            @Override
            public void run(android.view.View arg1) {
                // The HttpPost is started inside the task, and the loading state ends when that
                // call returns.
                httpPost.start();
            }
        });
    }

    public LoadingLayout stopLoading(final Call<LoadingLayout> onEnd) {
        // With no loading view there is nothing to hide, and onEnd is not called in that case.
        if (loadingView != null) {
            layoutContent.alpha(1);
            // Over 300 ms the content grows from 80% to full size while fading in, and the overlay
            // shrinks to nothing while fading out.
            layoutContent.ani(new Ani().time(300).scale(0.8f, 1f, 0.8f, 1f).alpha(0f, 1f));
            loadingView.ani(new Ani().time(300).scale(1f, 0f, 1f, 0f)
                    .alpha(1f, 0f).onEnd(new Call<Animation>() {
                        @Override
                        public void run(Animation arg1) {
                            // Cleanup waits until the overlay's animation ends.
                            // LoadingLayout.super.removeView is needed because this class's
                            // removeView only touches layoutContent.
                            LoadingLayout.super.removeView(loadingView);
                            loadingView = null;
                            isLoading = false;
                            if (onEnd != null) {
                                onEnd.run(LoadingLayout.this);
                            }
                        }
                    }));
        }
        return this;
    }

    public LoadingLayout stopLoading() {
        return stopLoading(null);
    }

    @Override
    public LoadingLayout add(android.view.View childView) {
        // Children added from outside go into layoutContent, so startLoading hides them along with
        // the rest of the content.
        layoutContent.add(childView);
        return this;
    }

    @Override
    public LoadingLayout add(android.view.View childView, Pos pos) {
        layoutContent.add(childView, pos);
        return this;
    }

    @Override
    public void removeView(android.view.View childView) {
        layoutContent.removeView(childView);
    }

    @Override
    public void removeAllViews() {
        layoutContent.removeAllViews();
    }

    @Override
    public LoadingLayout padding(int left, int top, int right, int bottom) {
        // Padding applies to layoutContent, so the loading overlay keeps the full size of the
        // layout.
        layoutContent.padding(left, top, right, bottom);
        return this;
    }

    @Override
    public LoadingLayout padding(int padding) {
        layoutContent.padding(padding);
        return this;
    }

    @Override
    public LoadingLayout onClick(OnClickListener onClick) {
        // This method and the listener and appearance methods below call the RelativeLayout
        // versions unchanged and only narrow the return type for chaining.
        super.onClick(onClick);
        return this;
    }

    @Override
    public LoadingLayout onLongClick(OnLongClickListener onLongClick) {
        super.onLongClick(onLongClick);
        return this;
    }

    @Override
    public LoadingLayout onKey(OnKeyListener onKey) {
        super.onKey(onKey);
        return this;
    }

    @Override
    public LoadingLayout onTouch(OnTouchListener onTouch) {
        super.onTouch(onTouch);
        return this;
    }

    @Override
    public LoadingLayout visible(int visible) {
        super.visible(visible);
        return this;
    }

    @Override
    public LoadingLayout enabled(boolean enabled) {
        super.enabled(enabled);
        return this;
    }

    @Override
    public LoadingLayout select(boolean select) {
        super.select(select);
        return this;
    }

    @Override
    public LoadingLayout clickable(boolean clickable) {
        super.clickable(clickable);
        return this;
    }

    @Override
    public LoadingLayout longClickable(boolean longClickable) {
        super.longClickable(longClickable);
        return this;
    }

    @Override
    public LoadingLayout rotation(float rotation) {
        super.rotation(rotation);
        return this;
    }

    @Override
    public LoadingLayout alpha(float alpha) {
        super.alpha(alpha);
        return this;
    }

    @Override
    public LoadingLayout elevation(int elevation) {
        super.elevation(elevation);
        return this;
    }

    @Override
    public LoadingLayout elevation(int elevation, int shadowColor) {
        super.elevation(elevation, shadowColor);
        return this;
    }

    @Override
    public LoadingLayout pos(android.view.ViewGroup.LayoutParams params) {
        super.pos(params);
        return this;
    }

    @Override
    public LoadingLayout back(int backColor) {
        super.back(backColor);
        return this;
    }

    @Override
    public LoadingLayout back(int normal, int pressed) {
        super.back(normal, pressed);
        return this;
    }

    @Override
    public LoadingLayout back(Drawable background) {
        super.back(background);
        return this;
    }

    @Override
    public LoadingLayout back(Drawable normal, Drawable pressed) {
        super.back(normal, pressed);
        return this;
    }

    @Override
    public LoadingLayout backResource(int backColorRes) {
        super.backResource(backColorRes);
        return this;
    }

    @Override
    public LoadingLayout id(int id) {
        super.id(id);
        return this;
    }

    @Override
    public LoadingLayout tag(Object tag) {
        super.tag(tag);
        return this;
    }

    @Override
    public LoadingLayout tag(int key, Object tag) {
        super.tag(key, tag);
        return this;
    }

    @Override
    public LoadingLayout minHeight(int min) {
        super.minHeight(min);
        return this;
    }

    @Override
    public LoadingLayout minWidth(int min) {
        super.minWidth(min);
        return this;
    }

    @Override
    public LoadingLayout ani(Ani ani) {
        super.ani(ani);
        return this;
    }
}
