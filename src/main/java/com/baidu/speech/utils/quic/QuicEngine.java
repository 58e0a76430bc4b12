/*
 * Holds one process-wide turbonet engine, together with left and right ASR engine slots and their
 * connection states. init builds the engine through the library's builder by reflection. It feeds
 * the builder flags from getTurbonetParams, preconnect prefixes, an optional HTTP proxy, a JSON
 * configuration and backup host lists, then attaches a network-quality listener. setCuid,
 * setLibraryPath, setPreConnectHost and the static host fields are read inside init, so they
 * affect the engine only when set before it runs. getDnsResult and getTurbonetUrl are used
 * afterwards, and shutdownEngine drops the engine.
 */
package com.baidu.speech.utils.quic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.speech.core.ASREngine;
import com.baidu.speech.utils.CommonParam;
import com.baidu.speech.utils.LogUtil;
import com.baidu.speech.utils.websocket.AsrConnectStatus;
import com.baidu.speech.utils.websocket.MSwebSocketListener;
import com.baidu.turbonet.net.TurbonetEngine;
import com.baidu.turbonet.net.WebSocket;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Quic通道引擎模块
 */
public final class QuicEngine {

    private static final String TAG = QuicEngine.class.getSimpleName();

    public static final int WEBSOCKETOPEN = 10;

    public static final int WEBSOCKETFAILURE = 12;
    public static final int WEBSOCKETCLOSE = 13;
    public static final int WEBSOCKETCLOSERROR = 14;


    public static final int WEBSOCKETMESSAGE = 21;

    /**
     * 引擎左右声道标志
     */
    public static final int TYPE_ENGINE_LEFT = 1;
    /**
     * setAsrEngine compares these ids with ASREngine.getCurrentId to choose a slot.
     */
    public static final int TYPE_ENGINE_RIGHT = 2;

    /**
     * 保存当前Asr引擎实例
     */
    private ASREngine asrEngineLeft;
    private ASREngine asrEngineRight;
    /**
     * init consults this flag only when CommonParam.REQUEST_URL is empty, and then uses the test
     * preconnect list.
     */
    public static boolean useTestUrl = false;
    public static boolean USE_EXTERNAL_ENGINE = false;

    public static String[] protocol = new String[]{"websocket"};

    /**
     * 保存引擎连接状态
     */
    AsrConnectStatus mAsrConnectStatusLeft;
    AsrConnectStatus mAsrConnectStatusRight;

    /**
     * QuicEngine单例
     */
    private static volatile QuicEngine mInstance;

    private MSwebSocketListener mMSwebSocketListener;

    private Class<?> TurbonetEngineCls = null;
    private Object TurbonetEngineObj = null;
    private boolean hasInit = false;

    private Context mContext;

    private String mCuid = "";

    private String libraryPath = "";

    /**
     * These mutable addresses are read at call time by init and getTurbonetParams to build the
     * backup host list, so changes made after init do not reach the engine.
     */
    public static String TcpVipTB = "203.0.113.1";

    public static String TcpVipTN = "203.0.113.2";

    public static String QuicVipTB = "203.0.113.1";


    public static String QuicVipTN = "203.0.113.2";


    /**
     * This value is only stored and returned; setPreConnectHost derives preConnectUrl from it at
     * the same time.
     */
    private static String preConnectHost;

    /**
     * Holds comma-terminated "url|n," entries. getTurbonetParams uses it as the default preconnect
     * list, and setPreConnectHost rebuilds it.
     */
    private static String preConnectUrl = "https://asr.example|2,https://quic-asr.example|1,";
    private static String quicHost = "quic-asr.example";

    private WebSocket mWebSocket = null;

    private SampleNetworkQualityListener sampleNetworkQualityListener = null;

    // 异常码重连次数 默认3次
    private int reconnect = 3;

    /**
     * Any id other than TYPE_ENGINE_RIGHT, including 0 or an unknown value, returns the left slot,
     * which is null until setAsrEngine fills it.
     */
    public ASREngine getAsrEngine(int typeOfDirection) {
        LogUtil.e(TAG,"getAsrEngine " + typeOfDirection);
        if (typeOfDirection == TYPE_ENGINE_RIGHT) {
            return asrEngineRight;
        } else {
            return asrEngineLeft;
        }
    }

    /**
     * Ids other than 1 and 2 are ignored, and a later engine with the same id replaces the earlier
     * one.
     */
    public void setAsrEngine(ASREngine engine) {

        LogUtil.e(TAG, "setAsrEngine id :" + engine.getCurrentId());
        if (engine.getCurrentId() == TYPE_ENGINE_LEFT) {
            asrEngineLeft = engine;
        } else if (engine.getCurrentId() == TYPE_ENGINE_RIGHT) {
            asrEngineRight = engine;
        }
    }


    public AsrConnectStatus getmAsrConnectStatusLeft() {
        return mAsrConnectStatusLeft;
    }

    public void setmAsrConnectStatusLeft(AsrConnectStatus mAsrConnectStatusLeft) {
        this.mAsrConnectStatusLeft = mAsrConnectStatusLeft;
    }

    public AsrConnectStatus getmAsrConnectStatusRight() {
        return mAsrConnectStatusRight;
    }

    public void setmAsrConnectStatusRight(AsrConnectStatus mAsrConnectStatusRight) {
        this.mAsrConnectStatusRight = mAsrConnectStatusRight;
    }

    public static QuicEngine getInstance() {
        if (mInstance == null) {

            synchronized (QuicEngine.class) {
                if (mInstance == null) {
                    mInstance = new QuicEngine();
                }
            }
        }
        return mInstance;
    }

    /**
     * A missing library class only prints a trace here, and TurbonetEngineCls then stays null.
     */
    private QuicEngine() {

        try {
            TurbonetEngineCls = Class.forName("com.baidu.turbonet.net.TurbonetEngine");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public synchronized Object getTurbonetEngine() {
        return this.TurbonetEngineObj;
    }

    /**
     * The engine reference is dropped either way, but hasInit is cleared only when the reflective
     * shutdown succeeds. If shutdown throws, hasInit stays true and a later init returns without
     * building a new engine.
     */
    public synchronized void shutdownEngine() {

        if (TurbonetEngineObj != null) {
            try {
                Method method = TurbonetEngineCls.getDeclaredMethod("shutdown");
                method.invoke(TurbonetEngineObj);
                hasInit = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            TurbonetEngineObj = null;
        }
    }

    /**
     * Returns at once when an engine is already set, the context is null or hasInit is true. Any
     * exception in the builder chain is caught at the end and leaves hasInit false. If the failure
     * comes after the engine is stored, TurbonetEngineObj stays set and later init calls return
     * early.
     */
    public synchronized void init(Context context) {

        if (TurbonetEngineObj != null || context == null) {
            return;
        }
        if (hasInit) {
            return;
        }
        // The application context is kept so that the engine does not hold on to the caller's own
        // context.
        mContext = context.getApplicationContext();

        try {
            Class<?> TurbonetEngineBuilderCls = Class.forName("com.baidu.turbonet.net.TurbonetEngine$Builder");
            Constructor<?> build = TurbonetEngineBuilderCls.getDeclaredConstructor(Context.class);
            Object builObj = build.newInstance(mContext);
            HashMap params = QuicEngine.getTurbonetParams();
            // getTurbonetParams fills every key with a non-null value, so these fallbacks apply
            // only if that method stops supplying a key. Method.invoke unboxes the Boolean values
            // for the boolean parameters.
            Boolean enableBaiduDns = params.get("enableBaiduDns") == null ? true : (Boolean)params.get("enableBaiduDns");
            Boolean enableQuic = params.get("enableQuic") == null ? true : (Boolean)params.get("enableQuic");
            Boolean enablePreconn = params.get("enablePreconn") == null ? true : (Boolean)params.get("enablePreconn");
            String forcedQuicHints = params.get("setForcedQuicHints") == null ? "quic-asr.example:443" : (String)params.get("setForcedQuicHints");
            String preconnPrefixes = params.get("addPreconnPrefixes") == null ? preConnectUrl : (String)params.get("addPreconnPrefixes");
            TurbonetEngineBuilderCls.getDeclaredMethod("setAppName", String.class).invoke(builObj, "vse");
            TurbonetEngineBuilderCls.getDeclaredMethod("setAppVersion", String.class).invoke(builObj, "1.0");
            TurbonetEngineBuilderCls.getDeclaredMethod("setAppCuid", String.class).invoke(builObj, mCuid);
            TurbonetEngineBuilderCls.getDeclaredMethod("enableBaiduDns", boolean.class).invoke(builObj, enableBaiduDns);
            TurbonetEngineBuilderCls.getDeclaredMethod("enableQuic", boolean.class).invoke(builObj, enableQuic);
            TurbonetEngineBuilderCls.getDeclaredMethod("setForcedQuicHints", String.class).invoke(builObj,
                    forcedQuicHints);
            TurbonetEngineBuilderCls.getDeclaredMethod("enablePreconn", boolean.class).invoke(builObj,
                    enablePreconn);
            TurbonetEngineBuilderCls.getDeclaredMethod("addPreconnPrefixes", String.class).invoke(builObj,
                    preconnPrefixes);
            TurbonetEngineBuilderCls.getDeclaredMethod("enableNetworkQualityEstimator",
                    boolean.class, String.class).invoke(builObj, true, "");

            // setLibraryName is called only for a non-empty path set earlier through
            // setLibraryPath.
            if (!TextUtils.isEmpty(libraryPath)) {
                TurbonetEngineBuilderCls.getDeclaredMethod("setLibraryName", String.class).invoke(builObj, libraryPath);
            }

            if (!TextUtils.isEmpty(CommonParam.REQUEST_URL)) {

                StringBuilder builder = new StringBuilder();
                builder.append("https://").append(CommonParam.REQUEST_URL).append("|2,").append("https://quic-asr.example").append("|1,");
                LogUtil.d(TAG, "addPreconnPrefixes:" + builder.toString());
                TurbonetEngineBuilderCls.getDeclaredMethod("addPreconnPrefixes", String.class).invoke(builObj, builder.toString());
            } else {
                if (useTestUrl) {
                    TurbonetEngineBuilderCls.getDeclaredMethod("addPreconnPrefixes", String.class).invoke(builObj,
                            "https://asr-test.example|2,https://quic-asr.example|1,");
                } else {
                    TurbonetEngineBuilderCls.getDeclaredMethod("addPreconnPrefixes", String.class).invoke(builObj,
                            preconnPrefixes);
                }
            }

            if (!TextUtils.isEmpty(CommonParam.AGENT_URL)) {

                try {
                    Log.d(TAG, "setHttpProxy begin");
                    // When the agent URL names no port, the scheme's default port is used.
                    // The host lookup blocks inside this synchronized method.
                    // Malformed URLs and unresolvable hosts are both IOExceptions, so the proxy is
                    // skipped and init continues.
                    URL agentUrl = new URL(CommonParam.AGENT_URL);
                    String ip = InetAddress.getByName(agentUrl.getHost()).getHostAddress();
                    int agentPort = agentUrl.getPort() == -1 ? agentUrl.getDefaultPort() : agentUrl.getPort();
                    String port = agentPort + "";
                    Log.d(TAG, "proxy ip: "+ip+" port: "+port);
                    TurbonetEngineBuilderCls.getDeclaredMethod("setProxyForApp", Proxy.Type.class, String.class, int.class).invoke(builObj,
                            Proxy.Type.HTTP, ip, agentPort);
                    Log.d(TAG, "setHttpProxy end");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "SetAgent fail: agent url not invalid!");

                }

            }


            // The configuration is kept as one string and passed unchanged to the builder's
            // configuration method; this class reads none of its values.
            String config = "{" +
                    "  \"conn\": {" +
                    "    \"preconnect_first_start_delay\": 500," +
                    "    \"maintain_check_interval\": 7210," +
                    "  }," +
                    "  \"bdns\": {" +
                    "    \"label\": \"vse\"," +
                    "    \"force_http_dns_to_v2\": true," +
                    "  }," +
                            "\"ssl\": {" +
                            "\"zero_rtt_enabled\": false," +
                            "}," +
                    "  \"nq\": {" +
                    "     \"network_quality_enabled\": true," +
                    "     \"watch_all\": true," +
                    "     \"rejudge_interval_sec\": 10," +
                    "     \"weak_window_sec\": 30," +
                    "     \"weak_min_cnt\": 10," +
                    "     \"probe_enabled\": false," +
                    "     \"weak_policy_tcp_retrans_enable\": true," +
                    "     \"weak_policy_tcp_retrans_percentage\": 30," +
                    "     \"weak_policy_tcp_recv_len_enable\": false," +
                    "     \"weak_policy_http_ttfb_enable\": true," +
                    "     \"weak_policy_http_ttfb_threshold_ms\": 800," +
                    "     \"weak_policy_http_ttfb_percentage\": 30," +
                    "     \"weak_policy_tcp_rtt_enable\": true," +
                    "     \"weak_policy_tcp_rtt_threshold_ms\": 500," +
                    "     \"weak_policy_tcp_rtt_percentage\": 30," +
                    "     \"debug_log\": false," +
                    "  }," +
                    "}";

            TurbonetEngineBuilderCls.getDeclaredMethod("applyBaiduConfiguration", String.class).invoke(builObj, config);

            // Each entry reads "host|ip1;ip2," and is built from the static VIP fields. The result
            // matches the addBdnsBackupHosts value from getTurbonetParams, which init itself does
            // not read.
            StringBuilder sb = new StringBuilder();
            sb.append("asr.example|").append(TcpVipTB).append(";").append(TcpVipTN).append(",");
            sb.append("quic-asr.example|").append(QuicVipTB).append(";").append(QuicVipTN).append(",");
            sb.append("asr-test.example|").append(TcpVipTB).append(";").append(TcpVipTN).append(",");

            TurbonetEngineBuilderCls.getDeclaredMethod("addBdnsBackupHosts", String.class).invoke(builObj, sb.toString());


            // The engine is stored before the listener is set up, so a listener failure does not
            // discard it.
            Method method = TurbonetEngineBuilderCls.getDeclaredMethod("build");
            Object engineObj = method.invoke(builObj);
            TurbonetEngineObj = engineObj;
            ExecutorService executor;
            // A new single-thread executor is created on every successful build and handed to the
            // listener's superclass.
            executor = Executors.newSingleThreadExecutor();
            try {
                sampleNetworkQualityListener =
                        new SampleNetworkQualityListener(executor);
            } catch (Exception w) {
                w.printStackTrace();
            }
            // This runs only when the listener was created. These calls use the directly imported
            // TurbonetEngine type instead of reflection, so the stored object must be of that
            // class.
            if (sampleNetworkQualityListener != null) {

                TurbonetEngine turbonetEngine = (TurbonetEngine) TurbonetEngineObj;
                turbonetEngine.bzA();
                turbonetEngine.a(sampleNetworkQualityListener);
            }

            LogUtil.d(TAG, "turbonet init successfully");
            // hasInit is set last, so it is true only when every step above has completed.
            hasInit = true;

        } catch (Exception e) {
            e.printStackTrace();

            LogUtil.e(TAG, "turbonet lib init failed ");
        }
    }

    /**
     * Acts only after init has created both the engine and the listener; otherwise it does
     * nothing.
     */
    public void onNetworkQualityStats() {
        if (TurbonetEngineObj != null && sampleNetworkQualityListener != null) {
            ((TurbonetEngine) TurbonetEngineObj).b(sampleNetworkQualityListener);
        }
    }

    public URL getTurbonetUrl(String url, boolean isQuic) throws MalformedURLException {

        if (isQuic) {
            URL theurl = new URL(url);
            String host = theurl.getHost();

            // 替换为quic域名并添加"_qc"后缀
            String url_quic = url.replace(host, quicHost) + "_qc";
            URL asrUrlQuic = new URL(url_quic);
            LogUtil.i(TAG, "getTurbonetUrl url=" + url_quic + " ,isQuic=" +isQuic);
            return asrUrlQuic;
        }
        URL asrUrlQuic = new URL(url);
        LogUtil.i(TAG, "getTurbonetUrl url=" + url + " ,isQuic=" +isQuic);
        return asrUrlQuic;
    }

    /**
     * Builds a fresh raw map on each call from the current static fields, so changes to
     * preConnectUrl and the VIP fields show up in later calls. Its keys match the lookups in init.
     */
    public static HashMap getTurbonetParams() {

        HashMap hashMap = new HashMap();

        Boolean enableBaiduDns = true;
        Boolean enableQuic = true;
        Boolean enablePreconn = true; //long connection for websocket


        String addPreconnPrefixes = preConnectUrl;
        String setForcedQuicHints = "quic-asr.example:443";

        StringBuilder sb = new StringBuilder();
        sb.append("asr.example|").append(TcpVipTB).append(";").append(TcpVipTN).append(",");
        sb.append("quic-asr.example|").append(QuicVipTB).append(";").append(QuicVipTN).append(",");
        sb.append("asr-test.example|").append(TcpVipTB).append(";").append(TcpVipTN).append(",");

        String addBdnsBackupHosts = sb.toString();


        hashMap.put("enableBaiduDns", enableBaiduDns);
        hashMap.put("enableQuic", enableQuic);
        hashMap.put("enablePreconn", enablePreconn);
        hashMap.put("addPreconnPrefixes", addPreconnPrefixes);
        hashMap.put("setForcedQuicHints", setForcedQuicHints);
        hashMap.put("addBdnsBackupHosts", addBdnsBackupHosts);
        return hashMap;
    }

    /**
     * Unlike init, this method neither checks nor changes hasInit, and it is not synchronized.
     */
    public void setTurbonetEngine(Object obj) {
        TurbonetEngineObj = obj;
    }

    public void setCuid(String cuid) {

        LogUtil.i(TAG, "cuid = " + cuid);
        mCuid = cuid;
    }

    public static String getPreConnectHost() {
        return preConnectHost;
    }

    public static void setPreConnectHost(String preConnectHost) {

        Log.i(TAG, "setPreConnectHost : " + preConnectHost);
        QuicEngine.preConnectHost = preConnectHost;
        preConnectUrl = "https://" + preConnectHost + "|2,https://quic-asr.example|1,";
    }

    /**
     * Checks the singleton's engine but invokes on this instance's field; both are the same object
     * because the constructor is private and getInstance creates the only instance. A missing
     * engine or any reflective failure leaves the result as an empty string.
     */
    public String getDnsResult(String host) {

        QuicEngine mDuerSDKEngine = QuicEngine.getInstance();
        Object TurbonetEngine = mDuerSDKEngine.getTurbonetEngine();
        String ipAddress = "";
        if (TurbonetEngine != null) {
            try {
                LogUtil.d(TAG, "getDnsResult start:" + System.currentTimeMillis());
                Method method = TurbonetEngineCls.getDeclaredMethod("resolveHost", String.class,
                        boolean.class, int.class);
                ipAddress = (String) method.invoke(TurbonetEngineObj,
                        host,
                        false,
                        500);
                LogUtil.d(TAG, "getDnsResult end:" + System.currentTimeMillis());
                LogUtil.d(TAG, "getDnsResult ipAddress:" + ipAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ipAddress;
    }

    public void setLibraryPath(String path) {
        this.libraryPath = path;
    }
}
