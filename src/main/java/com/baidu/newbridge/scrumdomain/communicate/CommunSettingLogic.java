/*
 * Stores and applies per-user notification sound, vibration and push preferences for the message,
 * visitor, communication and clue-arrival categories, using a lazily created singleton. Four
 * static maps built when the instance is constructed link each map_id_ sound id to a file name the
 * server recognises, a display name and a playable Uri. Each setter and getter maps to a
 * PreferencesUtil key made of a fixed prefix plus the user id. saveSoundSettings snapshots the
 * current per-category state into an AccountNotifySoundSetModel held by DataManger, and
 * applySoundSettings later restores it. When restoring, each category goes to preferences, to
 * SoundManager, to BaiduPush and, for all but clue arrival, to the server through
 * updatePushSwitch.
 */
package com.baidu.newbridge.scrumdomain.communicate;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.account.model.AccountNotifySoundSetModel;
import com.baidu.newbridge.account.model.SingleSoundModel;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.requests.SetPushSwitchRequest;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.data.manger.DataManger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every method works on the shared static maps and PreferencesUtil, so instances hold no
 * per-object state; callers reach it through getInstance().
 */
public class CommunSettingLogic {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object,
     * including the maps filled by the instance initializer.
     */
    private static volatile CommunSettingLogic instance = null;

    /**
     * Checks once without the lock for speed, then again inside the lock so two threads racing on
     * first use still create only one instance.
     */
    public static CommunSettingLogic getInstance() {
        if (instance == null) {
            synchronized (CommunSettingLogic.class) {
                if (instance == null) {
                    instance = new CommunSettingLogic();
                }
            }
        }
        return instance;
    }

    /**
     * All four maps are LinkedHashMap, so iteration follows insertion order; findSoundIdByValue
     * returns the first id whose file name matches, and getSysSoundNames hands out entries in the
     * order Cave, Chess, Leaf, PingPong, Step.
     */
    private static Map<String, String> soundFileNames = new LinkedHashMap<>();//设置服务端识别的对应的铃声的文件名
    private static Map<String, String> sysSoundNames = new LinkedHashMap<>();//展示的铃声列表 map_id_system_default 不出现在该列表中
    private static Map<String, String> soundDisplayNames = new LinkedHashMap<>();//所有铃声列表的展示名称，包括不展示的部分
    /**
     * Holds a Uri only for ids whose sound can be played; map_id_sound_close has no entry, and
     * map_id_system_default is present only if the default notification tone lookup below succeeds
     * with a non-null value or throws.
     */
    private static Map<String, Uri> soundUris = new LinkedHashMap<>();


    {
        // These static maps are filled by an instance initializer, so they are populated when the
        // singleton is constructed, and it reads NewBridgeApplication.context, which must already
        // be set at that point.
        soundFileNames.put("map_id_system_default", "default");
        soundFileNames.put("map_id_sound_visitor", "v1.mp3");
        soundFileNames.put("map_id_sound_msg", "m1.mp3");
        soundFileNames.put("map_id_sound_cave", "m3.mp3");
        soundFileNames.put("map_id_sound_chess", "m4.mp3");
        soundFileNames.put("map_id_sound_leaf", "m5.mp3");
        soundFileNames.put("map_id_sound_pingpong", "m6.mp3");
        soundFileNames.put("map_id_sound_step", "m7.mp3");

        // The value "0" belongs to the silent choice; findSoundIdByValue("0") therefore maps back
        // to map_id_sound_close.
        soundFileNames.put("map_id_sound_close", "0");


        // The clue ids appear here and in soundUris but not in soundFileNames, so getSoundFileName
        // returns "default" for them and findSoundIdByValue can never return them.
        soundDisplayNames.put("map_id_system_default", "系统默认");
        soundDisplayNames.put("map_id_sound_visitor", "语音播报");
        soundDisplayNames.put("map_id_sound_msg", "语音播报");
        soundDisplayNames.put("map_id_sound_clue_arrive", "语音播报");
        soundDisplayNames.put("map_id_sound_clue_alloc", "语音播报");

        soundDisplayNames.put("map_id_sound_cave", "Cave");
        soundDisplayNames.put("map_id_sound_chess", "Chess");
        soundDisplayNames.put("map_id_sound_leaf", "Leaf");
        soundDisplayNames.put("map_id_sound_pingpong", "PingPong");
        soundDisplayNames.put("map_id_sound_step", "Step");
        soundDisplayNames.put("map_id_sound_close", "关闭提示");

        // Builds android.resource URIs inside this app's package from fixed numbers; those numbers
        // are used as given and must stay consistent with the packaged sounds.
        String pkg = NewBridgeApplication.context.getPackageName();
        Uri uriCave = Uri.parse("android.resource://" + pkg + "/2131755020");
        Uri uriChess = Uri.parse("android.resource://" + pkg + "/2131755021");
        Uri uriLeaf = Uri.parse("android.resource://" + pkg + "/2131755022");
        Uri uriPingpong = Uri.parse("android.resource://" + pkg + "/2131755023");
        Uri uriStep = Uri.parse("android.resource://" + pkg + "/2131755024");
        Uri uriMsg = Uri.parse("android.resource://" + pkg + "/2131755008");
        Uri uriVisitor = Uri.parse("android.resource://" + pkg + "/2131755011");
        Uri uriClueArrive = Uri.parse("android.resource://" + pkg + "/2131755010");
        Uri uriClueAlloc = Uri.parse("android.resource://" + pkg + "/2131755009");

        // The five picker sounds plus the four spoken-prompt sounds get URIs, which lets
        // getSoundUri resolve both user-chosen ids and the clue defaults used by
        // getClueArriveSoundSetting and getClueAllocSoundSetting.
        soundUris.put("map_id_sound_cave", uriCave);
        soundUris.put("map_id_sound_chess", uriChess);
        soundUris.put("map_id_sound_leaf", uriLeaf);
        soundUris.put("map_id_sound_pingpong", uriPingpong);
        soundUris.put("map_id_sound_step", uriStep);
        soundUris.put("map_id_sound_visitor", uriVisitor);
        soundUris.put("map_id_sound_msg", uriMsg);
        soundUris.put("map_id_sound_clue_arrive", uriClueArrive);
        soundUris.put("map_id_sound_clue_alloc", uriClueAlloc);

        // When the platform reports no default notification tone the lookup returns null, and
        // map_id_system_default is simply left out of soundUris, so getSoundUri returns null for
        // it.
        Uri uriSystemDefault = null;
        try {
            uriSystemDefault = RingtoneManager.getActualDefaultRingtoneUri(NewBridgeApplication.context, RingtoneManager.TYPE_NOTIFICATION);
            if (uriSystemDefault != null) {//有可能为空 没有默认的铃声
                soundUris.put("map_id_system_default", uriSystemDefault);
            }
        } catch (Exception e) {
            // If the lookup throws, the system default id falls back to the same URI as the Cave
            // sound, so it still resolves to something playable.
            soundUris.put("map_id_system_default", uriCave);
            e.printStackTrace();
        }


        // Only these five entries form the user-selectable list; system default, the spoken
        // prompts and the close option are kept out of it.
        sysSoundNames.put("map_id_sound_cave", "Cave");
        sysSoundNames.put("map_id_sound_chess", "Chess");
        sysSoundNames.put("map_id_sound_leaf", "Leaf");
        sysSoundNames.put("map_id_sound_pingpong", "PingPong");
        sysSoundNames.put("map_id_sound_step", "Step");

    }

    /**
     * Returns null for a null or empty id, for an id with no URI such as map_id_sound_close, and
     * for the system default when it could not be resolved; for example,
     * getSoundUri("map_id_sound_step") returns the Step URI.
     */
    public Uri getSoundUri(String id) {
        if (soundUris != null && soundUris.size() > 0 && !TextUtils.isEmpty(id) && soundUris.containsKey(id)) {
            return soundUris.get(id);
        } else {
            return null;
        }
    }

    /**
     * Like every setter here, the key is the prefix concatenated with userId, so a null userId
     * becomes the literal text "null" and values for different users never collide.
     */
    public void setVibratorEnabled(String userId, boolean value) {
        PreferencesUtil.putBoolean("vibrator_setting" + userId, value);
    }

    public void setVisitorVibratorEnabled(String userId, boolean value) {
        //访客震动提醒
        PreferencesUtil.putBoolean("visitor_vibrator_setting" + userId, value);
    }

    public void setCommunVibratorEnabled(String userId, boolean value) {
        PreferencesUtil.putBoolean("commun_vibrator_setting" + userId, value);
    }

    public void setSoundVibratorEnabled(String userId, boolean value) {
        //新消息振动
        PreferencesUtil.putBoolean("sound_vibrator_setting" + userId, value);
    }

    /**
     * Unset boolean settings read as true, so a user with no stored preferences starts with every
     * switch on.
     */
    public boolean isSoundVibratorEnabled(String userId) {
        //新消息振动
        return PreferencesUtil.getBoolean("sound_vibrator_setting" + userId, true);
    }

    public void setSoundOpen(String userId, boolean value) {
        //新消息声音开关
        PreferencesUtil.putBoolean("sound_setting_open" + userId, value);
    }

    public boolean isSoundOpen(String userId) {
        return PreferencesUtil.getBoolean("sound_setting_open" + userId, true);
    }

    public void setVisitorSoundOpen(String userId, boolean value) {
        //新访客声音开关
        PreferencesUtil.putBoolean("visitor_sound_setting_open" + userId, value);
    }

    public boolean isVisitorSoundOpen(String userId) {
        return PreferencesUtil.getBoolean("visitor_sound_setting_open" + userId, true);
    }

    public void setCommunSoundOpen(String userId, boolean value) {
        //新沟通声音开关
        PreferencesUtil.putBoolean("commun_sound_setting_open" + userId, value);
    }

    public boolean isCommunSoundOpen(String userId) {
        return PreferencesUtil.getBoolean("commun_sound_setting_open" + userId, true);
    }

    public void setCommunAppPcNotify(String userId, boolean value) {
        PreferencesUtil.putBoolean("commun_app_pc_notify" + userId, value);
    }

    /**
     * Stores only a flag under its own per-user key; nothing else in this class reads it.
     */
    public boolean isCommunAppPcNotify(String userId) {
        return PreferencesUtil.getBoolean("commun_app_pc_notify" + userId, true);
    }

    /**
     * 新线索到达声音开关
     * */
    public void setClueArriveSoundOpen(String userId, boolean value) {
        // The clue-arrival switch is read by saveSoundSettings and switchAllToChecked and written
        // by applySoundSettings and both switch-all methods.
        PreferencesUtil.putBoolean("clue_arrive_sound_setting_open" + userId, value);
    }
    public boolean isClueArriveSoundOpen(String userId) {
        return PreferencesUtil.getBoolean("clue_arrive_sound_setting_open" + userId, true);
    }


    public void setVisitorPushOpen(String userId, boolean value) {
        PreferencesUtil.putBoolean("visitor_push_setting_open" + userId, value);
    }

    public boolean isVisitorPushOpen(String userId) {
        return PreferencesUtil.getBoolean("visitor_push_setting_open" + userId, true);
    }

    public void setCommunPushOpen(String userId, boolean value) {
        PreferencesUtil.putBoolean("commun_push_setting_open" + userId, value);
    }

    public boolean isCommunPushOpen(String userId) {
        return PreferencesUtil.getBoolean("commun_push_setting_open" + userId, true);
    }

    /**
     * setMsgPushOpen and setMsgPushEnabled write the same key, and isMsgPushOpen and
     * isMsgPushEnabled read it, so both pairs share one stored value.
     */
    public void setMsgPushOpen(String userId, boolean value) {
        PreferencesUtil.putBoolean("msg_push_setting_open" + userId, value);
    }

    public boolean isMsgPushOpen(String userId) {
        return PreferencesUtil.getBoolean("msg_push_setting_open" + userId, true);
    }


    /**
     * Same key as setMsgPushOpen; either setter changes what both getters return.
     */
    public void setMsgPushEnabled(String userId, boolean value) {
        //私信推送到手机总开关
        PreferencesUtil.putBoolean("msg_push_setting_open" + userId, value);
    }

    public boolean isMsgPushEnabled(String userId) {
        return PreferencesUtil.getBoolean("msg_push_setting_open" + userId, true);
    }

    public void setPushTransferOpen(String userId, boolean value) {
        //推送直接显示信息
        PreferencesUtil.putBoolean("push_transfer_setting_open" + userId, value);
    }

    public boolean isPushTransferOpen(String userId) {
        return PreferencesUtil.getBoolean("push_transfer_setting_open" + userId, true);
    }


    //消息声音设置    值：map_id_
    public void setSoundSetting(String userId, String mapId) {
        // The stored value is a map_id_ key such as map_id_sound_leaf, not a file name or URI;
        // getSoundUri, getSoundFileName and getSoundDisplayName turn it into those.
        PreferencesUtil.putString("sound_setting" + userId, mapId);
    }

    public String getSoundSetting(String userId) {
        // With no stored id the message sound falls back to map_id_system_default, which
        // getSoundUri resolves only if the default tone lookup succeeded.
        return PreferencesUtil.getString("sound_setting" + userId, "map_id_system_default");
    }


    //访客声音设置    值：map_id_
    public void setVisitorSoundSetting(String userId, String mapId) {
        PreferencesUtil.putString("visitor_sound_setting" + userId, mapId);
    }

    public String getVisitorSoundSetting(String userId) {
        return PreferencesUtil.getString("visitor_sound_setting" + userId, "map_id_system_default");
    }


    //沟通声音设置    值：map_id_
    public void setCommunSoundSetting(String userId, String mapId) {
        PreferencesUtil.putString("commun_sound_setting" + userId, mapId);
    }

    public String getCommunSoundSetting(String userId) {
        return PreferencesUtil.getString("commun_sound_setting" + userId, "map_id_system_default");
    }


    /**
     * 新线索到达提示音设置    值：map_id_xxxx
     *
     * */
    public void setClueArriveSoundSetting(String userId, String mapId) {
        // The clue settings go through saveString and loadString, whereas the message, visitor and
        // communication settings use putString and getString.
        PreferencesUtil.saveString("clue_arrive_sound_setting" + userId, mapId);
    }

    public String getClueArriveSoundSetting(String userId) {
        // Without a stored id, clue arrival defaults to its spoken prompt,
        // map_id_sound_clue_arrive, which has a URI in soundUris but no server file name.
        return PreferencesUtil.loadString("clue_arrive_sound_setting" + userId, "map_id_sound_clue_arrive");
    }



    /**
     * 线索分配提示音设置    值：map_id_xxxx
     * */
    public void setClueAllocSoundSetting(String userId, String mapId) {
        PreferencesUtil.saveString("clue_alloc_sound_setting" + userId, mapId);
    }

    public String getClueAllocSoundSetting(String userId) {
        return PreferencesUtil.loadString("clue_alloc_sound_setting" + userId, "map_id_sound_clue_alloc");
    }


    /**
     * Stores the resolved URI string rather than the map id; applySoundSettings and the switch-all
     * methods write it alongside the id so both stay in step.
     */
    public void setKeySoundClueArrive(String userId, String uriString) {
        PreferencesUtil.saveString("key_sound_clue_arrive" + userId, uriString);
    }

    public String getKeySoundClueArrive(String userId) {
        // Returns an empty string when nothing has been stored for this user.
        return PreferencesUtil.loadString("key_sound_clue_arrive" + userId, "");
    }


    public void setKeySoundClueAlloc(String userId, String uriString) {
        PreferencesUtil.saveString("key_sound_clue_alloc" + userId, uriString);
    }

    public String getKeySoundClueAlloc(String userId) {
        return PreferencesUtil.loadString("key_sound_clue_alloc" + userId, "");
    }


    public void setKeySoundNewMsg(String userId, String uriString) {
        PreferencesUtil.putString("key_sound_new_msg" + userId, uriString);
    }

    public String getKeySoundNewMsg(String userId) {
        return PreferencesUtil.getString("key_sound_new_msg" + userId, "");
    }


    public void setKeySoundNewVisitor(String userId, String uriString) {
        PreferencesUtil.putString("key_sound_new_visitor" + userId, uriString);
    }

    public String getKeySoundNewVisitor(String userId) {
        return PreferencesUtil.getString("key_sound_new_visitor" + userId, "");
    }


    public void setKeySoundNewCommunicate(String userId, String uriString) {
        PreferencesUtil.putString("key_sound_new_communicate" + userId, uriString);
    }

    public String getKeySoundNewCommunicate(String userId) {
        return PreferencesUtil.getString("key_sound_new_communicate" + userId, "");
    }



    /**
     * Returns the packaged message prompt URI as text, or an empty string if soundUris has no
     * entry for it.
     */
    public String getMsgSoundUriString() {
        String uriStr="";
        if (soundUris!=null&&soundUris.containsKey("map_id_sound_msg")){
            uriStr=soundUris.get("map_id_sound_msg").toString();
        }
        return uriStr;
    }



    public String getVisitorSoundUriString() {
        String uriStr="";
        if (soundUris!=null&&soundUris.containsKey("map_id_sound_visitor")){
            uriStr=soundUris.get("map_id_sound_visitor").toString();
        }
        return uriStr;
    }

    /**
     * 获得新线索到达的提示音的uri
     * */
    public String getClueArriveSoundUriString() {
        String uriStr="";
        if (soundUris!=null&&soundUris.containsKey("map_id_sound_clue_arrive")){
            uriStr=soundUris.get("map_id_sound_clue_arrive").toString();
        }
        return uriStr;
    }


    /**
     * Converts a server file name back into a map id by a case-insensitive search of
     * soundFileNames; for example "M3.MP3" gives map_id_sound_cave, "default" gives
     * map_id_system_default and "0" gives map_id_sound_close.
     */
    public String findSoundIdByValue(String fileName) {
        String soundId = "";
        if (soundFileNames != null && soundFileNames.size() > 0) {
            for (Map.Entry<String, String> entry : soundFileNames.entrySet()) {
                String id = entry.getKey();
                String value = entry.getValue();
                // Checking value first and calling equalsIgnoreCase on it means a null fileName
                // just fails to match instead of throwing.
                if (value != null && value.equalsIgnoreCase(fileName)) {
                    soundId = id;
                    break;
                }
            }
            // Any name that matches nothing, such as "x9.mp3" or null, ends up as
            // map_id_system_default rather than an empty id.
            if (TextUtils.isEmpty(soundId)) {
                soundId = "map_id_system_default";
            }
        } else {
            soundId = "map_id_system_default";
        }
        return soundId;
    }

    /**
     * Looks in soundDisplayNames first, then lets sysSoundNames override; an id found in neither,
     * such as map_id_sound_clue_alloc's file name or a blank id, yields an empty string.
     */
    public String getSoundDisplayName(String id) {
        String displayName = "";
        if (soundDisplayNames != null && soundDisplayNames.containsKey(id)) {
            displayName = soundDisplayNames.get(id);
        }
        // For the five picker ids both maps hold the same text, so the override changes nothing
        // today, but sysSoundNames wins if the two ever differ.
        if (sysSoundNames != null && sysSoundNames.containsKey(id)) {
            displayName = sysSoundNames.get(id);
        }
        return displayName;
    }

    /**
     * Unknown ids fall back to "default"; for example map_id_sound_clue_arrive has no file name
     * entry, so it returns "default", the same as map_id_system_default.
     */
    public String getSoundFileName(String id) {
        String fileName = "default";
        if (soundFileNames != null && soundFileNames.containsKey(id)) {
            fileName = soundFileNames.get(id);
        }
        return fileName;
    }

    /**
     * Returns the static map itself, so changes a caller makes to it alter the list for every
     * later caller.
     */
    public Map<String, String> getSysSoundNames() {
        return sysSoundNames;
    }

    /**
     * Turns every vibration and sound switch back on and writes an empty string as each category's
     * sound id; the stored URI strings and push flags are left as they are.
     */
    public void resetSoundSettings(String uid){
        CommunSettingLogic.getInstance().setVibratorEnabled(uid, true);
        CommunSettingLogic.getInstance().setVisitorVibratorEnabled(uid, true);
        CommunSettingLogic.getInstance().setCommunVibratorEnabled(uid, true);
        CommunSettingLogic.getInstance().setSoundVibratorEnabled(uid, true);
        CommunSettingLogic.getInstance().setSoundOpen(uid, true);
        CommunSettingLogic.getInstance().setVisitorSoundOpen(uid, true);
        CommunSettingLogic.getInstance().setCommunSoundOpen(uid, true);
        CommunSettingLogic.getInstance().setClueArriveSoundOpen(uid,true);
        CommunSettingLogic.getInstance().setSoundSetting(uid, "");
        CommunSettingLogic.getInstance().setVisitorSoundSetting(uid, "");
        CommunSettingLogic.getInstance().setCommunSoundSetting(uid, "");
        CommunSettingLogic.getInstance().setClueArriveSoundSetting(uid,"");
    }
    /**
     * Snapshots four categories (message, visitor, communication, clue arrival) into one model and
     * hands it to DataManger, replacing whatever was saved before; applySoundSettings reads this
     * snapshot back.
     */
    public void saveSoundSettings(String uid){
        AccountNotifySoundSetModel model = new AccountNotifySoundSetModel();
        // The fixed array sets the order the entries are added; each switch case has the same
        // pattern of reading the id and open flag from preferences, resolving a URI and recording
        // them under the key.
        for(String key:new String[]{
                "SOUND_SP_KEY_MSG",
                "SOUND_SP_KEY_VISITOR",
                "SOUND_SP_KEY_COMMUNICATE",
                "SOUND_SP_KEY_NEW_CLUE"}){
            switch (key){
                case "SOUND_SP_KEY_MSG":
                    String msgSoundId= CommunSettingLogic.getInstance().getSoundSetting(uid);
                    boolean msgOpen=CommunSettingLogic.getInstance().isSoundOpen(uid);
                    // The URI is resolved from the current id here instead of copied from the
                    // stored key_sound_ string, so an id with no entry in soundUris, like
                    // map_id_sound_close, is saved with an empty URI string.
                    Uri soundUri=CommunSettingLogic.getInstance().getSoundUri(msgSoundId);
                    String soundUriStr="";
                    if(soundUri!=null){
                        soundUriStr=soundUri.toString();
                    }
                    SingleSoundModel singleSoundModel_msg = new SingleSoundModel();
                    singleSoundModel_msg.setSoundId(msgSoundId).setOpen(msgOpen).setUriStr(soundUriStr);
                    model.add(key,singleSoundModel_msg);
                    break;
                case "SOUND_SP_KEY_VISITOR":
                    String visitorSoundId=CommunSettingLogic.getInstance().getVisitorSoundSetting(uid);
                    boolean visitorOpen=CommunSettingLogic.getInstance().isVisitorSoundOpen(uid);
                    Uri soundUri_visitor=CommunSettingLogic.getInstance().getSoundUri(visitorSoundId);
                    String soundUriStr_visitor="";
                    if(soundUri_visitor!=null){
                        soundUriStr_visitor=soundUri_visitor.toString();
                    }
                    SingleSoundModel singleSoundModel_visitor = new SingleSoundModel();
                    singleSoundModel_visitor.setSoundId(visitorSoundId).setOpen(visitorOpen).setUriStr(soundUriStr_visitor);
                    model.add(key,singleSoundModel_visitor);
                    break;
                case "SOUND_SP_KEY_COMMUNICATE":
                    String communSoundId=CommunSettingLogic.getInstance().getCommunSoundSetting(uid);
                    boolean communOpen=CommunSettingLogic.getInstance().isCommunSoundOpen(uid);
                    Uri soundUri_commun=CommunSettingLogic.getInstance().getSoundUri(communSoundId);
                    String soundUriStr_commun="";
                    if(soundUri_commun!=null){
                        soundUriStr_commun=soundUri_commun.toString();
                    }
                    SingleSoundModel singleSoundModel_commun = new SingleSoundModel();
                    singleSoundModel_commun.setSoundId(communSoundId).setOpen(communOpen).setUriStr(soundUriStr_commun);
                    model.add(key,singleSoundModel_commun);
                    break;
                case "SOUND_SP_KEY_NEW_CLUE":
                    // Only the clue-arrival category is captured; clue allocation settings are not
                    // part of the snapshot.
                    String clueSoundId=CommunSettingLogic.getInstance().getClueArriveSoundSetting(uid);
                    boolean clueSound=CommunSettingLogic.getInstance().isClueArriveSoundOpen(uid);
                    Uri soundUri_clue=CommunSettingLogic.getInstance().getSoundUri(clueSoundId);
                    String soundUriStr_clue="";
                    if(soundUri_clue!=null){
                        soundUriStr_clue=soundUri_clue.toString();
                    }
                    SingleSoundModel singleSoundModel_clue = new SingleSoundModel();
                    singleSoundModel_clue.setSoundId(clueSoundId).setOpen(clueSound).setUriStr(soundUriStr_clue);
                    model.add(key,singleSoundModel_clue);
                    break;
            }


        }
        // Runs after the loop so the model holds all four entries when it is stored.
        DataManger.getInstance().save(model);
    }


    /**
     * Returns null when DataManger has no model of this class; the cast assumes whatever is stored
     * under that class is an AccountNotifySoundSetModel.
     */
    public AccountNotifySoundSetModel getNotifySoundSetModel(){
       return (AccountNotifySoundSetModel)DataManger.getInstance().get(AccountNotifySoundSetModel.class);
    }

    /**
     * Restores the saved snapshot or, when there is none, opens every closed category on the
     * system default tone and saves that as the new snapshot, so the next call takes the restore
     * branch.
     */
    public void applySoundSettings(String uid, Context context){
        AccountNotifySoundSetModel model=getInstance().getNotifySoundSetModel();//获取保存的声音设置
        // Calling switchAllToChecked before saveSoundSettings makes the saved snapshot record the
        // reopened state rather than the closed one.
        if(model==null || model.getSoundMap()==null || model.getSoundMap().size()==0){
            //没有保存的设置时，把关闭的项都切换为打开
            switchAllToChecked(uid, context);
            //保存所有设置
            saveSoundSettings(uid);
        } else {
            //按保存的设置逐项恢复
            for (Map.Entry<String, SingleSoundModel> entry: model.getSoundMap().entrySet()) {
                String key = entry.getKey();
                SingleSoundModel value = entry.getValue();
                boolean open = value.isOpen();
                String soundId = value.getSoundId();
                // The saved URI string is used as is; the map id is not resolved again, so the URI
                // that is played matches whatever was snapshotted.
                Uri uri = Uri.parse(value.getUriStr());
                String uriStr = value.getUriStr();

                // Each case writes the URI preference, updates SoundManager, updates the BaiduPush
                // notification for that category, then stores the id and open flag; keys not
                // listed in the cases are ignored.
                switch (key) {
                    case "SOUND_SP_KEY_NEW_CLUE":
                        //新线索到达声音通知
                        getInstance().setKeySoundClueArrive(uid, uriStr);
                        // Clue arrival updates only the local player and preferences; it has no
                        // BaiduPush notification call and no server push switch.
                        SoundManager.getInstance().setNewClueSoundUri(uri);
                        CommunSettingLogic.getInstance().setClueArriveSoundSetting(uid, soundId);
                        CommunSettingLogic.getInstance().setClueArriveSoundOpen(uid, open);
                        break;
                    case "SOUND_SP_KEY_MSG":
                        //消息声音
                        getInstance().setKeySoundNewMsg(uid, uriStr);
                        SoundManager.getInstance().setNewMsgSoundUri(uri);
                        BaiduPush.setNewMsgNotification(context, uri);

                        CommunSettingLogic.getInstance().setSoundSetting(uid, soundId);
                        CommunSettingLogic.getInstance().setSoundOpen(uid, open);
                        // Types 1, 2 and 3 stand for message, visitor and communication as
                        // documented on updatePushSwitch; the server then receives "none" when
                        // closed or the id's file name when open.
                        updatePushSwitch(1, open, soundId);
                        break;
                    case "SOUND_SP_KEY_COMMUNICATE":
                        //沟通声音
                        getInstance().setKeySoundNewCommunicate(uid, uriStr);
                        SoundManager.getInstance().setNewCommunSoundUri(uri);
                        BaiduPush.setOtherNotification(context, uri);

                        CommunSettingLogic.getInstance().setCommunSoundSetting(uid, soundId);
                        CommunSettingLogic.getInstance().setCommunSoundOpen(uid, open);
                        updatePushSwitch(3, open, soundId);
                        break;
                    case "SOUND_SP_KEY_VISITOR":
                        //访客声音
                        getInstance().setKeySoundNewVisitor(uid, uriStr);
                        SoundManager.getInstance().setNewVisitorSoundUri(uri);
                        BaiduPush.setVisitorNotification(context, uri);

                        CommunSettingLogic.getInstance().setVisitorSoundSetting(uid, soundId);
                        CommunSettingLogic.getInstance().setVisitorSoundOpen(uid, open);
                        updatePushSwitch(2, open, soundId);
                        break;
                }
            }
        }
    }


    /**
     * Saves before closing so the snapshot keeps the user's real settings; a later
     * applySoundSettings call then restores them instead of the closed state.
     */
    public void saveAndSwitchAllToClosed(String uid, Context context){
        //保存所有设置
        saveSoundSettings(uid);
        //切换所有到关闭
        switchAllToClosed(uid, context);
    }



    //将关闭的配置全部设置成系统默认提示音并打开
    private void switchAllToChecked(String uid, Context context) {

        Log.d("CommunSettingLogic", "switchAllTo:Checked");

        // Asks the platform for the current default notification tone; a null result means there
        // is none, and that null is passed on to SoundManager and BaiduPush.
        Uri uri = null;
        try {
            //TYPE_NOTIFICATION
            uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception e) {
            // On failure this uses the same packaged URI as the Cave sound, matching the fallback
            // in the instance initializer.
            String pkg = context.getPackageName();
            uri = Uri.parse("android.resource://" + pkg + "/2131755020");

            e.printStackTrace();
        }

        // The string form is stored in the key_sound_ preferences; it stays empty when there is no
        // URI.
        String uriStr = "";
        if (uri != null) {
            uriStr = uri.toString();
        }

        //消息
        boolean msgSet = CommunSettingLogic.getInstance().isSoundOpen(uid);
        // Only categories that are currently closed are changed; an open category keeps its chosen
        // sound, so this never overrides a user's pick.
        if (!msgSet) {
            String keySound = uriStr;
            getInstance().setKeySoundNewMsg(uid, keySound);
            SoundManager.getInstance().setNewMsgSoundUri(uri);
            BaiduPush.setNewMsgNotification(context, uri);

            String soundMapId = "map_id_system_default";
            boolean isOpen = true;

            CommunSettingLogic.getInstance().setSoundSetting(uid, soundMapId);
            CommunSettingLogic.getInstance().setSoundOpen(uid, isOpen);

            updatePushSwitch(1, isOpen, soundMapId);
        }

        //访客
        boolean visitorSet = CommunSettingLogic.getInstance().isVisitorSoundOpen(uid);
        if (!visitorSet) {
            String keySound = uriStr;
            getInstance().setKeySoundNewVisitor(uid, keySound);
            SoundManager.getInstance().setNewVisitorSoundUri(uri);
            BaiduPush.setVisitorNotification(context, uri);

            String soundMapId = "map_id_system_default";
            boolean isOpen = true;

            CommunSettingLogic.getInstance().setVisitorSoundSetting(uid, soundMapId);
            CommunSettingLogic.getInstance().setVisitorSoundOpen(uid, isOpen);

            updatePushSwitch(2, isOpen, soundMapId);
        }

        //沟通
        boolean communSet = CommunSettingLogic.getInstance().isCommunSoundOpen(uid);
        if (!communSet) {
            String keySound = uriStr;
            getInstance().setKeySoundNewCommunicate(uid, keySound);
            SoundManager.getInstance().setNewCommunSoundUri(uri);
            BaiduPush.setOtherNotification(context, uri);

            String soundMapId = "map_id_system_default";
            boolean isOpen = true;

            CommunSettingLogic.getInstance().setCommunSoundSetting(uid, soundMapId);
            CommunSettingLogic.getInstance().setCommunSoundOpen(uid, isOpen);

            updatePushSwitch(3, isOpen, soundMapId);
        }

        //线索到达
        boolean clueArriveSet = CommunSettingLogic.getInstance().isClueArriveSoundOpen(uid);
        // Clue arrival gets the same treatment as the other three but skips the BaiduPush and
        // server steps, mirroring applySoundSettings.
        if (!clueArriveSet) {
            String keySound = uriStr;
            CommunSettingLogic.getInstance().setKeySoundClueArrive(uid, keySound);
            SoundManager.getInstance().setNewClueSoundUri(uri);

            String soundMapId = "map_id_system_default";
            boolean isOpen = true;

            CommunSettingLogic.getInstance().setClueArriveSoundSetting(uid, soundMapId);
            CommunSettingLogic.getInstance().setClueArriveSoundOpen(uid, isOpen);
        }

    }


    //将配置全部设置成关闭状态
    private void switchAllToClosed(String uid, Context context){
        Log.d("CommunSettingLogic", "switchAllTo:Closed");

        // soundUris has no entry for map_id_sound_close, so uri is null here and uriStr stays
        // empty; every closed category therefore gets a null URI and an empty stored URI string.
        Uri uri = CommunSettingLogic.getInstance().getSoundUri("map_id_sound_close");

        String uriStr = "";
        if (uri != null) {
            uriStr = uri.toString();
        }

        boolean msgSet = CommunSettingLogic.getInstance().isSoundOpen(uid);
        // Only categories that are currently open are changed, so repeating the call on already
        // closed settings does nothing.
        if (msgSet) {
            String keySound = uriStr;
            getInstance().setKeySoundNewMsg(uid, keySound);
            SoundManager.getInstance().setNewMsgSoundUri(uri);
            BaiduPush.setNewMsgNotification(context, uri);

            String soundMapId = "map_id_sound_close";
            boolean isOpen = false;

            CommunSettingLogic.getInstance().setSoundSetting(uid, soundMapId);
            CommunSettingLogic.getInstance().setSoundOpen(uid, isOpen);

            updatePushSwitch(1, isOpen, soundMapId);
        }

        //访客
        boolean visitorSet = CommunSettingLogic.getInstance().isVisitorSoundOpen(uid);
        if (visitorSet) {
            String keySound = uriStr;
            getInstance().setKeySoundNewVisitor(uid, keySound);
            SoundManager.getInstance().setNewVisitorSoundUri(uri);
            BaiduPush.setVisitorNotification(context, uri);

            String soundMapId = "map_id_sound_close";
            boolean isOpen = false;

            CommunSettingLogic.getInstance().setVisitorSoundSetting(uid, soundMapId);
            CommunSettingLogic.getInstance().setVisitorSoundOpen(uid, isOpen);

            updatePushSwitch(2, isOpen, soundMapId);
        }

        //沟通
        boolean communSet = CommunSettingLogic.getInstance().isCommunSoundOpen(uid);
        if (communSet) {
            String keySound = uriStr;
            getInstance().setKeySoundNewCommunicate(uid, keySound);
            SoundManager.getInstance().setNewCommunSoundUri(uri);
            BaiduPush.setOtherNotification(context, uri);

            String soundMapId = "map_id_sound_close";
            boolean isOpen = false;

            CommunSettingLogic.getInstance().setCommunSoundSetting(uid, soundMapId);
            CommunSettingLogic.getInstance().setCommunSoundOpen(uid, isOpen);

            updatePushSwitch(3, isOpen, soundMapId);
        }

        //线索到达
        boolean clueArriveSet = CommunSettingLogic.getInstance().isClueArriveSoundOpen(uid);
        // Clue arrival is closed in preferences and SoundManager only, with no BaiduPush or server
        // update.
        if (clueArriveSet) {
            String keySound = uriStr;
            getInstance().setKeySoundClueArrive(uid, keySound);
            SoundManager.getInstance().setNewClueSoundUri(uri);

            String soundMapId = "map_id_sound_close";
            boolean isOpen = false;

            CommunSettingLogic.getInstance().setClueArriveSoundSetting(uid, soundMapId);
            CommunSettingLogic.getInstance().setClueArriveSoundOpen(uid, isOpen);
        }
    }


    //同步推送声音设置到服务端，type: 1 消息，2 访客，3 沟通
    private void updatePushSwitch(int type, boolean isPush, String mapId) {
        // Nothing is sent until BaiduPush has a non-empty channel id, because the request
        // identifies the device by that channel id; settings changed before then stay local.
        if (BaiduPush.getChannelId() != null && BaiduPush.getChannelId().length() != 0) {
            String fileName = "";
            // A closed category always sends "none", whatever mapId is, so closing needs no file
            // name lookup.
            if (!isPush) {
                fileName = "none";
            } else {
                // Any other type would send an empty file name; for an open type 2 with
                // map_id_sound_leaf the request carries "m5.mp3", and with an unknown id it
                // carries "default".
                if (type == 1 || type == 2 || type == 3) {
                    fileName = CommunSettingLogic.getInstance().getSoundFileName(mapId);
                }
            }
            SetPushSwitchRequest setPushSwitchRequest = new SetPushSwitchRequest(type, fileName, BaiduPush.getChannelId());
            // The request is fired with a null argument and its result is not examined here, so a
            // failed sync leaves local and server settings out of step.
            setPushSwitchRequest.startRequest(null);
        }
    }

}
