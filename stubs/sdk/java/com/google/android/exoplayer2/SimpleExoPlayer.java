// Stand-in for ExoPlayer 2's SimpleExoPlayer: plays an ExtractorMediaSource with
// android.media.MediaPlayer and reports the ExoPlayer states (IDLE, BUFFERING, READY, ENDED),
// playWhenReady changes and errors to its EventListeners. Video goes to the SurfaceHolder a
// PlayerView gives it.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private long startPositionMs;
    private SurfaceHolder surfaceHolder;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            setDisplay(null);
        }
    };

    SimpleExoPlayer(Context context) {
        this.context = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        // resetState is ignored; each prepare starts a new MediaPlayer, whereas ExoPlayer uses it
        // to decide whether the timeline and manifest are kept.
        long position = resetPosition ? 0 : getCurrentPosition();
        releaseMediaPlayer();
        startPositionMs = position;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) {
                return;
            }
            prepared = true;
            if (startPositionMs > 0) {
                mp.seekTo((int) startPositionMs);
            }
            setState(STATE_READY);
        });
        player.setOnCompletionListener(mp -> {
            if (mp != mediaPlayer) {
                return;
            }
            if (repeatMode != REPEAT_MODE_OFF) {
                mp.seekTo(0);
                mp.start();
            } else {
                setState(STATE_ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                // Every MediaPlayer error is reported as TYPE_SOURCE, where ExoPlayer tells
                // source, renderer and unexpected failures apart.
                fail(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, "MediaPlayer error " + what + "/" + extra, null));
            }
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && state == STATE_READY) {
                    setState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && state == STATE_BUFFERING) {
                    setState(STATE_READY);
                }
            }
            return false;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (VideoListener listener : videoListeners) {
                // Rotation is always 0 and the pixel aspect ratio 1, whatever the stream holds,
                // unlike ExoPlayer, which reports the decoded format's values.
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
        setState(STATE_BUFFERING);
        try {
            // Only ExtractorMediaSource can be played; any other MediaSource fails this cast and
            // reaches onPlayerError, while ExoPlayer prepares any MediaSource.
            ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
            Map<String, String> headers = new HashMap<>();
            String userAgent = source.getUserAgent();
            if (userAgent != null) {
                headers.put("User-Agent", userAgent);
            }
            player.setDataSource(context, source.getUri(), headers);
            if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                player.setDisplay(surfaceHolder);
            }
            player.setLooping(repeatMode != REPEAT_MODE_OFF);
            player.setVolume(volume, volume);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, String.valueOf(e.getMessage()), e));
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        applyPlayback();
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        if (mediaPlayer == null || !prepared) {
            startPositionMs = positionMs;
            return;
        }
        try {
            mediaPlayer.seekTo((int) positionMs);
        } catch (IllegalStateException e) {
            startPositionMs = positionMs;
            return;
        }
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            applyPlayback();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                return startPositionMs;
            }
        }
        return startPositionMs;
    }

    public void setVolume(float audioVolume) {
        volume = Math.max(0f, Math.min(1f, audioVolume));
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        surfaceHolder = holder;
        if (holder != null) {
            holder.addCallback(surfaceCallback);
            setDisplay(holder.getSurface() != null && holder.getSurface().isValid() ? holder : null);
        } else {
            setDisplay(null);
        }
    }

    public void clearVideoSurfaceHolder(SurfaceHolder holder) {
        if (holder != null && holder == surfaceHolder) {
            setVideoSurfaceHolder(null);
        }
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        startPositionMs = reset ? 0 : getCurrentPosition();
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
            surfaceHolder = null;
        }
        listeners.clear();
        videoListeners.clear();
        state = STATE_IDLE;
    }

    private void setDisplay(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(holder);
            } catch (IllegalStateException | IllegalArgumentException e) {
                // The surface went away meanwhile; the next surfaceCreated sets it again.
            }
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        applyPlayback();
        notifyState();
    }

    private void applyPlayback() {
        if (mediaPlayer == null || !prepared || (state != STATE_READY && state != STATE_BUFFERING)) {
            return;
        }
        try {
            if (playWhenReady && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            // MediaPlayer is between states; the next state change applies playWhenReady again.
        }
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    private void releaseMediaPlayer() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        if (player != null) {
            player.release();
        }
    }
}
