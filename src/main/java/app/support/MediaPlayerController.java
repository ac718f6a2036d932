package app.support;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;

import app.util.ThreadUtils;

/**
 * Plays one address at a time with MediaPlayer, the picture on a TextureView (any other view:
 * sound only), and reports its states as hub messages through ThreadUtils.
 */
public class MediaPlayerController {

    // Hub messages: the controls show (stopped, paused) or hide (playing), the play ended or
    // failed, and the play button hides (playing) or shows (paused).
    private static final int MSG_CONTROLS_SHOW_STOPPED = 61696;
    private static final int MSG_CONTROLS_HIDE_STARTED = 61697;
    private static final int MSG_CONTROLS_SHOW_PAUSED = 61698;
    private static final int MSG_CONTROLS_HIDE_RESUMED = 61699;
    private static final int MSG_PLAY_ENDED = 61703;
    private static final int MSG_PLAY_BUTTON_HIDE = 61712;
    private static final int MSG_PLAY_BUTTON_SHOW = 61713;

    private final ThreadUtils eventHub;
    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private boolean ended;

    public MediaPlayerController(View view, ThreadUtils eventHub) {
        this.eventHub = eventHub;
        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            if (textureView.isAvailable()) {
                surface = new Surface(textureView.getSurfaceTexture());
            }
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    surface = new Surface(texture);
                    if (player != null) {
                        player.setSurface(surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    if (player != null) {
                        player.setSurface(null);
                    }
                    if (surface != null) {
                        surface.release();
                        surface = null;
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
        }
    }

    /**
     * Stops what was playing and starts url once it is prepared.
     */
    public void play(String url, boolean looping) {
        releasePlayer();
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                eventHub.dispatch(MSG_CONTROLS_HIDE_STARTED);
                eventHub.dispatch(MSG_PLAY_BUTTON_HIDE);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                reportEnded();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportEnded();
                return true;
            }
        });
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            reportEnded();
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            eventHub.dispatch(MSG_CONTROLS_SHOW_PAUSED);
            eventHub.dispatch(MSG_PLAY_BUTTON_SHOW);
        }
    }

    /**
     * Continues a paused play; an ended or never started one stays as it is.
     */
    public void resume() {
        if (player != null && prepared && !ended && !player.isPlaying()) {
            player.start();
            eventHub.dispatch(MSG_CONTROLS_HIDE_RESUMED);
            eventHub.dispatch(MSG_PLAY_BUTTON_HIDE);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void release() {
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private void reportEnded() {
        ended = true;
        eventHub.dispatch(MSG_CONTROLS_SHOW_STOPPED);
        eventHub.dispatch(MSG_PLAY_ENDED);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        ended = false;
    }
}
