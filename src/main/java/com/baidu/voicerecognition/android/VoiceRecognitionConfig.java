/*
 * Holds the settings for one recognition session, filled by the app through public setters and
 * read within the package through fields and getters. Several setters are linked: speech mode
 * chooses both the URL and the default resource type, setProp(int) can switch speech mode, and the
 * VAD and compression setters never leave both off. computePid resolves an unset resource type and
 * derives the pid from it and the text, while getProductId picks a product id from speech mode and
 * language when none was given. The file name is static and so shared by every instance.
 */
package com.baidu.voicerecognition.android;

import android.media.AudioRecord;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 语音识别配置类
 */
public class VoiceRecognitionConfig implements NoProGuard
{

    private static final String TAG = "VoiceRecognitionConfig";

    String dataPath;

    int sampleRate = SAMPLE_RATE_8K;

    int beginSoundEffectId;

    int endSoundEffectId;

    boolean beginSoundEnabled = false;

    boolean endSoundEnabled = false;

    boolean voicePowerEnabled = true;

    @Deprecated
    public Integer mAudioSource = null;

    boolean useDefaultAudioSource = true;

    AudioRecord mockRecord;

    /**
     * 多句语音识别模式
     */
    public static final int SPEECHMODE_MULTIPLE_SENTENCE = 0x1;

    /**
     * 单句语音识别模式
     */
    public static final int SPEECHMODE_SINGLE_SENTENCE = 0x0;

    /**
     * 当前语音识别模式
     */
    int speechMode = SPEECHMODE_MULTIPLE_SENTENCE;

    public static final int MFE_NO_VAD = 0;
    public static final int MFE_IS_VAD = 1;
    public static final int MFE_VAD_LIB = 1;
    public static final int LW_VAD_LIB = 2;
    public static final int NO_VAD_LIB = 3;

    int vadVersion = 1;
    int vadFlag = MFE_IS_VAD;

    public static final int MFE_NO_COMPRESS = 0;
    public static final int MFE_IS_COMPRESS = 1;

    int compressFlag = MFE_IS_COMPRESS;

    private boolean useBlueTooth = false;
    private int mode = -1;
    private int businessId = -1;
    public static final String LANGUAGE_CHINESE = "cmn-Hans-CN";
    public static final String LANGUAGE_ENGLISH = "en-GB";
    public static final String LANGUAGE_CANTONESE = "yue-Hans-CN";
    public static final String LANGUAGE_SICHUAN = "sichuan-Hans-CN";

    /**
     * Filled by setProp, which keeps only codes from 10001 to 20000.
     */
    ArrayList<Integer> props = new ArrayList<Integer>();
    public static final int PROP_INPUT = 20000;
    public static final int PROP_MUSIC = 10001;
    public static final int PROP_VIDEO = 10002;
    public static final int PROP_APP = 10003;
    public static final int PROP_WEB = 10004;
    public static final int PROP_SEARCH = 10005;
    public static final int PROP_SHOPPING = 10006;
    public static final int PROP_HEALTH = 10007;
    public static final int PROP_PHONE = 10008;
    public static final int PROP_SONG = 10009;
    public static final int PROP_CAR = 10053;
    public static final int PROP_CATERING = 10054;
    public static final int PROP_FINANCE = 10055;
    public static final int PROP_GAME = 10056;
    public static final int PROP_RECIPES = 10057;
    public static final int PROP_ASSISTANT = 10058;
    public static final int PROP_MAP = 10060;

    public static final int PROP_MEDICAL = 10052;

    /**
     * -1 until setmCityid is called; afterwards it always lies within CITYID_MIN..CITYID_MAX.
     */
    int cityId = -1;
    public static final int CITYID_MAX = 10000;
    public static final int CITYID_MIN = 1;

    String text = "";

    int defaultType = 10000; //未设置资源类型时的标记值
    public static final int RESOURCE_TYPE_NONE = 0;


    public static final int RESOURCE_TYPE_NLU = 1;
    public static final int RESOURCE_TYPE_WISE = 2;

    public static final int RESOURCE_TYPE_WISE_NLU = 3;

    public static final int RESOURCE_TYPE_POST = 4;

    public static final int RESOURCE_TYPE_AUDIO_DA = 8;

    public static final int RESOURCE_TYPE_TALK = 9;

    /**
     * Starts at the defaultType marker; the first computePid replaces it with defaultResourceType,
     * or WISE_NLU when NLU is on.
     */
    int resourceType = defaultType;
    int defaultResourceType = defaultType;

    String statistics;

    private String inputUrl = ProductIds.INPUT_URL;
    private String searchUrl = ProductIds.SEARCH_URL;
    String defaultUrl = ProductIds.DEFAULT_URL;
    String filename;
    boolean externalRecord = false;

    boolean nluEnabled = false;

    String language = LANGUAGE_CHINESE;

    String lightAppParam;

    boolean hasLightAppParam = false;

    boolean punctuationEnabled = true;

    boolean enableFinal = true;

    boolean enableLogging = false;

    boolean contactsEnabled = false;

    int pid = ProductIds.DEFAULT_PID;


    /**
     * @param businessId 产品ID，-1表示按语言和识别模式自动选择
     */
    public VoiceRecognitionConfig(int businessId)
    {
        // -1 leaves the product id to getProductId's language table. The rate is 16 kHz when
        // AudioConverter reports support, else 8 kHz, and single-sentence mode sets the default
        // resource type to NONE.
        this.businessId = businessId;
        setSampleRate(AudioConverter.supports16kSampleRate() ? SAMPLE_RATE_16K : SAMPLE_RATE_8K); // 默认采样率
        setSpeechMode(SPEECHMODE_SINGLE_SENTENCE);
        initAllowedParams();
    }

    public void setFilename(String name)
    {
        filename = name;
    }

    public VoiceRecognitionConfig() {
        this(-1);
    }

    public void setInputUrl(String url)
    {
        inputUrl = url;
    }

    /**
     * Single-sentence mode uses the search URL; every other mode uses the input URL.
     */
    String getUrl()
    {
        if (speechMode == SPEECHMODE_SINGLE_SENTENCE)
        {
            return searchUrl;
        }
        else
        {
            return inputUrl;
        }
    }

    public void setSearchUrl(String url)
    {
        searchUrl = url;
    }

    public static final int SAMPLE_RATE_8K = 8000;
    public static final int SAMPLE_RATE_16K = 16000;

    /**
     * 设置采样率
     *
     * @param sampleRate 采样率
     */
    public void setSampleRate(int sampleRate)
    {
        // Any value but 8000 or 16000 throws and leaves the current rate unchanged.
        if (sampleRate != SAMPLE_RATE_8K && sampleRate != SAMPLE_RATE_16K)
        {
            throw new IllegalArgumentException("the sample rate can only be set to 8000 or 16000");
        }
        this.sampleRate = sampleRate;
    }

    /**
     * 获得采样率
     *
     * @return 当前采样率
     */
    public int getSampleRate()
    {
        return sampleRate;
    }

    /**
     * @param resId 音效资源文件的ID
     */
    public void enableBeginSoundEffect(int resId)
    {
        beginSoundEnabled = true;
        beginSoundEffectId = resId;
    }

    public void disableBeginSoundEffect()
    {
        beginSoundEnabled = false;
        beginSoundEffectId = 0;
    }

    /**
     * 设置语音识别模式
     *
     * @param speechMode 语音识别模式
     */
    public void setSpeechMode(int speechMode)
    {
        // Any mode is stored, but only the two known modes change defaultResourceType: single
        // gives NONE (pid 1), multiple gives POST (pid 101). This matters only while resourceType
        // is still unset when computePid runs.
        this.speechMode = speechMode;
        if (speechMode == SPEECHMODE_SINGLE_SENTENCE)
        {
            defaultResourceType = RESOURCE_TYPE_NONE;
        }
        else if (speechMode == SPEECHMODE_MULTIPLE_SENTENCE)
        {
            defaultResourceType = RESOURCE_TYPE_POST;
        }
    }

    public void disablePunctuation()
    {
        this.punctuationEnabled = false;
    }

    public void enableNLU()
    {
        nluEnabled = true;
    }

    public void enableContacts()
    {
        contactsEnabled = true;
    }

    /**
     * @param resId 音效资源文件的ID
     */
    public void enableEndSoundEffect(int resId)
    {
        endSoundEnabled = true;
        endSoundEffectId = resId;
    }

    public void disableEndSoundEffect()
    {
        endSoundEnabled = false;
        endSoundEffectId = 0;
    }

    /**
     * 是否使用音量显示
     *
     * @param enabled 是否使用
     */
    public void enableVoicePower(boolean enabled)
    {
        voicePowerEnabled = enabled;
    }

    /**
     * 使用已有的AudioRecord做语音识别
     *
     * @param audioRecord 已有的已经打开的录音机
     */
    public void setMockRecord(AudioRecord audioRecord)
    {
        // A MockAudioRecord also supplies its file name to the static fileName, which every config
        // instance shares.
        mockRecord = audioRecord;
        if (audioRecord instanceof MockAudioRecord)
        {
            fileName = ((MockAudioRecord) audioRecord).getFileName();
        }
    }


    public String getExportDirectroyName()
    {
        return exportDirectory;
    }

    String exportDirectory;

    /**
     * Strips .bv from the shared name in place and returns it, so rec.bv becomes rec; the cut is
     * at the last .bv even if text follows it, and a name beginning with .bv is left unchanged
     * because the index must exceed 0.
     */
    public static String getFileName()
    {
        String result = fileName;
        if (result != null && result.lastIndexOf(".bv") > 0)
        {
            fileName = fileName.substring(0, fileName.lastIndexOf(".bv"));
        }
        return fileName;
    }

    private static String fileName = "";

    /**
     * PROP_INPUT anywhere becomes the only entry, values from 10001 to 19999 are kept in order,
     * everything else is dropped. Example: {10001, 5, 10002} gives [10001, 10002], while {10001,
     * 20000, 10002} gives [20000]. Speech mode is left alone.
     */
    public void setProp(int[] prop)
    {
        props.clear();
        for (int i = 0; i < prop.length; i++)
        {
            if (prop[i] == PROP_INPUT)
            {
                this.props.clear();
                this.props.add(prop[i]);
                break;
            }
            if (prop[i] >= 10001 && prop[i] < 20000)
            {
                this.props.add(prop[i]);
            }
        }
    }

    /**
     * Resets to single-sentence mode, then keeps the value only if it lies in 10001..20000;
     * PROP_INPUT alone switches to multiple-sentence mode, and an out-of-range value leaves the
     * list empty.
     */
    public void setProp(int prop)
    {
        props.clear();
        setSpeechMode(SPEECHMODE_SINGLE_SENTENCE);
        if (prop >= 10001 && prop <= 20000)
        {
            this.props.add(prop);
            if (prop == PROP_INPUT)
            {
                setSpeechMode(SPEECHMODE_MULTIPLE_SENTENCE);
            }
        }
    }

    /**
     * Values outside 1..10000 become CITYID_MIN, so 0 and 20000 both store 1.
     */
    public void setmCityid(int cityId)
    {
        if (cityId >= CITYID_MIN && cityId <= CITYID_MAX)
        {
            this.cityId = cityId;
        }
        else
        {
            this.cityId = CITYID_MIN;
        }
    }

    public void setResourceType(int resourceType)
    {
        this.resourceType = resourceType;
    }

    /**
     * An unset type is resolved once and written back, so later speech-mode changes no longer
     * affect it. For NLU, WISE and WISE_NLU a non-empty text selects the second pid. Example:
     * multiple-sentence mode without setResourceType gives POST and pid 101; with NLU on it gives
     * WISE_NLU and pid 305, or 304 with text. Unlisted types give 101; the result is also kept in
     * pid.
     */
    int computePid()
    {
        if (this.resourceType == this.defaultType)
        {
            this.resourceType = this.defaultResourceType;
            if (nluEnabled)
            {
                resourceType = RESOURCE_TYPE_WISE_NLU;
            }
        }


        switch (resourceType)
        {
            case RESOURCE_TYPE_NLU:
            {
                if (text == null || text.length() <= 0)
                {
                    pid = 303;
                }
                else
                {
                    pid = 304;
                }
            }
            break;
            case RESOURCE_TYPE_NONE:
            {
                pid = 1;
            }
            break;
            case RESOURCE_TYPE_WISE:
            {
                if (text == null || text.length() <= 0)
                {
                    pid = 300;
                }
                else
                {
                    pid = 301;
                }
            }
            break;
            case RESOURCE_TYPE_WISE_NLU:
            {
                if (text == null || text.length() <= 0)
                {
                    pid = 305;
                }
                else
                {
                    pid = 304;
                }
            }
            break;
            case RESOURCE_TYPE_POST:
            {
                pid = 101;
            }
            break;
            case RESOURCE_TYPE_AUDIO_DA:
            {
                pid = 302;
            }
            break;

            case RESOURCE_TYPE_TALK:
            {
                pid = 306;
            }
            break;
            default:
            {
                pid = 101;
            }
            break;
        }

        return pid;
    }


    public void setText(String text)
    {
        this.text = text;
    }

    public void setUseDefaultAudioSource(boolean use)
    {
        this.useDefaultAudioSource = use;
    }

    public void setUseBlueTooth(boolean use)
    {
        this.useBlueTooth = use;
    }

    boolean isUseBlueTooth()
    {
        return useBlueTooth;
    }

    HashMap<String, String> params = new HashMap<String, String>();


    ArrayList<String> allowedParams = new ArrayList<String>();

    /**
     * Whitelist consulted by setParam(String, String), filled once by the constructor.
     */
    private void initAllowedParams()
    {
        allowedParams.add("pam");
        allowedParams.add("txt");
        allowedParams.add("stc");
        allowedParams.add("for_naserver");
    }


    /**
     * Keys outside allowedParams are logged and dropped. A txt value also becomes text, which
     * computePid uses to choose the pid; a null key throws on the equals call.
     */
    public void setParam(String key, String value)
    {
        if (allowedParams.contains(key))
        {
            params.put(key, value);
        }
        else
        {
            Log.e("ParamError", "Invalid param!!");
        }

        if (key.equals("txt"))
        {
            text = value;
        }
    }

    public void setParam(String value)
    {
        // This form skips the whitelist and always writes pam.
        params.put("pam", value);
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setLightAppParam(String param)
    {
        lightAppParam = param;
        // The flag records that the setter was called, even when param is null.
        hasLightAppParam = true;
    }

    public void setStatistics(String statistics)
    {
        this.statistics = statistics;
    }

    /**
     * An explicit business id is returned unchanged; with -1 the id follows speech mode and
     * language, unknown languages falling back to PID_SEARCH_DEFAULT in single-sentence mode and
     * PID_INPUT_CHINESE in multiple-sentence mode, and any other mode returning -1.
     */
    int getProductId()
    {
        int productId = businessId;
        if (productId == -1)
        {
            if (speechMode == SPEECHMODE_SINGLE_SENTENCE)
            {
                if (language.equals(LANGUAGE_CHINESE))
                {
                    productId = ProductIds.PID_SEARCH_CHINESE;
                }
                else if (language.equals(LANGUAGE_SICHUAN))
                {
                    productId = 1836;
                }
                else if (language.equals(LANGUAGE_CANTONESE))
                {
                    productId = 1636;
                }
                else if (language.equals(LANGUAGE_ENGLISH))
                {
                    productId = 1736;
                }
                else
                {
                    productId = ProductIds.PID_SEARCH_DEFAULT;
                }
            }
            else if (speechMode == SPEECHMODE_MULTIPLE_SENTENCE)
            {
                if (language.equals(LANGUAGE_CHINESE))
                {
                    productId = ProductIds.PID_INPUT_CHINESE;
                }
                else if (language.equals(LANGUAGE_SICHUAN))
                {
                    productId = 1837;
                }
                else if (language.equals(LANGUAGE_CANTONESE))
                {
                    productId = 1637;
                }
                else if (language.equals(LANGUAGE_ENGLISH))
                {
                    productId = 1737;
                }
                else
                {
                    productId = ProductIds.PID_INPUT_CHINESE;
                }
            }
            else
            {
                productId = -1;
            }
        }

        return productId;
    }

    private String accessToken;

    public void setAccessToken(String token)
    {
        accessToken = token;
    }

    String getAccessToken()
    {
        return accessToken;
    }

    String extraParam;

    public void setVad_version(int ver)
    {
        this.vadVersion = ver;
    }

    /**
     * Turning VAD off forces compression on, so these setters never leave both off.
     */
    public void setmEnableVAD(boolean mEnableVAD)
    {
        if (mEnableVAD)
        {
            vadFlag = MFE_IS_VAD;
        }
        else
        {
            if (compressFlag == MFE_NO_COMPRESS)
            {
                compressFlag = MFE_IS_COMPRESS;
            }
            vadFlag = MFE_NO_VAD;
        }
    }

    /**
     * Turning compression off forces VAD back on; setmEnableCompress(false) then
     * setmEnableVAD(false) ends with VAD off and compression on.
     */
    public void setmEnableCompress(boolean mEnableCompress)
    {
        if (mEnableCompress)
        {
            compressFlag = MFE_IS_COMPRESS;
        }
        else
        {
            if (vadFlag == MFE_NO_VAD)
            {
                vadFlag = MFE_IS_VAD;
            }
            compressFlag = MFE_NO_COMPRESS;
        }
    }

    public void enableExtenalRecord()
    {
        externalRecord = true;
    }


}
