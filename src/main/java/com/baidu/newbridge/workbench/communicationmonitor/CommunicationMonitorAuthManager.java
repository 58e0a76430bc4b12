/*
 * Reports whether the current account holds the speech translation permission by passing a fixed
 * permission key to AcsAuthHelper.
 */
package com.baidu.newbridge.workbench.communicationmonitor;

import com.baidu.newbridge.utils.AcsAuthHelper;

/**
 * 工作台-通信窃听-权限管理
 */

public class CommunicationMonitorAuthManager {

    public static boolean hasSpeechTranslationAuth() {
        return AcsAuthHelper.hasAuth("fun_monitor_tel_speech_translation_gen");
    }
}
