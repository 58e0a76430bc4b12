/*
 * Plays alert sounds and vibrations for new messages, visitor arrivals, new clues and
 * communication starts, each gated by per-account switches read from CommunSettingLogic. The
 * public on... methods and playDefaultSound check those switches, vibrate with PATTERN and pass a
 * Uri to playSound or playSoundByUri. Those wrap the Uri in a PlayTask posted to a Handler, which
 * plays it through the shared MediaPlayer when headphones are detected and as a Ringtone
 * otherwise. One lazily created instance holds the Uri map, the per-key timestamp cache, the
 * players and the account name used for every settings lookup.
 */
package com.baidu.newbridge.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

public class SoundManager {
    private static final String TAG = "SoundManager";
    /**
     * Android vibration pattern of alternating off and on durations in milliseconds: wait 50,
     * vibrate 800, pause 100, vibrate 500. It is always passed with repeat index -1, so it runs
     * once.
     */
    public final static long[] PATTERN = new long[]{50, 800, 100, 500};
    public final static int DEFAULT_SOUND_INDEX_NEW_MSG = 0;    // 新消息
    public final static int DEFAULT_SOUND_INDEX_VISITOR = 1;    // 访客进入
    public final static int DEFAULT_SOUND_INDEX_NEW_CLUE = 2;   // 新线索
    /**
     * Has the same value 2 as DEFAULT_SOUND_INDEX_NEW_CLUE, so playDefaultSound with this index
     * plays the new-clue default.
     */
    public final static int DEFAULT_SOUND_INDEX_COMMUNICATE = 2;   // 发起沟通的
    /**
     * Type codes for the is...Mute methods: 0 selects the sound setting and 1 the vibration
     * setting. Any other value checks neither setting.
     */
    public final static int SETTING_SOUND = 0;
    public final static int SETTING_SHOCK = 1;

    private static volatile SoundManager instance = null;
    /**
     * Caller-supplied key mapped to the System.currentTimeMillis() value of its last alert, used
     * to debounce repeated alerts for the same key.
     */
    private Hashtable<String, Long> idAndSoundCache = new Hashtable();
    /**
     * Minimum gap in milliseconds between two alerts for the same key; a gap must be strictly
     * greater than this to play.
     */
    private final static int INTERVAL_TIME = 1500;
    /**
     * Static but reassigned by the constructor; it is used only to stop the previously played
     * ringtone.
     */
    private static RingtoneManager mRingtoneManager;

    /**
     * Keys in mSoundUriMap for the sounds currently chosen; the KEY_DEFAULT_ keys below share the
     * same map, so all these values must stay distinct.
     */
    private final static int KEY_CUR_SOUND_MESSAGE = 201512803;
    private final static int KEY_CUR_SOUND_VISITOR = 201512804;
    private final static int KEY_CUR_SOUND_CLUE_ARRIVE = 201512807;
    private final static int KEY_CUR_SOUND_CLUE_ALLOC = 201512808;
    private final static int KEY_CUR_SOUND_COMMUN = 201512805;

    /**
     * Holds both the default and the current sound Uris, filled in the constructor and updated
     * only by the set...SoundUri methods.
     */
    private HashMap<Integer, Uri> mSoundUriMap;

    private final static int KEY_DEFAULT_SOUND_MESSAGE = 201512801;
    private final static int KEY_DEFAULT_SOUND_VISITOR = 201512802;
    private final static int KEY_DEFAULT_SOUND_CLUE_ARRIVE = 201512806;
    private final static int KEY_DEFAULT_SOUND_CLUE_ALLOC = 201512809;
    /**
     * Master switch, off until enableSoundOrVib() is called, so a new instance gives no message,
     * visitor or communication alerts; onNewClueArrive does not consult it.
     */
    private boolean enableSoundOrVib = false;
    /**
     * Fetched once when the singleton is built; the application context must already be set at
     * that point.
     */
    private Vibrator mVibrator = (Vibrator) NewBridgeApplication.context.getSystemService(Context.VIBRATOR_SERVICE);
    /**
     * Used only on the headphone path; it is created in the constructor and reset before each use.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Remembered so the next ringtone can stop this one before playing.
     */
    private Ringtone lastRingtone; // 上次播放的铃声

    /**
     * 构造函数
     */
    private SoundManager() {

        // Builds Uris that point to bundled raw resources of this app's package by numeric
        // resource id.
        mSoundUriMap = new HashMap<>();
        String packageName = NewBridgeApplication.context.getPackageName();

        /** 默认声音 项目中的raw目录的资源 **/
        Uri uriDefaultMsg = Uri.parse("android.resource://" + packageName + "/2131755008");
        Uri uriDefaultVisitor = Uri.parse("android.resource://" + packageName + "/2131755011");
        Uri uriDefaultClue = Uri.parse("android.resource://" + packageName + "/2131755010");
        Uri uriDefaultClueAlloc = Uri.parse("android.resource://" + packageName + "/2131755009");
        Uri uriDefaultCommun = Uri.parse("android.resource://" + packageName + "/2131755020");
        Uri.parse("android.resource://" + packageName + "/2131755021");
        Uri.parse("android.resource://" + packageName + "/2131755022");
        Uri.parse("android.resource://" + packageName + "/2131755023");
        Uri.parse("android.resource://" + packageName + "/2131755024");

        // Only the message, visitor and clue-arrival defaults are registered under default keys,
        // so only these three are reachable through playSound.
        mSoundUriMap.put(KEY_DEFAULT_SOUND_MESSAGE, uriDefaultMsg);
        mSoundUriMap.put(KEY_DEFAULT_SOUND_VISITOR, uriDefaultVisitor);
        mSoundUriMap.put(KEY_DEFAULT_SOUND_CLUE_ARRIVE, uriDefaultClue);
        // 初始化，先从本地持久化中找到值
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (user != null) {
            this.mAccountName = user.getAccount();
        }

        String uriMsgVal = CommunSettingLogic.getInstance().getKeySoundNewMsg(mAccountName);
        String uriVisitorVal = CommunSettingLogic.getInstance().getKeySoundNewVisitor(mAccountName);
        String uriClueVal = CommunSettingLogic.getInstance().getKeySoundClueArrive(mAccountName);
        String uriClueAlloc = CommunSettingLogic.getInstance().getKeySoundClueAlloc(mAccountName);

        // An empty or null stored string falls back to the bundled default; for example, with
        // nothing saved for messages, the current message entry becomes uriDefaultMsg.
        Uri uriLastMsg = TextUtils.isEmpty(uriMsgVal) ? uriDefaultMsg : Uri.parse(uriMsgVal);
        Uri uriLastVisitor = TextUtils.isEmpty(uriVisitorVal) ? uriDefaultVisitor : Uri.parse(uriVisitorVal);
        Uri uriLastClue = TextUtils.isEmpty(uriClueVal) ? uriDefaultClue : Uri.parse(uriClueVal);
        Uri uriLastClueAlloc = TextUtils.isEmpty(uriClueAlloc) ? uriDefaultClueAlloc : Uri.parse(uriClueAlloc);

        mSoundUriMap.put(KEY_CUR_SOUND_MESSAGE, uriLastMsg);
        mSoundUriMap.put(KEY_CUR_SOUND_VISITOR, uriLastVisitor);
        mSoundUriMap.put(KEY_CUR_SOUND_CLUE_ARRIVE, uriLastClue);
        mSoundUriMap.put(KEY_CUR_SOUND_CLUE_ALLOC, uriLastClueAlloc);

        // MediaPlayer.create prepares the player with a bundled resource; userOldMethodPlaySound
        // later resets it and loads each Uri in turn.
        mMediaPlayer = MediaPlayer.create(NewBridgeApplication.context, 2131755008);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);

        // Needs the application context, so it is built here rather than as a static initializer.
        mRingtoneManager = new RingtoneManager(NewBridgeApplication.context);
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static SoundManager getInstance() {
        // Double-checked locking on the volatile field means the constructor runs once even when
        // several threads call this at the same time.
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    public void enableSoundOrVib() {
        enableSoundOrVib = true;
    }

    public void disableSoundOrVib() {
        enableSoundOrVib = false;
    }

    /**
     * Instance field initializers run before the constructor body, so this empty default is set
     * first and then overwritten there when a user exists.
     */
    private String mAccountName = "";

    /**
     * Changes only the account used by later settings lookups; it does not reload the Uris already
     * in mSoundUriMap.
     */
    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    /**
     * 接收到新消息后的播放
     *
     * @param key
     */
    public void onMessageSound(String key) {
        if (!enableSoundOrVib) {
            LogUtil.d(TAG, "NOTIFICATION--onMessageSound 不允许声音或振动提醒");
            return;
        }
        boolean isPlay = false;
        // A key never seen before always plays.
        if (idAndSoundCache.isEmpty() || !idAndSoundCache.containsKey(key)) {
            isPlay = true;
        } else {
            long time = idAndSoundCache.get(key);
            // Example: last alert at 10000 ms; a call at 11200 gives 1200, which is not above
            // 1500, so it is skipped, while a call at 11600 gives 1600 and plays.
            if (System.currentTimeMillis() - time > INTERVAL_TIME) {
                isPlay = true;
            }
        }
        if (isPlay) {
            playMessage();
        }

        // The timestamp is refreshed on every call, played or not. With calls for one key arriving
        // every 1000 ms, only the first one plays, because each call resets the window.
        idAndSoundCache.put(key, System.currentTimeMillis());
    }

    /**
     * 发起沟通开关
     *
     */
    public void onMessageCommunStart() {
        if (!enableSoundOrVib) {
            LogUtil.d(TAG, "NOTIFICATION--onMessageCommunStart 不允许声音或振动提醒");
            return;
        }
        // No per-key debounce applies to communication-start alerts; every call past the master
        // switch reaches playSoundCommunStart.
        playSoundCommunStart();
    }

    /**
     * 访客进入提醒
     *
     */
    public void onEnterSound(String key) {
        if (!enableSoundOrVib) {
            LogUtil.d(TAG, "NOTIFICATION--不允许播放声音、振动");
            return;
        }
        boolean isPlay = false;
        // Same per-key debounce as onMessageSound, sharing the same cache, so a key used for both
        // kinds of alert throttles both.
        if (idAndSoundCache.isEmpty() || !idAndSoundCache.containsKey(key)) {
            isPlay = true;
        } else {
            long time = idAndSoundCache.get(key);
            if (System.currentTimeMillis() - time > INTERVAL_TIME) {
                isPlay = true;
            }
        }
        if (isPlay) {
            playVisitorEnter();
            // Unlike onMessageSound, the time is stored only when the alert plays. With calls
            // every 1000 ms, playback happens at 0, 2000, 4000 and so on.
            idAndSoundCache.put(key, System.currentTimeMillis());
        }
    }

    public void onNewClueArrive() {
        // Goes straight to playback: neither the master switch nor the debounce cache applies
        // here.
        playSoundClueArrive();
    }

    /**
     * 新消息
     */
    private void playMessage() {
        // The message push switch gates vibration and sound together; when it is off, neither
        // happens.
        boolean soundOpen = CommunSettingLogic.getInstance().isMsgPushOpen(mAccountName);

        if (!soundOpen) {
            LogUtil.d(TAG, "NOTIFICATION--playMessage 通知开关未打开");
            return;
        }
        // Vibration and sound are checked independently, so both can fire for one message.
        if (!isNewMsgMute(SETTING_SHOCK)) {
            LogUtil.d(TAG, "NOTIFICATION--震动提醒");
            playVibrate(mVibrator);
        }
        if (!isNewMsgMute(SETTING_SOUND)) {
            LogUtil.d(TAG, "NOTIFICATION--声音提醒");
            // Plays the URI stored in the persisted settings, or the bundled default when none is
            // stored, not the map entry set by setNewMsgSoundUri().
            String uriMsgVal = CommunSettingLogic.getInstance().getKeySoundNewMsg(mAccountName);
            playSoundByUri(TextUtils.isEmpty(uriMsgVal) ? mSoundUriMap.get(KEY_DEFAULT_SOUND_MESSAGE) : Uri.parse(uriMsgVal));
        }
        com.baidu.commonkit.util.Log.d("Message", "try playMessage");
    }

    /**
     * sdk发起沟通
     */
    private void playSoundCommunStart() {
        boolean communOpen = CommunSettingLogic.getInstance().isCommunPushOpen(mAccountName);
        if (!communOpen) {
            LogUtil.d(TAG, "NOTIFICATION--发起沟通push开关未打开");
            return;
        }

        // Vibration uses the shared vibrator setting, while sound uses the communication-specific
        // sound setting.
        if (!isNewCommunStartMute(SETTING_SHOCK)) {
            LogUtil.d(TAG, "NOTIFICATION--震动提醒");
            playVibrate(mVibrator);
        }
        if (!isNewCommunStartMute(SETTING_SOUND)) {
            LogUtil.d(TAG, "NOTIFICATION--声音提醒");
            // No default is substituted here; the stored communication sound string is parsed as
            // it is.
            playSoundByUri(Uri.parse(CommunSettingLogic.getInstance().getKeySoundNewCommunicate(mAccountName)));
        }
        com.baidu.commonkit.util.Log.d("Message", "try playSoundCommunStart");
    }

    /**
     * 访客进入
     */
    private void playVisitorEnter() {
        LogUtil.d(TAG, "NOTIFICATION--playVisitorEnter");
        if (!CommunSettingLogic.getInstance().isVisitorPushOpen(mAccountName)) {
            LogUtil.d(TAG, "NOTIFICATION--isVisitorNotifyPushOpen == false");
            return;
        }

        // The same pattern applies as for messages: the visitor push switch is checked first, then
        // vibration and sound separately.
        if (!isNewVisitorArrivalMute(SETTING_SHOCK)) {
            LogUtil.d(TAG, "NOTIFICATION--震动提醒");
            playVibrate(mVibrator);
        }
        if (!isNewVisitorArrivalMute(SETTING_SOUND)) {
            LogUtil.d(TAG, "NOTIFICATION--声音提醒");
            String uriVisitorVal = CommunSettingLogic.getInstance().getKeySoundNewVisitor(mAccountName);
            // As with messages, the persisted visitor setting is read at play time, and the
            // bundled default is used when it is empty.
            playSoundByUri(TextUtils.isEmpty(uriVisitorVal) ? mSoundUriMap.get(KEY_DEFAULT_SOUND_VISITOR) : Uri.parse(uriVisitorVal));
        }
        com.baidu.commonkit.util.Log.d("Message", "try playVisitorEnter");
    }

    /**
     * 新线索到达
     */
    private void playSoundClueArrive() {
        // The sound Uri is looked up with the current user's account, while the mute checks below
        // use mAccountName, so the two can refer to different accounts.
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        String account = "";
        if (user != null) {
            account = user.getAccount();
        }

        // No push switch is checked for clues; only the per-type settings decide.
        if (!isNewClueArrivalMute(SETTING_SHOCK)) {
            playVibrate(mVibrator);
        }
        if (!isNewClueArrivalMute(SETTING_SOUND)) {
            playSoundByUri(Uri.parse(CommunSettingLogic.getInstance().getKeySoundClueArrive(account)));
        }
    }

    /**
     * 震动
     *
     * @param vibrator
     */
    private void playVibrate(Vibrator vibrator) {
        // Without the VIBRATE permission the method returns without any effect.
        if (ContextCompat.checkSelfPermission(NewBridgeApplication.context, android.Manifest.permission.VIBRATE)
                != PackageManager.PERMISSION_GRANTED) { // 判断是否有权限
            return;
        }
        // From API 21 the vibration is tagged with alarm usage attributes; older versions use the
        // two-argument call. Every caller passes mVibrator, so both branches act on the same
        // vibrator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM).build();
            vibrator.vibrate(PATTERN, -1, audioAttributes);
        } else {
            mVibrator.vibrate(PATTERN, -1);
        }
    }

    /**
     * 声音是否响铃
     * type = 0，代表声音
     * type = 1，代表震动
     *
     * @param type
     * @return
     */
    public boolean isNewMsgMute(int type) {
        boolean isMute = false;
        if (SETTING_SOUND == type) {
            isMute = !CommunSettingLogic.getInstance().isSoundOpen(mAccountName);
        } else if (SETTING_SHOCK == type) {
            isMute = !CommunSettingLogic.getInstance().isSoundVibratorEnabled(mAccountName);
        }
        // This check is ORed in after the per-type result, so a disallowed multi-login forces true
        // for both types.
        isMute = isMute || !LoginLogic.getInstance().isMultiLoginAllowed();
        return isMute;
    }

    /**
     * 发起沟通的声音或震动是否静音
     *
     * @param type
     * @return
     */
    public boolean isNewCommunStartMute(int type) {
        boolean isMute = false;
        if (SETTING_SOUND == type) {
            isMute = !CommunSettingLogic.getInstance().isCommunSoundOpen(mAccountName);
        } else if (SETTING_SHOCK == type) {
            isMute = !CommunSettingLogic.getInstance().isSoundVibratorEnabled(mAccountName);
        }

        isMute = isMute || !LoginLogic.getInstance().isMultiLoginAllowed();
        return isMute;
    }

    /**
     * 新访客通知
     *
     * @param type
     * @return
     */
    public boolean isNewVisitorArrivalMute(int type) {
        boolean isMute = false;
        if (SETTING_SOUND == type) {
            isMute = !CommunSettingLogic.getInstance().isVisitorSoundOpen(mAccountName);
        } else if (SETTING_SHOCK == type) {
            isMute = !CommunSettingLogic.getInstance().isSoundVibratorEnabled(mAccountName);
        }
        isMute = isMute || !LoginLogic.getInstance().isMultiLoginAllowed();
        return isMute;
    }

    /**
     * 新线索
     *
     * @param type
     * @return
     */
    public boolean isNewClueArrivalMute(int type) {
        boolean isMute = false;
        if (SETTING_SOUND == type) {
            isMute = !CommunSettingLogic.getInstance().isClueArriveSoundOpen(mAccountName);
        } else if (SETTING_SHOCK == type) {
            isMute = !CommunSettingLogic.getInstance().isSoundVibratorEnabled(mAccountName);
        }

        return isMute;
    }

    /**
     * 设置新消息提示声音
     *
     * @param uriNewMsg
     */
    public void setNewMsgSoundUri(Uri uriNewMsg) {
        // Updates only the in-memory map; a null argument resets the entry to the bundled message
        // default. The map entry feeds getNewMsgSoundUri.
        if (uriNewMsg != null) {
            mSoundUriMap.put(KEY_CUR_SOUND_MESSAGE, uriNewMsg);
        } else {
            Uri uriDefaultMsg = mSoundUriMap.get(KEY_DEFAULT_SOUND_MESSAGE);
            mSoundUriMap.put(KEY_CUR_SOUND_MESSAGE, uriDefaultMsg);
        }
    }

    /**
     * 设置访客提示声音
     *
     * @param uriNewVisitor
     */
    public void setNewVisitorSoundUri(Uri uriNewVisitor) {
        // Null resets the entry to the bundled visitor default; nothing is persisted here.
        if (uriNewVisitor != null) {
            mSoundUriMap.put(KEY_CUR_SOUND_VISITOR, uriNewVisitor);
        } else {
            Uri uriDefaultVisitor = mSoundUriMap.get(KEY_DEFAULT_SOUND_VISITOR);
            mSoundUriMap.put(KEY_CUR_SOUND_VISITOR, uriDefaultVisitor);
        }
    }

    /**
     * 设置发起沟通提示声音
     *
     * @param uriCommun
     */
    public void setNewCommunSoundUri(Uri uriCommun) {
        // A null argument is ignored, so the previous entry, if any, is kept.
        if (uriCommun != null) {
            mSoundUriMap.put(KEY_CUR_SOUND_COMMUN, uriCommun);
        }
    }

    /**
     * 设置新线索提示声音
     *
     * @param uriClue
     */
    public void setNewClueSoundUri(Uri uriClue) {
        // Null resets the entry to the clue-arrival default registered in the constructor.
        if (uriClue != null) {
            mSoundUriMap.put(KEY_CUR_SOUND_CLUE_ARRIVE, uriClue);
        } else {
            Uri uriDefaultClue = mSoundUriMap.get(KEY_DEFAULT_SOUND_CLUE_ARRIVE);
            mSoundUriMap.put(KEY_CUR_SOUND_CLUE_ARRIVE, uriDefaultClue);
        }
    }


    /**
     * 设置已经分配线索提示声音
     *
     * @param uriClue
     */
    public void setClueAllocSoundUri(Uri uriClue) {
        // Null copies whatever is stored under KEY_DEFAULT_SOUND_CLUE_ALLOC into the current
        // entry.
        if (uriClue != null) {
            mSoundUriMap.put(KEY_CUR_SOUND_CLUE_ALLOC, uriClue);
        } else {
            Uri uriDefaultClue = mSoundUriMap.get(KEY_DEFAULT_SOUND_CLUE_ALLOC);
            mSoundUriMap.put(KEY_CUR_SOUND_CLUE_ALLOC, uriDefaultClue);
        }
    }

    /**
     * 获取新消息提示声音-用于设置模块进行设置
     *
     * @return
     */
    public Uri getNewMsgSoundUri() {
        // Falls back to the same bundled resource the constructor used for the message default
        // when the map has no entry.
        Uri uriNewMsgUri = mSoundUriMap.get(KEY_CUR_SOUND_MESSAGE);
        if (uriNewMsgUri == null) {
            uriNewMsgUri = Uri.parse(
                    "android.resource://" + NewBridgeApplication.context.getPackageName() + "/2131755008");
        }

        return uriNewMsgUri;
    }

    /**
     * 获取新到访客户提示声音-用于设置模块进行设置
     *
     * @return
     */
    public Uri getNewVisitorSoundUri() {
        // Falls back to the bundled visitor resource when the entry is absent.
        Uri uriNewVisitorUri = mSoundUriMap.get(KEY_CUR_SOUND_VISITOR);
        if (uriNewVisitorUri == null) {
            uriNewVisitorUri = Uri.parse(
                    "android.resource://" + NewBridgeApplication.context.getPackageName() + "/2131755011");
        }

        return uriNewVisitorUri;
    }

    /**
     * 获取新线索提示声音 -提供给设置
     *
     * @return
     */
    public Uri getNewClueSoundUri() {
        // Falls back to the bundled clue-arrival resource when the entry is absent.
        Uri uriNewClueUri = mSoundUriMap.get(KEY_CUR_SOUND_CLUE_ARRIVE);
        if (uriNewClueUri == null) {
            uriNewClueUri = Uri.parse(
                    "android.resource://" + NewBridgeApplication.context.getPackageName() + "/2131755010");
        }
        return uriNewClueUri;
    }

    /**
     * 获取已经分配提示声音 -提供给设置
     *
     * @return
     */
    public Uri getClueAllocSoundUri() {
        // Falls back to the bundled clue-allocation resource when the entry is absent.
        Uri uriClueAllocUri = mSoundUriMap.get(KEY_CUR_SOUND_CLUE_ALLOC);
        if (uriClueAllocUri == null) {
            uriClueAllocUri = Uri.parse(
                    "android.resource://" + NewBridgeApplication.context.getPackageName() + "/2131755009");
        }
        return uriClueAllocUri;
    }

    /**
     * 播放声音
     *
     * @param type
     */
    private void playSound(int type) {
        // Takes a map key rather than a Uri and adds a device-volume check that playSoundByUri
        // does not have.
        synchronized (SoundManager.class) {
            // Skips playback when both the ring and notification streams are at zero.
            if (isMute()) {
                return;
            }

            int streamVolume = requestUserVolume();
            Uri uri = mSoundUriMap.get(type);
            if (uri == null) {
                return;
            }
            PlayTask t = new PlayTask();
            t.uri = uri;
            t.volume = streamVolume;
            t.fallbackVolume = streamVolume;
            // The actual playback runs later on the Handler's thread, not in the caller.
            handler.post(t);
        }
    }

    /**
     * 播放声音
     *
     * @param uri 声音链接
     */
    public void playSoundByUri(Uri uri) {
        // Null is ignored. There is no ring or notification volume check here, unlike playSound.
        if (uri == null) {
            return;
        }
        synchronized (SoundManager.class) {
            int streamVolume = requestUserVolume();
            PlayTask t = new PlayTask();
            t.uri = uri;
            t.volume = streamVolume;
            t.fallbackVolume = streamVolume;
            handler.post(t);
        }
    }

    /**
     * Below API 23 it reads the AudioManager wired, SCO and A2DP flags; from API 23 it scans
     * output devices and returns true on the first wired headphone, wired headset, A2DP or SCO
     * entry.
     */
    private boolean isHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn()
                    || audioManager.isBluetoothScoOn()
                    || audioManager.isBluetoothA2dpOn();
        } else {
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo deviceInfo : audioDevices) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Snapshot of one playback request; its fields are filled before the task is posted.
     */
    private class PlayTask implements Runnable {
        public Uri uri;
        public int volume;
        public int fallbackVolume;

        @Override
        public void run() {
            // Locks on the class, so two tasks never play at the same time, even if they are run
            // from different threads.
            synchronized (PlayTask.class) {
                if (uri == null) {
                    return;
                }
                // With headphones, playback goes through the shared MediaPlayer on the music
                // stream; otherwise it uses a system Ringtone.
                if (isHeadsetOn(NewBridgeApplication.context)) {
                    userOldMethodPlaySound(volume, fallbackVolume, uri);
                } else {
                    userNewMethodPlaySound(uri);
                }
            }
        }
    }

    /**
     * 是否插入了耳机（蓝牙或有线）
     *
     * @return
     */
    private boolean isHeadPlugable() {
        // A Bluetooth A2DP connection counts as soon as it is connecting; otherwise the
        // wired-headset flag decides.
        boolean isBluetooth = isBluetoothEarphoneAvailable();
        if (isBluetooth) {
            return true;
        }
        AudioManager am = (AudioManager) NewBridgeApplication.context
                .getSystemService(Context.AUDIO_SERVICE);
        return am.isWiredHeadsetOn();
    }

    /**
     * 蓝牙耳机是否存在可用
     *
     * @return
     */
    private boolean isBluetoothEarphoneAvailable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        // Returns false when Bluetooth is off, even if a profile was connected earlier.
        if (adapter.isEnabled()) {
            int a2dp = adapter
                    .getProfileConnectionState(BluetoothProfile.A2DP);
            if (a2dp == BluetoothProfile.STATE_CONNECTED || a2dp == BluetoothProfile.STATE_CONNECTING) {
                return true;
            }
        }
        return false;
    }

    private boolean isMute() {
        AudioManager am = (AudioManager) NewBridgeApplication.context
                .getSystemService(Context.AUDIO_SERVICE);
        int streamRing = am.getStreamVolume(AudioManager.STREAM_RING);
        int streamNotification = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        // Example: ring 0 and notification 3 give max 3, so the device is not muted; only both at
        // 0 mutes.
        int max = Math.max(streamRing, streamNotification);
        return max <= 0;
    }

    private int requestUserVolume() {
        AudioManager am = (AudioManager) NewBridgeApplication.context
                .getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Clamps the music volume to at least 1, so a volume of 0 is reported as 1.
        streamVolume = Math.max(1, streamVolume);
        return streamVolume;
    }

    private int addJustMaxVolume(long delay) {
        final AudioManager audioManager = (AudioManager) NewBridgeApplication.context
                .getSystemService(Context.AUDIO_SERVICE);
        final int streamMaxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Raises the music stream to its maximum 500 ms later on the Handler, while the maximum is
        // returned right away.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamMaxVolume , AudioManager.FLAG_ALLOW_RINGER_MODES);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(getClass().getSimpleName(), "addJustMaxVolume error...");
                }
            }
        }, 500);
        return streamMaxVolume;
    }

    /**
     * 播放默认声音设置
     *
     * @param defaultIndex
     */
    public void playDefaultSound(int defaultIndex) {
        // Indexes 0, 1 and 2 map to the three registered defaults; any other index does nothing.
        // DEFAULT_SOUND_INDEX_COMMUNICATE also lands on the clue branch.
        if (defaultIndex == DEFAULT_SOUND_INDEX_NEW_MSG) {
            playSound(KEY_DEFAULT_SOUND_MESSAGE);
        } else if (defaultIndex == DEFAULT_SOUND_INDEX_VISITOR) {
            playSound(KEY_DEFAULT_SOUND_VISITOR);
        } else if (defaultIndex == DEFAULT_SOUND_INDEX_NEW_CLUE) {
            playSound(KEY_DEFAULT_SOUND_CLUE_ARRIVE);
        }
    }

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that creates the
     * singleton, so getInstance must first run on a thread that has one.
     */
    private Handler handler = new Handler();
    /**
     * Changed only by afChangeListener and abandonAudioFocus; it decides whether abandonAudioFocus
     * calls the AudioManager.
     */
    boolean mAudioFocus;

    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // All gain codes set the flag, and all loss codes, including transient and duckable
            // ones, clear it; other codes are only logged.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtil.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN");
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    LogUtil.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    LogUtil.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtil.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS");
                    mAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtil.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                    mAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtil.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    mAudioFocus = false;
                    break;
                default:
                    LogUtil.i(TAG, "AudioFocusChange focus = " + focusChange);
            }
        }
    };

    private void abandonAudioFocus() {
        AudioManager am = (AudioManager) NewBridgeApplication.context.getSystemService(Context.AUDIO_SERVICE);
        LogUtil.v(TAG, "abandonAudioFocus mAudioFocus = " + mAudioFocus);
        // Abandons focus only when the flag says it is held, then clears the flag so repeated
        // calls do nothing.
        if (mAudioFocus) {
            am.abandonAudioFocus(afChangeListener);
            mAudioFocus = false;
        }
    }

    private void userOldMethodPlaySound(final int volume , final int fallbackVolume , final Uri uri){
        try {
            // reset returns the player to the idle state, which setDataSource requires when the
            // player was left prepared or playing by an earlier call.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(NewBridgeApplication.context, uri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Synchronous prepare on the Handler's thread; a Uri that cannot be opened raises
            // IOException, which is printed, and nothing plays.
            mMediaPlayer.prepare();
            // Full player gain, so the loudness follows the music stream volume.
            mMediaPlayer.setVolume(1, 1);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        // When playback ends, focus is abandoned only if no headphones are
                        // connected, using the Bluetooth and wired checks in isHeadPlugable.
                        if (!isHeadPlugable()) {
                            abandonAudioFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(SoundManager.class.getSimpleName(), "OnCompletionListener onCompletion error...");
                    }
                }
            });

            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void userNewMethodPlaySound(Uri uri) {
        try {
            synchronized (this) {
                // Stops the ringtone this class played last, and then any ringtone started through
                // mRingtoneManager, before starting a new one, so alerts never overlap.
                if (lastRingtone != null) {
                    lastRingtone.stop();
                }
                mRingtoneManager.stopPreviousRingtone();

                /* 播放新铃声 */
                Ringtone ringtone = RingtoneManager.getRingtone(NewBridgeApplication.context, uri);
                // getRingtone can return null for a Uri it cannot resolve; then nothing plays and
                // lastRingtone keeps the ringtone just stopped.
                if (ringtone != null) {
                    ringtone.play();
                    lastRingtone = ringtone;
                    Log.d(TAG, "Play ringtone: " + uri.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
