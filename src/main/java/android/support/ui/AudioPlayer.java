/*
 * Horizontal audio control bar made of a play/pause button, an elapsed-time label, a seek bar and
 * a total-time label, all wired to a MediaPlayer. The button, the seek bar and the player's
 * progress and completion callbacks keep the icon, bar and labels in step with playback. Callers
 * use load to set a source, then play, pause or stop. init returns the view to its idle state and
 * runs at the end of construction.
 */
package android.support.ui;

import android.content.Context;
import android.support.attach.Call;
import android.support.custom.Res;
import android.support.tool.Color;
import android.support.tool.Image;
import android.support.tool.MediaPlayer;
import android.support.tool.Str;
import android.util.AttributeSet;

/**
 * 自定义播放控制视图
 */
public class AudioPlayer extends LinearLayout {

    public ImageView button;
    public TextView currentTime;
    public TextView totalTime;
    public ProgressView progressView;
    public MediaPlayer player;
    private final Image imagePlay;
    private final Image imagePause;

    public AudioPlayer(Context context) {
        this(context, null);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        imagePlay = new Image(context, Res.Assets.icon_media_play);
        imagePause = new Image(context, Res.Assets.icon_media_pause);
        // Children are added in visual order; the progress bar's weight of 1 lets it take the
        // width left between the two time labels.
        add(button = new ImageView(context), new Poi(dp(30), dp(30)).toVCenter());
        add(currentTime = new TextView(context).toVCenter().color(Color.WHITE));
        add(progressView = new ProgressView(context), new Poi(Pos.MATCH, Pos.CONTENT, 1).toVCenter());
        add(totalTime = new TextView(context).toCenter().color(Color.WHITE).padding(0, 0, dp(5), 0));

        button.padding(dp(5)).onClick(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Toggles on the player's current state, so the icon stays correct even after
                // playback ends on its own.
                if (player.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });

        progressView.setOnProgress(new Call<Float>() {
            @Override
            public void run(Float data) {
                // Progress is a fraction of the track; with 0.25 and a 200000 ms duration it seeks
                // to 50000 ms.
                player.seekTo((int) (data * player.getDuration()));
            }
        }).padding(dp(5), 0, dp(5), 0);

        player = new MediaPlayer();
        player.setOnProgressListener(context, new Call<Float>() {
            @Override
            public void run(Float data) {
                progressView.setProgress(data);
                // Position is in milliseconds, so dividing by 1000 gives whole seconds for the
                // label.
                currentTime.txt(Str.timeFormat(player.getCurrentPosition() / 1000));
            }
        });

        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                button.res(imagePlay);
            }
        });

        init();
    }

    public AudioPlayer setColor(int color) {
        progressView.setColor(color);
        imagePlay.replace(color);
        imagePause.replace(color);
        currentTime.color(color);
        totalTime.color(color);
        Image.replaceImageColor(button, color);
        return this;
    }

    public AudioPlayer init() {
        // Clears the player and puts every control back to its idle look: play icon, zero time on
        // both labels and an empty bar.
        player.reset();
        button.res(imagePlay);
        currentTime.txt("00:00").pos(new Poi(dp(45), dp(30)).toVCenter());
        progressView.setProgress(0);
        totalTime.txt("00:00").pos(new Poi(dp(45), dp(30)).toVCenter());
        return this;
    }


    /**
     * 加载本地音频文件或网络IP
     */
    public AudioPlayer load(final String filePath) {
        return load(filePath, null);
    }

    /**
     * 加载本地音频文件或网络IP
     */
    public AudioPlayer load(final String filePath, final Call<AudioPlayer> onPrepare) {
        player.setDataSource(filePath);
        player.prepareAsync();
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                int second = player.getDuration() / 1000;
                totalTime.txt(Str.timeFormat(second));
                // Tracks over 3600 seconds widen both labels from 45 dp to 70 dp; for example,
                // 4000 s gives 70 dp. Sharing one Poi keeps the two labels the same width.
                Poi poi = new Poi(second > 3600 ? dp(70) : dp(45), dp(30)).toVCenter();
                totalTime.pos(poi);
                currentTime.pos(poi);
                // onPrepare is optional and runs only after the labels have been updated.
                if (onPrepare != null) {
                    onPrepare.run(AudioPlayer.this);
                }
            }
        });
        return this;
    }

    public AudioPlayer play() {
        player.start();
        button.res(imagePause);
        return this;
    }

    public AudioPlayer pause() {
        player.pause();
        button.res(imagePlay);
        return this;
    }

    public AudioPlayer stop() {
        player.stop();
        button.res(imagePlay);
        return this;
    }
}
