/*
 * A wallpaper service whose engine draws the system's current wallpaper drawable, stretched to the
 * surface, each time the surface changes. It also has static helpers that check whether this
 * service is the active live wallpaper and that open the system screen to select it.
 */
package com.braviria.library.base;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Live wallpaper that shows the current system wallpaper; being the wallpaper keeps the process
 * from being cleaned up.
 */
public class LiveWallpaperService extends WallpaperService {

    public static boolean isLiveWallpaperRunning(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // getWallpaperInfo returns null while a static image is set, which gives false.
        return info != null && info.getComponent().equals(new ComponentName(context, LiveWallpaperService.class));
    }

    public static void startLiveWallpaper(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, LiveWallpaperService.class)), requestCode);
    }

    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                super.onSurfaceChanged(holder, format, width, height);
                Drawable wallpaper = WallpaperManager.getInstance(LiveWallpaperService.this).getDrawable();
                Canvas canvas = holder.lockCanvas();
                // A null canvas means nothing was locked, so there is nothing to unlock and post.
                if (canvas == null) return;
                if (wallpaper != null) {
                    // setBounds stretches the drawable to the full surface size without keeping
                    // its own aspect ratio.
                    wallpaper.setBounds(0, 0, width, height);
                    wallpaper.draw(canvas);
                }
                holder.unlockCanvasAndPost(canvas);
            }
        };
    }
}
