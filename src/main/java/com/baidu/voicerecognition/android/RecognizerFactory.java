/*
 * Maps a resource type to a recognizer: the NLU type yields an OnlineRecognizer, WISE_NLU an
 * OfflineRecognizer, and every other type null.
 */
package com.baidu.voicerecognition.android;

/**
 * 生成各种Recognizer
 */
public class RecognizerFactory {


    /**
     * 根据资源类型生成Recognizer
     *
     * @return 对应的Recognizer，不支持的类型返回null
     */
    public static Recognizer create(int resourceType) {
        if (resourceType == VoiceRecognitionConfig.RESOURCE_TYPE_NLU) {
            return new OnlineRecognizer();
        } else if (resourceType == VoiceRecognitionConfig.RESOURCE_TYPE_WISE_NLU) {
            return new OfflineRecognizer();
        }
        return null;
    }
}
