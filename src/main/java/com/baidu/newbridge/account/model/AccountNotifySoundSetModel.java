/*
 * Collects one SingleSoundModel per notification kind in soundMap, which is serialized under that
 * name. add ignores empty keys and null models and stores only under the four key constants'
 * values. The map is created on the first add that has a non-empty key and a model, even if that
 * key is then rejected; before that, getSoundMap returns null.
 */
package com.baidu.newbridge.account.model;

import android.text.TextUtils;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * @explain 声音设置
 */
public class AccountNotifySoundSetModel implements KeepAttr {

    public static final String SOUND_SP_KEY_NEW_CLUE = "SOUND_SP_KEY_NEW_CLUE";  //  新线索
    /**
     * The stored key is this constant's value, SOUND_SP_KEY_COMMUNICATE, not the constant's name.
     */
    public static final String SOUND_SP_KEY_START_COMMUNICATE = "SOUND_SP_KEY_COMMUNICATE"; // 对话开始
    public static final String SOUND_SP_KEY_MSG = "SOUND_SP_KEY_MSG";  //  新消息
    public static final String SOUND_SP_KEY_VISITOR = "SOUND_SP_KEY_VISITOR"; // 新访客


    @SerializedName("soundMap")
    private Map<String, SingleSoundModel> soundMap;
    private static final String TAG = "CommunSettingLogic";

    public AccountNotifySoundSetModel() {
    }

    /**
     * Returns the map itself, not a copy, or null before any qualifying add.
     */
    public Map<String, SingleSoundModel> getSoundMap() {
        return soundMap;
    }

    public void add(String key, SingleSoundModel singleSoundModel) {
        if (TextUtils.isEmpty(key) || singleSoundModel == null) {
            return;
        }
        if (soundMap == null) {
            soundMap = new HashMap<>();
        }
        // Example: add("SOUND_SP_KEY_COMMUNICATE", m) stores m, while
        // add("SOUND_SP_KEY_START_COMMUNICATE", m) reaches default and is only logged. Adding a
        // valid key again replaces the earlier model.
        switch (key) {
            case SOUND_SP_KEY_NEW_CLUE:
                soundMap.put(SOUND_SP_KEY_NEW_CLUE, singleSoundModel);
                break;
            case SOUND_SP_KEY_START_COMMUNICATE:
                soundMap.put(SOUND_SP_KEY_START_COMMUNICATE, singleSoundModel);
                break;
            case SOUND_SP_KEY_MSG:
                soundMap.put(SOUND_SP_KEY_MSG, singleSoundModel);
                break;
            case SOUND_SP_KEY_VISITOR:
                soundMap.put(SOUND_SP_KEY_VISITOR, singleSoundModel);
                break;
            default:
                Log.e(TAG, "missing sound setting type!");
                break;
        }
    }


}
