/*
 * Extends the platform player so that setting a source and preparing never throw: failures are
 * printed and the player is left without a source. The static playMusic overloads stop and reset a
 * player, set a source, start async preparation and begin playback in onPrepared, optionally at a
 * given speed. Overloads that create their own player wrap the listener with releasing. When a
 * progress listener is set, each start replaces a timer that reports the played fraction. Stop,
 * reset, release and completion all cancel that timer.
 */
package android.support.tool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.support.attach.Call;
import android.support.attach.CallBack;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * 本地网络音频的播放器   <br/>
 * 支持指定语速(API >= 23)
 *
 */
public class MediaPlayer extends android.media.MediaPlayer {
    /**
     * When set, each path passed to setDataSource(String) is replaced by what this callback
     * returns before it is opened; null leaves paths as given.
     */
    private CallBack<String, String> onUrlCache = null;
    /**
     * Both are set by setOnProgressListener: the context goes to the timer's onUi, and onProgress
     * receives the played fraction.
     */
    private Context context;
    private Call<Float> onProgress;
    /**
     * At most one timer is live; each start cancels the old one before making another.
     */
    private Timer timer;

    /**
     * Stop and reset come first so a new source can be set on a player that was already used. A
     * speed of 0 means a plain start; any other value goes through start(float).
     */
    public static void playMusic(final MediaPlayer player, final String url, OnCompletionListener listener, final float speed) {
        player.stop();
        player.reset();
        player.setDataSource(url);
        player.prepareAsync();
        player.setOnCompletionListener(listener);
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                if (speed == 0) player.start();
                else player.start(speed);
            }
        });
    }

    /**
     * The string is opened as an asset name through setDataSource(Context, String), not as a URL
     * or file path.
     */
    public static void playMusic(final MediaPlayer player, Context context, final String url, OnCompletionListener listener, final float speed) {
        player.stop();
        player.reset();
        player.setDataSource(context, url);
        player.prepareAsync();
        player.setOnCompletionListener(listener);
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                if (speed == 0) player.start();
                else player.start(speed);
            }
        });
    }

    public static void playMusic(MediaPlayer player, Context context, String url, OnCompletionListener listener) {
        playMusic(player, context, url, listener, 0);
    }

    /**
     * A new player is created and released once playback ends.
     */
    public static void playMusic(Context context, String url, OnCompletionListener listener) {
        playMusic(new MediaPlayer(), context, url, releasing(listener));
    }

    public static void playMusic(Context context, String url) {
        playMusic(context, url, null);
    }

    /**
     * resId is turned into an android.resource URI by setDataSource(Context, int).
     */
    public static void playMusic(final MediaPlayer player, Context context, int resId, OnCompletionListener listener, final float speed) {
        player.stop();
        player.reset();
        player.setDataSource(context, resId);
        player.prepareAsync();
        player.setOnCompletionListener(listener);
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                if (speed == 0) player.start();
                else player.start(speed);
            }
        });
    }

    public static void playMusic(MediaPlayer player, String url, OnCompletionListener listener) {
        playMusic(player, url, listener, 0);
    }

    public static void playMusic(MediaPlayer player, Context context, int resId) {
        playMusic(player, context, resId, null, 0);
    }

    public static void playMusic(Context context, int resId) {
        playMusic(new MediaPlayer(), context, resId, releasing(null), 0);
    }

    /**
     * The string is used as a path or URL through setDataSource(String), so onUrlCache would apply
     * to a player that has one.
     */
    public static void playMusic(String url, OnCompletionListener listener) {
        playMusic(new MediaPlayer(), url, releasing(listener));
    }

    public static void playMusic(Context context, int resId, OnCompletionListener listener) {
        playMusic(new MediaPlayer(), context, resId, releasing(listener), 0);
    }

    public static void playMusic(String url) {
        playMusic(url, null);
    }

    // A player made by the overloads above is released once its sound has ended.
    private static OnCompletionListener releasing(final OnCompletionListener listener) {
        // The caller's listener runs before release, so it can still use mp.
        return new OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (listener != null) listener.onCompletion(mp);
                mp.release();
            }
        };
    }

    /**
     * Like the other setDataSource overrides, this prints and swallows every failure, so callers
     * never get exceptions from it.
     */
    @Override
    public void setDataSource(Context context, Uri uri) {
        try {
            super.setDataSource(context, uri);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnUrlCache(CallBack<String, String> onUrlCache) {
        this.onUrlCache = onUrlCache;
    }

    @Override
    public void setDataSource(String path) {
        try {
            if (onUrlCache != null) path = onUrlCache.run(path);
            super.setDataSource(path);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
        // Delegates to the three-argument form so its exception handling applies.
        setDataSource(fd, 0, 0x7ffffffffffffffL);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        try {
            super.setDataSource(fd, offset, length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setDataSource(Context context, int resId) {
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
        setDataSource(context, uri);
    }

    public void setDataSource(Context context, String fileName) {
        try {
            AssetManager assetManager = context.getAssets();
            // An asset is read through a descriptor with a start offset and length. The descriptor
            // is closed once the player has been given it.
            AssetFileDescriptor fileDescriptor = assetManager.openFd(fileName);
            setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
        try {
            super.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A player whose source did not open is still idle; the failure is only logged, and the
     * player stays silent.
     */
    @Override
    public void prepareAsync() {
        try {
            super.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before start for progress to be reported, because the timer is only created
     * in start.
     */
    public void setOnProgressListener(Context context, Call<Float> onProgress) {
        this.context = context;
        this.onProgress = onProgress;
    }

    /**
     * Returns true only when the speed was applied on API 23 or higher. Otherwise, or if setting
     * the parameters throws, it falls back to start() at normal speed and returns false. start()
     * is not called on the success path, so the timer is set up here.
     */
    public boolean start(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams playbackParams = getPlaybackParams();
                playbackParams.setSpeed(speed);
                setPlaybackParams(playbackParams);
                if (timer != null) timer.cancel();
                if (onProgress != null) timer = new Timer().onUi(context).start(100, onTimer());
                return true;
            } catch (Exception e) {
                start();
                return false;
            }
        }
        start();
        return false;
    }

    @Override
    public void start() {
        super.start();
        if (timer != null) timer.cancel();
        if (onProgress != null) timer = new Timer().onUi(context).start(100, onTimer());
    }

    private Call<Timer> onTimer() {
        return new Call<Timer>() {
            @Override
            public void run(Timer object) {
                // Ticks are skipped while the duration is 0 or below. Position 1500 of 3000
                // reports 0.5, and a position past the duration is clamped to 1.0.
                int duration = getDuration();
                if (duration <= 0) return;
                float percent = 1.0f * getCurrentPosition() / duration;
                if (percent > 1.0f) percent = 1.0f;
                onProgress.run(percent);
            }
        };
    }

    @Override
    public void stop() {
        // super.stop runs only while playing, so a paused or prepared player keeps its state; the
        // timer is cancelled in every case.
        if (isPlaying()) super.stop();
        if (timer != null) timer.cancel();
    }

    @Override
    public void release() {
        super.release();
        if (timer != null) timer.cancel();
    }

    @Override
    public void reset() {
        super.reset();
        if (timer != null) timer.cancel();
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        // The timer is cancelled before the caller's listener runs. A null listener still gets
        // this cancel.
        super.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (timer != null) timer.cancel();
                if (listener != null) listener.onCompletion(mp);
            }
        });
    }
}
