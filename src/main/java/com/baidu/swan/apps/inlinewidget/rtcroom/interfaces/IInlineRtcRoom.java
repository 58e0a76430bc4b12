/*
 * Controls an inline RTC room: entering and leaving, publishing the local stream, camera and audio
 * switches, beauty settings, remote user lists and audio levels, and page lifecycle notifications.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.interfaces;

import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomAudioLevel;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomLoginModel;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcRoomUserInfo;
import java.util.ArrayList;

public interface IInlineRtcRoom {
    /**
     * The enable switches take boxed Booleans, so a caller can pass null; this interface does not
     * say what null means.
     */
    void enableAgc(Boolean booleanValue);

    void enableAns(Boolean booleanValue);

    void enableCamera(Boolean booleanValue);

    void enableCameraAutoFocus(Boolean booleanValue);

    void enableLocalMirror(String text);

    void enableMicPhone(Boolean booleanValue);

    void enableRemoteMirror(Boolean booleanValue);

    void enableZoom(Boolean booleanValue);

    /**
     * Room login details arrive as one RtcRoomLoginModel; exitRoom takes no arguments.
     */
    void enterRoom(RtcRoomLoginModel rtcRoomLoginModel);

    void exitRoom();

    /**
     * Both getters return ArrayLists of model objects rather than raw values.
     */
    ArrayList<RtcRoomAudioLevel> getRemoteAudioLevels();

    ArrayList<RtcRoomUserInfo> getRemoteUserList();

    void kickOutUser(Long longValue);

    /**
     * Page back, background and foreground notices let the room react to its page's lifecycle.
     */
    void onPageBack();

    void onPageBackground();

    void onPageForeground();

    void publishLocalStream();

    void release();

    void setBackgroundMute(Boolean booleanValue);

    /**
     * Beauty, bitrate and size setters take boxed Integers, and no range is fixed here.
     */
    void setBeautyBlur(Integer integer);

    void setBeautyWhite(Integer integer);

    void setBitrate(Integer integer);

    void setCameraFace(boolean flag);

    void setCheekThin(Integer integer);

    void setEnlargeEye(Integer integer);

    /**
     * The remote play-state setters take a primitive long and boolean, unlike the boxed arguments
     * elsewhere.
     */
    void setRemoteAudioPlayState(long value, boolean flag);

    void setRemoteVideoPlayState(long value, boolean flag);

    void setSoundModel(String text);

    void setVideoHeight(Integer integer);

    void setVideoWidth(Integer integer);

    void switchCamera();

    void unPublishLocalStream();
}
