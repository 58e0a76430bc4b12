package com.baidu.swan.apps.media.video;

import com.baidu.swan.apps.model.view.base.SwanAppRectPosition;
import com.baidu.swan.game.ad.component.VideoParams;

public class VideoPlayerParams {
    public VideoParams.autoPlay autoPlay;
    public String componentId;
    public VideoParams.initialTime initialTime;
    public VideoParams.loop loop;
    public VideoParams.mSrc mSrc;
    public VideoParams.muted muted;
    public VideoParams.objectFit objectFit;
    public String playerId;
    public SwanAppRectPosition.defaultPosition position;
    public VideoParams.poster poster;
    public String sanScene;
    public VideoParams.showControls showControls;
    public VideoParams.slaveId slaveId;

    public VideoPlayerParams() {
    }
}
