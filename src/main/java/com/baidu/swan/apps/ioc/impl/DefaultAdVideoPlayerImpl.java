/*
 * Adapts ad video parameters onto a host video player from SwanAppRuntime, creating that player
 * lazily in ensurePlayer. It forwards the player's completion, error, prepared, resume, start and
 * pause events to one ad listener. init or setupWith must run first, because creating the player
 * needs the stored context and params. The object registers itself with SwanAppPlayerManager on
 * setup and unregisters in onDestroy, while the foreground flag and the remembered playing state
 * pause playback in the background and resume it only if it was playing.
 */
package com.baidu.swan.apps.ioc.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppVideoPlayer;
import com.baidu.swan.apps.media.SwanAppPlayerContext;
import com.baidu.swan.apps.media.SwanAppPlayerManager;
import com.baidu.swan.apps.media.video.VideoPlayerParams;
import com.baidu.swan.apps.model.view.base.SwanAppRectPosition;
import com.baidu.swan.game.ad.component.VideoParams;
import com.baidu.swan.game.ad.interfaces.IAdVideoPlayerListener;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;

public class DefaultAdVideoPlayerImpl implements SwanAppPlayerContext, IAdVideoPlayer {

    private IAdVideoPlayerListener listener;
    private Context mContext;
    private ISwanAppVideoPlayer player;
    private VideoPlayerParams playerParams;
    private String playerTag;
    /**
     * Starts true so that resume works before any setForeground call; while it is false, resume
     * does nothing.
     */
    private boolean foreground = true;
    private boolean wasPlayingBeforeBackground;

    @Override
    public IAdVideoPlayer init(Context context, VideoParams adParams) {
        return setupWith(context, adParams);
    }

    /**
     * Params are built before ensurePlayer because the player is created from them; the tag is the
     * fixed player id, so registration always happens.
     */
    public DefaultAdVideoPlayerImpl setupWith(Context context, VideoParams adParams) {
        mContext = context;
        playerParams = buildPlayerParams(adParams);
        playerTag = playerParams.playerId;
        ensurePlayer();
        registerWithManager();
        return this;
    }

    private void registerWithManager() {
        if (!TextUtils.isEmpty(playerTag)) {
            SwanAppPlayerManager.register(this);
        }
    }

    /**
     * Maps the ad video params onto player params.
     */
    VideoPlayerParams buildPlayerParams(VideoParams adParams) {
        VideoPlayerParams playerParams = new VideoPlayerParams();
        playerParams.playerId = "SwanAdPlayer";
        playerParams.componentId = "SwanAdPlayer";
        playerParams.muted = adParams.muted;
        playerParams.autoPlay = adParams.autoPlay;
        playerParams.loop = adParams.loop;
        playerParams.showControls = adParams.showControls;
        playerParams.objectFit = adParams.objectFit;
        playerParams.mSrc = adParams.mSrc;
        playerParams.poster = adParams.poster;
        playerParams.initialTime = adParams.initialTime;
        playerParams.slaveId = adParams.slaveId;
        playerParams.position = SwanAppRectPosition.defaultPosition();
        return playerParams;
    }

    @Override
    public void attachToContainer(FrameLayout adContainer) {
        // After stop or onDestroy the player is null, and the container is ignored.
        if (player != null) {
            player.setContainer(adContainer);
        }
    }

    @Override
    public void setPlayerListener(IAdVideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoParams(VideoParams adParams) {
        // With no current player, the new params are kept and used when ensurePlayer next creates
        // one.
        playerParams = buildPlayerParams(adParams);
        if (player != null) {
            player.update(playerParams);
        }
    }

    @Override
    public void pause() {
        if (!hasSource()) {
            return;
        }
        // When a source is set, this may create a player just to pause it, including after stop.
        ensurePlayer().pause();
    }

    @Override
    public void resume() {
        // Skipped when there is no source, playback is already running or the app is in the
        // background; unlike pause, it never creates a player.
        if (!hasSource() || isPlaying() || !foreground) {
            return;
        }
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
            // Clearing the reference makes the next ensurePlayer build a new player from the
            // latest params; registration with the manager stays in place.
            player = null;
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    @Override
    public int getDuration() {
        // Both this and getCurrentPosition create the player if none exists.
        return ensurePlayer().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return ensurePlayer().getCurrentPosition();
    }

    @Override
    public boolean isCompleted() {
        // Returns false while no player exists, as isPlaying below does.
        return null != player && player.isEnd();
    }

    @Override
    public boolean isPlaying() {
        return null != player && player.isPlaying();
    }

    public ISwanAppVideoPlayer ensurePlayer() {
        if (player == null) {
            // Each callback reads the listener field when the event fires, so a listener set after
            // creation still gets events; with no listener, onError returns false.
            player = SwanAppRuntime.getVideoPlayer().create(mContext, playerParams);
            player.setOnCompletionListener(new ISwanAppVideoPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(ISwanAppVideoPlayer iSwanAppVideoPlayer) {
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
            });
            player.setOnErrorListener(new ISwanAppVideoPlayer.OnErrorListener() {
                @Override
                public boolean onError(ISwanAppVideoPlayer iSwanAppVideoPlayer, int what, int extra) {
                    return listener != null && listener.onError();
                }
            });
            player.setOnPreparedListener(new ISwanAppVideoPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(ISwanAppVideoPlayer iSwanAppVideoPlayer) {
                    if (listener != null) {
                        listener.onPrepared();
                    }
                }
            });
            player.setOnResumeListener(new ISwanAppVideoPlayer.OnResumeListener() {
                @Override
                public void onResume(ISwanAppVideoPlayer iSwanAppVideoPlayer) {
                    if (listener != null) {
                        listener.onResume();
                    }
                }
            });
            player.setOnStartListener(new ISwanAppVideoPlayer.OnStartListener() {
                @Override
                public void onStart(ISwanAppVideoPlayer iSwanAppVideoPlayer) {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
            player.setOnPauseListener(new ISwanAppVideoPlayer.OnPauseListener() {
                @Override
                public void onPause(ISwanAppVideoPlayer iSwanAppVideoPlayer) {
                    if (listener != null) {
                        listener.onPause();
                    }
                }
            });
        }
        return player;
    }

    @Override
    public void setMuted(boolean state) {
        if (player != null) {
            // The muted state is not written into playerParams, so a player created later takes
            // its muted value from the last params.
            player.setMuted(state);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }

    private boolean hasSource() {
        // A null or empty source means there is nothing to play, so pause and resume return early.
        return playerParams != null && !TextUtils.isEmpty(playerParams.mSrc);
    }

    @Override
    public String getTag() {
        return playerTag;
    }

    @Override
    public String getSanScene() {
        return playerParams != null ? playerParams.sanScene : "";
    }

    @Override
    public String getSlaveId() {
        // Unlike getSanScene, this does not check playerParams, so it needs setup to have run
        // first.
        return playerParams.slaveId;
    }

    @Override
    public void setForeground(boolean isForeground) {
        // The flag is stored even without a player, so that resume honours it later.
        foreground = isForeground;
        if (player == null) {
            return;
        }
        // Example: a video playing when backgrounded sets wasPlayingBeforeBackground to true and
        // is paused; on return, resume runs before onForeground. A video paused before
        // backgrounding stays paused.
        if (isForeground) {
            if (wasPlayingBeforeBackground) {
                ensurePlayer().resume();
            }
            ensurePlayer().onForeground();
        } else {
            wasPlayingBeforeBackground = ensurePlayer().isPlaying();
            ensurePlayer().pause();
            ensurePlayer().onBackground();
        }
    }

    @Override
    public boolean onBackPressed() {
        return player != null && player.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Unlike stop, this also unregisters the object from the player manager.
        if (player != null) {
            player.stop();
            player = null;
        }
        SwanAppPlayerManager.unregister(this);
    }

    @Override
    public Object getPlayerContext() {
        return this;
    }

}
