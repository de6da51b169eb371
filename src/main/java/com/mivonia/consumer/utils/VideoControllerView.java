/*
 * A FrameLayout that inflates a control bar and, while shown, sits along the bottom of an anchor
 * ViewGroup, reaching the player only through MediaPlayerControl. show() adds the bar once,
 * refreshes the buttons from the player, restarts a progress loop and re-arms a hide timer. Each
 * button tap and the end of a seek drag call show() again, which pushes the hide back. The seek
 * bar works on a 0 to SEEK_MAX scale that is converted to and from milliseconds with
 * getDuration(). show() does nothing until both setMediaPlayer and setAnchorView have been called.
 */
package com.mivonia.consumer.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivonia.consumer.R;

import java.util.Locale;

/**
 * Playback controls laid over the video (layout video_controller): play/pause, a seek bar with
 * position and duration, and a full-screen button. show() attaches the bar to the anchor view for
 * a few seconds; the player is reached only through {@link MediaPlayerControl}.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * What the controls need from the screen that plays the video.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    /**
     * Milliseconds the bar stays up after the latest show(); each show() cancels the pending hide
     * and starts this delay again.
     */
    private static final int SHOW_TIMEOUT = 3000;
    /**
     * Seek bar resolution. Progress 500 stands for half of getDuration(), so on a 120000 ms video
     * it means 60000 ms.
     */
    private static final int SEEK_MAX = 1000;

    private MediaPlayerControl player;
    private ViewGroup anchor;
    private final ImageButton pauseButton;
    private final SeekBar seekBar;
    private final TextView currentTime;
    private final TextView endTime;
    private final Button fullScreenButton;
    /**
     * True while this view is a child of anchor. It keeps show() from adding the view twice and
     * tells hide() whether there is anything to remove.
     */
    private boolean showing;
    /**
     * Set between the start and the end of a touch on the seek bar. While it is set, setProgress
     * leaves the thumb alone so it is not pulled back from under the finger, and the progress loop
     * stops.
     */
    private boolean dragging;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The delay lands the next update on the next whole second: at pos 12345 the delay is
            // 655 ms, so the next update comes at 13000. The loop ends once the bar is hidden,
            // dragging starts or playback stops, and show() restarts it.
            int pos = setProgress();
            if (showing && !dragging && player.isPlaying()) {
                postDelayed(this, 1000 - (pos % 1000));
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        // The layout is inflated without attaching and then added, so its root becomes the single
        // child of this frame.
        addView(LayoutInflater.from(context).inflate(R.layout.video_controller, this, false));
        pauseButton = findViewById(R.id.vcPause);
        seekBar = findViewById(R.id.vcSeekBar);
        currentTime = findViewById(R.id.vcCurrentTime);
        endTime = findViewById(R.id.vcEndTime);
        fullScreenButton = findViewById(R.id.vcFullScreen);
        seekBar.setMax(SEEK_MAX);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                // Refreshes the play/pause icon and its description to the new state, and restarts
                // the hide timer.
                show();
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.toggleFullScreen();
                show();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // Keeps the bar up for the whole drag; onStopTrackingTouch re-arms the timer
                // through show().
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    // The long cast keeps the product from overflowing int: a 3000000 ms video
                    // times 1000 exceeds the int range. For example, duration 90000 at progress
                    // 250 gives 22500. A seek is sent on each change during the drag, not only on
                    // release.
                    int newPosition = (int) ((long) player.getDuration() * progress / SEEK_MAX);
                    player.seekTo(newPosition);
                    currentTime.setText(stringForTime(newPosition));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                // Restarts the progress loop that stopped while dragging, and the hide timer.
                show();
            }
        });
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    /**
     * The view (a FrameLayout in this app) over whose bottom edge the controls appear.
     */
    public void setAnchorView(ViewGroup view) {
        // Detaches from the old anchor first, because hide() removes the view from whatever the
        // anchor field currently holds.
        hide();
        anchor = view;
    }

    /**
     * Shows the controls for a few seconds; does nothing before the player and anchor are set.
     */
    public void show() {
        if (player == null || anchor == null) {
            return;
        }
        if (!showing) {
            // Full width, own height, at the bottom edge. These are FrameLayout.LayoutParams,
            // matching the FrameLayout anchor this app uses.
            anchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            showing = true;
        }
        pauseButton.setEnabled(player.canPause());
        seekBar.setEnabled(player.canSeekBackward() || player.canSeekForward());
        pauseButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        pauseButton.setContentDescription(getContext().getString(player.isPlaying() ? R.string.video_controller_pause : R.string.video_controller_play));
        fullScreenButton.setText(player.isFullScreen() ? R.string.video_controller_exit_full_screen : R.string.video_controller_full_screen);
        // Removing before posting keeps repeated show() calls from running several progress loops
        // at once.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_TIMEOUT);
    }

    public void hide() {
        if (showing && anchor != null) {
            anchor.removeView(this);
        }
        // Cleared even when no anchor was set, so that a later show() adds the view again.
        showing = false;
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
    }

    private int setProgress() {
        // Returning 0 here makes the progress loop wait a full second before its next update.
        if (player == null || dragging) {
            return 0;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // An unknown duration (0 or less) leaves the thumb where it is and avoids dividing by
        // zero.
        if (duration > 0) {
            // For example, position 30000 of 120000 gives progress 250.
            seekBar.setProgress((int) ((long) SEEK_MAX * position / duration));
        }
        // A buffer of 40 percent becomes secondary progress 400 on the 0..1000 scale.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * SEEK_MAX / 100);
        currentTime.setText(stringForTime(position));
        endTime.setText(stringForTime(duration));
        return position;
    }

    private static String stringForTime(int timeMs) {
        // Negative times show as zero. Hours appear only from one hour up: 3725000 ms becomes
        // "1:02:05", while 65000 ms becomes "01:05".
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
