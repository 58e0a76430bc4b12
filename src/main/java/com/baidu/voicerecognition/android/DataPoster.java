/*
 * Cuts recorded audio into packets, posts each packet as a multipart HTTP request to the
 * recognition server, and turns the JSON replies into result strings and status codes for a
 * caller-supplied handler. Callers push audio through pushData; each chunk becomes a numbered
 * message on a private HandlerThread, where dispatchMessage packs it, numbers it within the
 * current session id, and either starts a PostTask or queues it while maxConcurrent requests are
 * running. Each PostTask sends on the shared executor, may arm one duplicate request, and parses
 * the reply while holding the DataPoster lock. The outcome goes back to the post thread as message
 * 2, which releases the request slot, starts the next queued packet, and forwards a status code.
 * setHandler must be called before audio arrives, because every status code is sent to that
 * handler.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.sofire.xclient.privacycontrol.lib.TelephonyHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DataPoster {

    private static class Holder2 {
    }

    /**
     * Samples per second. The constructor overwrites it from the config, and allocateBuffer only
     * tells 16000 apart from every other value.
     */
    int sampleRate = 8000;
    /**
     * Protocol number sent as "ptc". It also selects the reply parser in execute, and
     * sendFinalText switches it to 304.
     */
    private int ptc;
    private int pdt;
    private String platform;
    /**
     * Copied from config.speechMode. processAudio only packs audio for 0 and 1, and 0 makes
     * getCandidates return null.
     */
    private int recogType;
    private Context context;
    private String uid;
    private VoiceRecognitionConfig config;
    protected Handler handler;
    /**
     * Packets waiting for a free request slot, kept in sequence order. Only dispatchMessage adds
     * or removes items; stop and flushPending clear it.
     */
    private LinkedList<PostItem> cachedData = new LinkedList<PostItem>();
    /**
     * Holds audio that has not yet filled a packet. Its capacity, set by allocateBuffer, also
     * feeds the HTTP timeout and the initial size of each request body.
     */
    private ByteBuffer buffer;
    private ConnectManager connectManager;
    private HandlerThread postThread;
    private Handler postHandler;
    /**
     * Packet counter within the current session id. It is pre-incremented, so the first packet
     * gets index 1, and it is reset to 0 when a non-continuous utterance ends.
     */
    private int sequence = 0;
    /**
     * Index of the most recently created PostTask, negative for final packets. flushPending reads
     * it to number its closing request.
     */
    private int lastIndex = 0;
    private int maxConcurrent;
    /**
     * Server URL with the host replaced by its resolved address. It stays null until resolveUrl
     * succeeds.
     */
    private String resolvedUrl;
    private String serverUrl;
    private String text;
    private String extraStc;
    private String pam;
    /**
     * Sent as "glb" with each packet so the server can group the packets of one utterance. Replies
     * are matched against it when detecting stale results.
     */
    private String sessionId;
    private int cityId;
    private ArrayList<Integer> propList;
    private ResultParser resultParser;
    /**
     * Set once shouldFinish reports the end of recognition. Later replies for the current session
     * id, or any later reply in parseIndexedResponse, then return 10002.
     */
    private boolean reachedEnd = false;
    /**
     * Once true, no new audio is queued, no new request is started, and no result is reported.
     * Nothing in this class resets it.
     */
    private boolean stopped = false;

    /**
     * Result strings from the latest parsed reply; each reply with content replaces them.
     */
    private ArrayList<String> resultItems = null;
    /**
     * Final results for protocols 300–399. Unlike resultItems they are never cleared, so they
     * accumulate across replies.
     */
    private ArrayList<String> rawResults = null;
    public String corpusNo = "";
    /**
     * True after the finish-data message was packed. The finish checks in dispatchMessage and
     * shouldFinish require it.
     */
    private boolean lastDataBuffered = false;
    /**
     * True when AudioConverter reports a fast network. It enables the duplicate-request timer,
     * picks the smaller buffer sizes on fast devices, and tags the platform string with &1.
     */
    private boolean retryEnabled = false;
    private boolean fastDevice = false;
    /**
     * Read from batched replies, with -1 when the field is absent.
     */
    private int vtln = -1;
    /**
     * Runs every network request, every duplicate attempt and flushPending work, so HTTP calls
     * never block the post thread.
     */
    ExecutorService executor;
    /**
     * Runs only on the post thread, so sequence, cachedData and mRunningPostDataTaskCount need no
     * lock. Message codes: 0 start, 1 ordinary audio, 2 a finished request with its result in arg1
     * and its index in arg2, 3 the last audio of an utterance, 4 the last audio of the whole
     * recognition, 5 stop.
     */
    private void dispatchMessage(Message msg) {
        int what = msg.what;
        byte[] audioData = (byte[])msg.obj;
        if (what == 0) {
            sendMessage(VoiceRecognitionClient.NETWORK_STATUS_START);
            return;
        }
        if (what == 5) {
            // Drops queued packets and ends the looper so no further messages are handled.
            // HandlerThread.quit exists from API level 5 on, which is what the version check
            // guards.
            cachedData.clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                postThread.quit();
            }
            return;
        }
        if (what == 1) {
            // processAudio returns null while the packet is still filling, so nothing is numbered
            // or sent until a full packet is ready.
            byte[] toSend = processAudio(audioData, false);
            if (toSend != null) {
                // The first packet of a session opens that session in resultParser before any
                // reply for it can be parsed.
                if (sequence == 0) {
                    resultParser.startSession(sessionId);
                }
                int index = ++sequence;
                // One slot is taken per running request. When all maxConcurrent slots are busy,
                // the packet waits in cachedData until a reply frees a slot.
                if (mRunningPostDataTaskCount < maxConcurrent) {
                    mRunningPostDataTaskCount++;
                    submitItem(new PostItem(toSend, index, sessionId));
                } else {
                    cachedData.add(new PostItem(toSend, index, sessionId));
                }
            }

        } else if (what == 2) {
            // Results 10001 and 10002 keep reportCode unchanged and only release the slot below.
            int reportCode = VoiceRecognitionClient.NETWORK_STATUS_FINISH;
            int errorCode = msg.arg1;
            if (errorCode == 10001 || errorCode == 10002) {
                // stale or duplicate response: only release the slot
            } else if (errorCode == 0) {
                SpeechLogger.logD("isLastDataBuffered:" + lastDataBuffered + ", mRunningPostDataTaskCount:"
                        + mRunningPostDataTaskCount + ", mCachedDataList.size():" + cachedData.size()
                        + ", mFinishRecog:" + finishRecog);
                // && binds tighter than ||, so finishRecog alone is enough. Otherwise this reply
                // must belong to the only running request, with nothing queued and the final audio
                // already packed. Any other success reports 65539 as an intermediate result.
                if (lastDataBuffered && mRunningPostDataTaskCount == 1 && cachedData.size() == 0 || finishRecog) {
                    if (autoFinish) {
                        sendFinalText();
                    }
                    SpeechLogger.logD("before finish ====");
                    sendMessage(VoiceRecognitionClient.NETWORK_STATUS_FINISH);
                } else {
                    sendMessage(65539);
                }
            } else {
                // 10000 comes from shouldFinish. It keeps reportCode at 65538, the same code a normal
                // finish sends.
                if (errorCode == 10000) {
                    // timeoutFlag records that shouldFinish ended recognition. The reported code
                    // stays the finish code.
                    timeoutFlag = true;
                } else if (errorCode == -3001) {
                    reportCode = VoiceRecognitionClient.ERROR_SERVER_PARAMETER_ERROR;
                } else if (errorCode == -3002) {
                    reportCode = VoiceRecognitionClient.ERROR_SERVER_BACKEND_ERROR;
                } else if (errorCode == -3006) {
                    reportCode = VoiceRecognitionClient.ERROR_SERVER_SPEECH_TOO_LONG;
                } else if (errorCode == -3005) {
                    reportCode = VoiceRecognitionClient.ERROR_SERVER_SPEECH_QUALITY_ERROR;
                } else if (errorCode == -3003) {
                    reportCode = VoiceRecognitionClient.ERROR_SERVER_RECOGNITION_ERROR;
                } else if (errorCode == -3004) {
                    reportCode = VoiceRecognitionClient.ERROR_SERVER_INVALID_APP_NAME;
                    // generate new token when -3004 comes
                    if (TextUtils.isEmpty(config.getAccessToken())) {
                        TokenManager.getInstance(context).clearToken();
                    }

                } else if (errorCode == -1001) {
                    reportCode = VoiceRecognitionClient.ERROR_NETWORK_CONNECT_ERROR;
                } else if (errorCode == -1002) {
                    reportCode = VoiceRecognitionClient.ERROR_NETWORK_PARSE_ERROR;
                } else {
                    reportCode = VoiceRecognitionClient.ERROR_NETWORK_UNUSABLE;
                }
                // Error results return before the slot is released. The running count stays raised
                // and queued packets are not started.
                if (autoFinish) {
                    sendFinalText();
                }
                sendMessage(reportCode);
                return;
            }

            // Reached only for 0, 10001 and 10002, so the slot is given back only after a success
            // or a stale reply.
            mRunningPostDataTaskCount--;

            SpeechLogger.logD("mRunningPostDataTaskCount: " + mRunningPostDataTaskCount);
            // send the accumulated data

            if (mRunningPostDataTaskCount < maxConcurrent && cachedData.size() > 0) {
                PostItem item = cachedData.removeFirst();
                mRunningPostDataTaskCount++;
                submitItem(item);
            }
        } else if (what == 3 || what == 4) {
            // With sendAll, the buffered bytes and this chunk are returned together. The result is
            // null only when both are empty, and a null packet is still posted as a closing
            // request.
            byte[] leftData = processAudio(audioData, true);

            if (sequence == 0) {
                resultParser.startSession(sessionId);
            }

            int index = ++sequence;

            // Negative indexes mark final packets: always for message 4, and for message 3 unless
            // continuous mode is on. For example, sequence 4 before a message 4 gives index -5.
            if (what == 4 || !continuousMode) {
                index = -index;
            }
            if (mRunningPostDataTaskCount < maxConcurrent) {
                if (what == 3 && continuousMode) {
                    // In continuous mode an empty end-of-utterance flush is dropped and the
                    // counter rolled back, so server-side indexes stay contiguous.
                    if (leftData == null || leftData.length == 0) {
                        sequence --;
                    } else {
                        mRunningPostDataTaskCount++;
                        submitItem(new PostItem(leftData, index, sessionId));
                    }
                } else {
                    mRunningPostDataTaskCount++;
                    submitItem(new PostItem(leftData, index, sessionId));
                }
            } else {
                if (what == 3 && continuousMode) {
                    if (leftData == null || leftData.length == 0) {
                        sequence --;
                    } else {
                        cachedData.add(new PostItem(leftData, index, sessionId));
                    }
                } else {
                    cachedData.add(new PostItem(leftData, index, sessionId));
                }
            }
            if (what == 3) {

                // Without continuous mode each utterance gets a fresh session id, and numbering
                // restarts at 1 for the next packet.
                if (! continuousMode) {
                    sessionId = newSessionId();
                    sequence = 0;
                }
            } else if (what == 4) {
                lastDataBuffered = true;
            }
        }
    }
    /**
     * Statistics string from the config. When set, it is sent as "stc" in the first packet and
     * replaces the dataPath value under that key.
     */
    String stc;

    /**
     * Count of requests started and not yet released by a success or stale reply. It only changes
     * in dispatchMessage, so only on the post thread.
     */
    private int mRunningPostDataTaskCount = 0;
    private long timestamp = 0;

    /**
     * Sizes the packet buffer in bytes from the sample rate unless Overrides.bufferSize is set.
     * With vadVersion 1 and compression, the factor is 0.125 for a fast network and fast CPU,
     * otherwise 0.25; without them it is 1.0 or 2.0. For example, 16000 Hz uncompressed on a slow
     * network gives 2.0 × 16000 = 32000 bytes. Any rate other than 16000 is sized as 8000, so a
     * fast compressed setup gives 1000 bytes.
     */
    private void allocateBuffer() {
        if (Overrides.bufferSize == -1) {
            if (config.vadVersion == 1 && config.compressFlag == 1) {

                if (retryEnabled && fastDevice) {
                    buffer = ByteBuffer.allocate(
                            sampleRate == 16000 ? (int)(0.125f * 16000) : (int)(0.125f * 8000));
                } else {
                    buffer = ByteBuffer.allocate(
                            sampleRate == 16000 ? (int)(0.25f * 16000) : (int)(0.25f * 8000));
                }
            } else {
                if (retryEnabled && fastDevice) {
                    buffer = ByteBuffer.allocate(
                            sampleRate == 16000 ? (int)(1.0f * 16000) : (int)(1.0f * 8000));
                } else {
                    buffer = ByteBuffer.allocate(
                            sampleRate == 16000 ? (int)(2.0f * 16000) : (int)(2.0f * 8000));
                }
            }
        } else {
            buffer = ByteBuffer.allocate(Overrides.bufferSize);
        }
    }

    /**
     * Random UUID string, used for session ids and for the glb of the final text request.
     */
    public String newSessionId() {
        return UUID.randomUUID().toString();
    }

    // package private
    DataPoster(Context context, VoiceRecognitionConfig config) {
        connectManager = new ConnectManager(context);
        postThread = new HandlerThread("PostDataSheduleThread");
        postThread.start();

        postHandler = new Handler(postThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // DataPoster's own dispatchMessage: Handler's would call handleMessage again
                DataPoster.this.dispatchMessage(msg);
            }
        };

        this.context = context;
        resultParser = new ResultParser();
        sessionId = newSessionId();
        uid = DeviceIdProvider.getDeviceId(context);
        resultItems = new ArrayList<String>();
        rawResults = new ArrayList<String>();
        this.config = config;
        recogType = config.speechMode;
        text = config.text;
        pam = config.extraParam;
        pdt = config.getProductId();
        ptc = config.computePid();
        propList = config.props;
        cityId = config.cityId;
        if (config.statistics != null) {
            stc = config.statistics;
        }
        if (config.lightAppParam != null) {
            ltp = config.lightAppParam;
        }
        autoFinish = config.hasLightAppParam;

        punctuationEnabled = config.punctuationEnabled;
        continuousMode = config.enableFinal;
        serverUrl = config.getUrl();
        extraStc = config.dataPath;
        sampleRate = config.sampleRate;

        retryEnabled = AudioConverter.isFastNetwork(context);

        platform = AudioConverter.getPlatform();
        // The platform field gets &1 on a fast network and &3 otherwise. The server reads it only
        // from the first packet of a session.
        if (retryEnabled) {
            platform += "&1";
        } else {
            platform += "&3";
        }
        // When the telephony service exists and the helper returns a non-empty string, that string
        // is appended to the platform field after another &.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String imei = TelephonyHelper.b(tm);
            if (!TextUtils.isEmpty(imei)) {
                platform += "&";
                platform += imei;
            }
        }
        fastDevice = isFastDevice();
        // Local end-point detection is on for vadVersion 3, or for vadVersion 1 with vadFlag 0.
        // While it is on, shouldFinish never reports an end and bit 0 of fun stays clear.
        useLocalVad =
                (config.vadVersion == 1
                && config.vadFlag == 0) ||
                config.vadVersion == 3;
        allocateBuffer();

        int processors = Runtime.getRuntime().availableProcessors();
        // At least three requests run at once, or one per core on larger CPUs: 2 cores give 3, and
        // 8 cores give 8.
        maxConcurrent = Math.max(3, 1 * processors);
        executor = Executors.newCachedThreadPool();
    }

    public void pushData(byte[] data, boolean isStart, boolean lastData, boolean finishData) {
        sendData(data, isStart, lastData, finishData);
    }

    public void stop() {
        stopPosting();
    }

    /**
     * Returns null in mode 0. In mode 1 the candidates are built by resultParser from the replies
     * parsed so far.
     */
    public List<List<Candidate>> getCandidates() {
        if (recogType == 0) {
            return null;
        }
        return this.resultParser.getCandidates();
    }

    public boolean isLocalMode() {
        return (recogType == 0);
    }

    /**
     * Sends a closing request with no audio. With lastIndex 4 the closing index is -5: one past
     * the last packet, negated to mark the end. Queued packets are discarded rather than sent. If
     * lastIndex is not positive, only the final text request may go out.
     */
    public void flushPending() {
        if (lastIndex > 0) {
            final int negIndex = -(lastIndex + 1);
            cachedData.clear();

            Runnable r = new Runnable() {
                public void run() {
                    // Posts straight from the executor, bypassing submitItem and the slot count,
                    // so it starts even when all slots are busy.
                    new PostTask(new PostItem(null, negIndex, sessionId)).start();
                    if (autoFinish) {
                        sendFinalText();
                    }

                }
            };
            executor.execute(r);

        } else {
            if (autoFinish) {
                Runnable r = new Runnable() {
                    public void run() {
                        sendFinalText();
                    }
                };
                executor.execute(r);
            }
        }
    }

    void setHandler(Handler h) {
        handler = h;
    }

    /**
     * Requires setHandler to have been called. The message object is this DataPoster, so the
     * receiver can read results and candidates from it.
     */
    protected void sendMessage(int what) {
        handler.obtainMessage(what, this).sendToTarget();
    }

    /**
     * One request: its audio, its signed index, and the session id sent as glb. data is null for
     * closing and final text requests, and getLength then gives 0.
     */
    private static class PostItem {
        public PostItem(byte[] data, int index, String glb) {
            this.data = data;
            this.index = index;
            this.glb = glb;
        }

        public int getLength() {
            return (data == null ? 0 : data.length);
        }

        byte[] data = null;
        int index;
        String glb;
    }

    /**
     * Packs the audio stream into packets. With sendAll it returns the buffered bytes followed by
     * the whole chunk, or null if both are empty. Otherwise a chunk smaller than the free space is
     * buffered and null is returned. A chunk that does not fit is joined with the buffered bytes
     * and returned whole, so a packet can exceed the capacity. For recogType other than 0 or 1,
     * only sendAll returns data.
     */
    private byte[] processAudio(byte[] audio, boolean sendAll) {
        byte[] dataToSend = null;
        if (sendAll) {
            int totalLen = 0;
            totalLen += buffer.position();
            totalLen += ((audio == null) ? 0 : audio.length);
            if (totalLen > 0) {
                dataToSend = new byte[totalLen];
            } else {
                return null;
            }

            int offset = 0;
            if (buffer.position() > 0) {
                offset = buffer.position();
                buffer.flip();
                buffer.get(dataToSend, 0, offset);
                buffer.clear();
            }

            if (audio != null) {
                System.arraycopy(audio, 0, dataToSend, offset, audio.length);
            }
        } else {
            if (audio == null) {
                return null;
            }
            int remaining = buffer.remaining();
            int len = audio.length;
            if (recogType == 0) {
                if (len < remaining) {
                    buffer.put(audio);

                    // After the first packet, with retries on, packets go out at half capacity.
                    // Example: capacity 16000, position 7000, and a 1200-byte chunk bring it to
                    // 8200, which is at least 8000, so 8200 bytes are returned.
                    if (sequence >= 1 && retryEnabled) {
                        // cache 50% data
                        if (buffer.position() >= buffer.capacity() / 2) {
                            dataToSend = new byte[buffer.position()];
                            buffer.flip();
                            buffer.get(dataToSend);
                            buffer.clear();
                        }
                    }
                } else {
                    // Example: capacity 4000, position 3000, and a 1500-byte chunk that does not
                    // fit the remaining 1000 give a 4500-byte packet, and the buffer is emptied.
                    int totalLen = buffer.position() + len;
                    ByteBuffer temp = ByteBuffer.allocate(totalLen);
                    buffer.flip();
                    temp.put(buffer);
                    temp.put(audio);
                    temp.flip();
                    dataToSend = new byte[totalLen];
                    temp.get(dataToSend);
                    buffer.clear();
                }
            } else if (recogType == 1) {
                if (len < remaining) {
                    buffer.put(audio);

                    if (sequence >= 1 && retryEnabled) {
                        // cache 50% data
                        if (buffer.position() >= buffer.capacity() / 2) {
                            dataToSend = new byte[buffer.position()];
                            buffer.flip();
                            buffer.get(dataToSend);
                            buffer.clear();
                        }
                    }
                } else {
                    int totalLen = buffer.position() + len;
                    ByteBuffer temp = ByteBuffer.allocate(totalLen);
                    buffer.flip();
                    temp.put(buffer);
                    temp.put(audio);
                    temp.flip();
                    dataToSend = new byte[totalLen];
                    temp.get(dataToSend);
                    buffer.clear();
                }
            }
        }
        return dataToSend;
    }

    /**
     * Runs on the caller's thread and only enqueues messages, so packing follows call order. When
     * both flags are set, finishData wins. isStart clears the buffer and sends message 0; the same
     * chunk is then handled as ordinary, last or finish data.
     */
    private void sendData(byte[] data, boolean isStart, boolean lastData, boolean finishData) {
        if (stopped) {
            // drop all data when stopped
            return;
        }
        if (isStart) {
            buffer.clear();
            postHandler.obtainMessage(0, data).sendToTarget();
        }

        if (finishData || lastData) {
            if (finishData) {
                postHandler.obtainMessage(4, data).sendToTarget();
            } else if (lastData) {
                postHandler.obtainMessage(3, data).sendToTarget();
            }
        } else {
            postHandler.obtainMessage(1, data).sendToTarget();
        }
    }

    /**
     * The stop message is sent only once, however often stop is called.
     */
    private void stopPosting() {
        if (!stopped) {
            stopped = true;
            postHandler.obtainMessage(5).sendToTarget();
        }
    }

    /**
     * A closing request with index -1 and no audio is not posted unless ptc is 304, which marks
     * the final text request. Instead, a success for index -1 is queued to the post thread as if
     * the server had replied.
     */
    private void submitItem(final PostItem item) {
        if (stopped) {
            return;
        }
        if (item.index == -1 && item.data == null && ptc != 304) {
            postHandler.obtainMessage(2, 0, item.index).sendToTarget();
        } else {
            new PostTask(item).start();
        }
    }

    /**
     * Connection timeout in ms is Overrides.timeoutMs when set. Otherwise, final packets and mode
     * 1 use buffer capacity × rx plus the packet length, and other packets use body size × rx.
     * 3000 is then added twice; rx is 1 with a fast network and CPU, else 3. Example: capacity
     * 32000, rx 3, empty closing packet gives 96000 + 6000 = 102000 ms, and a read timeout of
     * 204000 ms.
     */
    private ProxyHttpClient createHttpClient(PostItem item, int size) {
        ProxyHttpClient client = new ProxyHttpClient(context, connectManager);

        int timeout;
        int rx = 1;
        if (retryEnabled && fastDevice) {
            rx = 1;
        } else {
            rx = 3;
        }

        if (Overrides.timeoutMs != -1) {
            timeout = Overrides.timeoutMs;
        } else {
            if (item.index <= 0 || recogType == 1) {
                timeout = buffer.capacity() * rx + item.getLength();
            } else {
                timeout = size * rx;
            }
            timeout = timeout + 3 * 1000;
            timeout = timeout + 3 * 1000;
        }

        int timeoutSo = timeout * 2;
        HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(client.getParams(), timeoutSo);
        return client;
    }

    private static void reportError(String sn, String type, int errorCode) {
    }
    /**
     * Copied from config.hasLightAppParam. When set, a finish or an error also sends the final
     * text request.
     */
    boolean autoFinish = false;

    /**
     * A CPU frequency above 800000 counts as fast, and so does 0, which AudioConverter returns
     * when it has no reading.
     */
    private static boolean isFastDevice() {
        return AudioConverter.getCpuFrequency() > 800000 || AudioConverter.getCpuFrequency() == 0;
    }

    /**
     * Sends one PostItem. With retries on, the first attempt arms a second, identical request;
     * whichever attempt reports first goes through message 2, and the posted flag drops the other.
     */
    private class PostTask {


        private PostItem item;
        /**
         * Set by the first attempt that reports a result; guarded by this task's lock.
         */
        private volatile boolean posted = false;
        /**
         * Set when the server answered -3010 for this packet.
         */
        private volatile boolean serverConfirmed = false;
        /**
         * Set when a reply carried a code that isRetryable rejects; shouldRetry then keeps later
         * failures silent.
         */
        private volatile boolean noRetryNeeded = false;
        /**
         * Counts armed duplicates, so at most one timer task is scheduled per PostTask.
         */
        private int triedCount = 0;
        private Timer retryTimer;
        /**
         * Error code kept for a later attempt to report in place of the current one.
         */
        private volatile int lastErrorCode = 0;

        public PostTask(PostItem item) {
            this.item = item;
            // Writes the shared lastIndex from whichever thread creates the task, so flushPending
            // sees the newest packet index.
            lastIndex = item.index;
            if (retryEnabled) {
                // Each task gets its own timer thread, and only when duplicates are possible;
                // execute cancels it once the outcome is known.
                retryTimer = new Timer("PostDataRetryTimer");
            }
        }

        public void start() {
            Runnable r = new Runnable() {
                public void run() {
                    post(false);
                }
            };
            executor.execute(r);
        }

        /**
         * Called once from start and possibly once more from the duplicate timer with needRetry
         * true. That adds "r":1 to the body.
         */
        private void post(boolean needRetry) {
            ByteArrayEntity dataEntity = buildBody(needRetry);

            int ret = execute(dataEntity);
            if (ret == -1) {
                // 不需要重试
                return;
            }
            // Locks on the task so the original and the duplicate cannot both report the same
            // packet.
            synchronized (this) {
                if (posted) {
                    return;
                }
                posted = true;
                if (!stopped) {
                    // arg1 is the result code and arg2 the packet index, which dispatchMessage
                    // reads as the request outcome.
                    postHandler.obtainMessage(2, ret, item.index).sendToTarget();
                }
            }
        }

        /**
         * Answers false for every code. A server error therefore takes the no-retry branch in
         * execute, and -3010 returns -1.
         */
        private boolean isRetryable(int errorCode) {
            return false;
        }

        /**
         * Builds the multipart body: a separator line, the encoded JSON parameters, the same
         * separator, the raw audio, and a closing line. The first packet of a session (index 1, or
         * -1 for a lone final packet) also carries identity, platform, properties, optional text,
         * statistics, browser fields and every entry of config.params.
         */
        private ByteArrayEntity buildBody(boolean needRetry) {
            ByteArrayBuffer bbuffer = new ByteArrayBuffer(buffer.capacity() * 2);
            bbuffer.clear();

            if (sentSnList == null) {
                sentSnList = new ArrayList<String>();
            }
            // Each session id is added once, and only for packets with audio. The list size is
            // sent in fun, and shouldFinish compares it with pendingSnList.
            if (!sentSnList.contains(item.glb)) {
                if (item.data != null) {
                    sentSnList.add(item.glb);
                }
            }

            byte[] extraDataEncoded = null;
            JSONObject extraData = new JSONObject();
            try {
                if (item.index == 1 || item.index == -1) {
                    if (Log.isLoggable("DataPoster", 3)) {
                        com.baidu.android.common.logging.Log.d("DataPoster", "The server address is " + serverUrl);
                    }
                    extraData.put("uid", uid);
                    extraData.put("pam", pam);
                    if (config.enableLogging) {
                        JSONArray ptcList = new JSONArray();
                        ptcList.put(ptc);
                        JSONObject ptcListHolder = new JSONObject();
                        ptcListHolder.put("ptc_list", ptcList);
                        extraData.put("ptc_list", ptcListHolder.toString());
                    }
                    extraData.put("pfm", platform);
                    extraData.put("ver", "1.6.2.0-14389+");

                    JSONArray propList_array = new JSONArray();
                    for (int temp : propList) {
                        if (temp == 10060) {
                            // When property 10060 is requested, city_id is sent and raised to at
                            // least 1.
                            if (cityId < 1) {
                                cityId = 1;
                            }
                            extraData.put("city_id", cityId);
                        }
                        propList_array.put(temp);
                    }
                    JSONObject propListHolder = new JSONObject();
                    propListHolder.put("prop_list", propList_array);
                    extraData.put("prop_list", propListHolder.toString());

                    if (ptc == 304) {
                        extraData.put("txt", text);
                     }
                    if (!TextUtils.isEmpty(extraStc)) {
                        extraData.put("stc", extraStc);
                    }

                    // Put after the dataPath value, so a non-null stc replaces it under the same
                    // key.
                    if (stc != null) {
                        extraData.put("stc", stc);
                    }

                    if (ltp != null) {
                        extraData.put("ltp", ltp);
                    }

                    if (config.nluEnabled) {
                        BrowserSettings browserSetting = BrowserSettings.getInstance();
                        String bua = browserSetting.getBua();
                        extraData.put("bua", bua);
                        String cok = browserSetting.getCok();
                        extraData.put("cok", cok);
                        String pu = browserSetting.getPu(null);
                        extraData.put("pu", pu);
                        String frm = browserSetting.getFrm();
                        extraData.put("frm", frm);
                        String rsv = browserSetting.getRsv(null);
                        extraData.put("rsv", URLEncoder.encode(rsv, "utf-8"));
                    }

                    // Added last, so a config parameter with the same name replaces any field set
                    // above.
                    for (String key : config.params.keySet()) {
                        extraData.put(key, config.params.get(key));
                    }
                }

                // The config token takes precedence; otherwise TokenManager supplies one. If
                // TokenManager throws IllegalStateException, the error is logged and "tok" is left
                // out.
                try {
                    extraData.put("tok", TextUtils.isEmpty(config.getAccessToken())
                            ? TokenManager.getInstance(context).getToken() : config.getAccessToken());
                } catch (IllegalStateException e) {
                    SpeechLogger.logE("sorry, cannot get token.");
                }
                extraData.put("idx", String.valueOf(item.index));

                extraData.put("pdt", String.valueOf(pdt));
                extraData.put("glb", item.glb);
                if (needRetry) {
                    extraData.put("r", 1);
                }
                // Bit 0 is set when local VAD is off. Bits 8 and up hold the number of session ids
                // sent with audio. Bit 16 is set when punctuation is off, bit 18 for continuous
                // mode, bit 24 for logging, and bit 29 for contacts. Example: local VAD on, two
                // session ids, punctuation on, continuous on: 2<<8 | 1<<18 = 512 + 262144 =
                // 262656.
                int sqSize = sentSnList == null ? 1 : sentSnList.size();
                int fun = 0;
                fun |= useLocalVad ? 0 : 1;
                fun |= sqSize << 8;
                fun |= punctuationEnabled ? 0 : 1 << 16;
                fun |= continuousMode ? 1 << 18 : 0;

                fun |= config.enableLogging ? 1 << 24 : 0;
                fun |= config.contactsEnabled ? 1 << 29 : 0;
                extraData.put("fun", String.valueOf(fun));

                extraData.put("ptc", String.valueOf(ptc));
                extraData.put("rtn", "json");
                extraData.put("app", context.getPackageName());
                extraData.put("enc", "utf-8");
            } catch (JSONException e) {
                com.baidu.android.common.logging.Log.e("DataPoster", e.toString());
            } catch (UnsupportedEncodingException e) {
                com.baidu.android.common.logging.Log.e("DataPoster", e.toString());
            }

            String info = extraData.toString();
            if (Log.isLoggable("DataPoster", 3)) {
                // keep the access token out of the log
                String token = extraData.optString("tok");
                com.baidu.android.common.logging.Log.d("DataPoster",
                        TextUtils.isEmpty(token) ? info : info.replace(token, "***"));
            }
            try {
                // PayloadCodec encodes the JSON bytes, and the first two bytes of its output are
                // then set to the characters u and {.
                extraDataEncoded = PayloadCodec.encode(info.getBytes("utf-8"));
                // modify 1st two byte
                extraDataEncoded[0] = 'u';
                extraDataEncoded[1] = '{';
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // format
            byte[] enterBytes = "\r\n----BD**VR++LIB\r\n".getBytes();
            bbuffer.append(enterBytes, 0, enterBytes.length);
            if (extraDataEncoded != null) {
                bbuffer.append(extraDataEncoded, 0, extraDataEncoded.length);
            }
            bbuffer.append(enterBytes, 0, enterBytes.length);
            if (item.data != null) {
                bbuffer.append(item.data, 0, item.data.length);
            }
            byte[] enderBytes = "\r\n----BD**VR++LIB--\r\n".getBytes();
            bbuffer.append(enderBytes, 0, enderBytes.length);
            ByteArrayEntity dataEntity = new ByteArrayEntity(bbuffer.toByteArray());
            dataEntity.setContentType("multipart/form-data; boundary=--BD**VR++LIB");
            return dataEntity;
        }

        /**
         * Resolves the host once per DataPoster, locking on serverUrl so concurrent tasks do not
         * all resolve it. For http URLs the host is replaced by its InetAddress address, keeping
         * an explicit port and the path; other schemes are used as given. If parsing or lookup
         * throws, resolvedUrl stays null, execute falls back to serverUrl, and the next call tries
         * again.
         */
        private void resolveUrl() {
            if (resolvedUrl == null) {
                // resolve server url here
                synchronized (serverUrl) {
                    if (resolvedUrl == null) {
                        URL url;
                        try {
                            url = new URL(serverUrl);
                            if (!"http".equalsIgnoreCase(url.getProtocol())) {
                                resolvedUrl = serverUrl;
                            } else {
                                String host = url.getHost();
                                InetAddress inetAddress = InetAddress.getByName(host);
                                String hostAddr = inetAddress.getHostAddress();
                                URL nurl = new URL("http://" + hostAddr + (url.getPort() > 0 ? ":" + url.getPort() : "") + url.getPath());
                                resolvedUrl = nurl.toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Returns the value post reports as arg1: 0 or a server err_no after parsing, the HTTP
         * status when it is not 200, -1001 on a connection failure, and -1002 on unparsable JSON.
         * It returns -1 when nothing should be reported for this attempt.
         */
        private int execute(ByteArrayEntity byteArrayEntity) {
            resolveUrl();
            String targetUrl = resolvedUrl == null ? serverUrl : resolvedUrl;
            int index = item.index;
            int size = (int)byteArrayEntity.getContentLength();
            ProxyHttpClient client = createHttpClient(item, size);
            HttpPost request = new HttpPost(targetUrl);
            request.setEntity(byteArrayEntity);

            long startMs = 0;
            try {
                // Only the first attempt, and only with retries on, arms the duplicate. The delay
                // is the slowest successful round trip seen so far plus 500 ms, or 1500 ms before
                // any was measured. For example, a slowest trip of 800 ms fires the duplicate
                // after 1300 ms.
                if (retryEnabled && triedCount < 1) {

                    triedCount++;
                    startMs = System.currentTimeMillis();
                    long retryTime = maxRoundTripMs == 0 ? (long) (1.5 * 1000) : maxRoundTripMs + 500;
                    SpeechLogger.logD("retryTime: " + retryTime);
                    try {
                        retryTimer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                // A stop between arming and firing cancels the duplicate.
                                if (stopped) {
                                    return;
                                }
                                Runnable r = new Runnable() {

                                    public void run() {
                                        SpeechLogger.logD("let's retry, mTriedCount: " + triedCount);
                                        post(true);
                                    }
                                };
                                executor.execute(r);
                            }
                        }, retryTime);
                    } catch (IllegalStateException e) {
                        SpeechLogger.logE("mRetryTimer canceled! sn: " + item.glb + ", idx: " + item.index);
                    }
                }

                HttpResponse response = client.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode != 200) {
                    reportError(item.glb, "statusCode]", statusCode);
                    // A non-200 status is returned as the code itself. dispatchMessage maps codes
                    // it does not list to ERROR_NETWORK_UNUSABLE.
                    return statusCode;
                }
                String resEntity = EntityUtils.toString(response.getEntity(), "utf-8");

                if (retryEnabled) {
                    int retErrCode = JsonErrorParser.parseErrNo(resEntity);
                    if (retErrCode == 0) {
                        // Only first attempts (startMs set) with err_no 0 are measured, and the
                        // value only ever grows, so later duplicates wait at least as long as the
                        // slowest success.
                        long elapsed = System.currentTimeMillis() - startMs;
                        if (startMs != 0 && elapsed > maxRoundTripMs) {
                            maxRoundTripMs = elapsed;
                        }
                    }
                    // -3010 cancels the duplicate and marks this packet confirmed by the server.
                    // With isRetryable false, -1 is returned, so this attempt reports nothing.
                    if (retErrCode == -3010) {
                        retryTimer.cancel();
                        serverConfirmed = true;

                        SpeechLogger.logD("server confirmed, response: " + resEntity);
                        if (triedCount >= 1 && isRetryable(lastErrorCode)) {
                            return lastErrorCode;
                        } else {
                            return -1;
                        }
                    } else if (!this.isRetryable(retErrCode)) {
                        // not retryable
                        retryTimer.cancel();
                        noRetryNeeded = true;
                        SpeechLogger.logD("no need to retry, response: " + resEntity);
                    } else {
                        SpeechLogger.logD("normal error, response: " + resEntity);
                        int ret = shouldRetry();
                        if (ret != 0) {
                            lastErrorCode = retErrCode;
                            return ret;
                        }
                    }
                }
                // Parsing holds the DataPoster lock because every parser shares snIndexMap,
                // resultItems and the other result fields across executor threads. enableLogging
                // selects the content parser, ptc 101 the indexed parser, and ptc 2 the simple
                // parser. Any other ptc, including 304 after sendFinalText, goes to parseResponse.
                synchronized (DataPoster.this) {
                    if (Log.isLoggable("DataPoster", 3)) {
                        com.baidu.android.common.logging.Log.d("DataPoster", "resEntity:" + resEntity);
                    }

                    int ret;
                    if (config.enableLogging) {
                        ret = parseContentResponse(resEntity);
                    } else if (ptc == 101) {
                        ret = parseIndexedResponse(resEntity, index);
                    } else if (ptc == 2) {
                        ret = parseSimpleResponse(resEntity, index);
                    } else {

                        ret = parseResponse(resEntity, index);
                    }
                    return ret;
                }

            } catch (JSONException e) {
                // Unparsable replies cancel the duplicate, because a repeat of the same packet is
                // not expected to parse better.
                reportError(item.glb, "errorCode]" + e.getMessage(), -1002);
                if (retryEnabled) {
                    retryTimer.cancel();
                }
                return -1002;
            } catch (ClientProtocolException e) {
                SpeechLogger.logE("ClientProtocolException, sn = " + item.glb + "idx = " + item.index);
                reportError(item.glb, "errorCode]" + e.getMessage(), -1001);
                int ret = shouldRetry();
                if (ret != 0) {
                    lastErrorCode = -1001;
                    return ret;
                }
                return -1001;
            } catch (IOException e) {
                SpeechLogger.logE("connect error(IOException), sn = " + item.glb + "idx = " + item.index);
                reportError(item.glb, "errorCode]" + e.getMessage(), -1001);
                int ret = shouldRetry();
                if (ret != 0) {
                    lastErrorCode = -1001;
                    return ret;
                }
                return -1001;
            } finally {
                client.close();

            }
        }

        /**
         * Decides whether a failed attempt reports. Without retries it returns 0, so the caller
         * reports its own error. With retries, once an attempt was counted or the server
         * confirmed, a task marked noRetryNeeded returns -1 and stays silent. Otherwise the
         * pending duplicate is cancelled and 0 lets the error through. Before any attempt is
         * counted it returns -1.
         */
        private int shouldRetry() {
            if (!retryEnabled) {
                return 0;
            }

            if (serverConfirmed || triedCount >= 1) {
                if (!noRetryNeeded) {
                    retryTimer.cancel();
                } else {
                    SpeechLogger.logD("WAIT_FOR_OTHER_REQUESTS, mTriedCount: " + triedCount);
                    return -1;
                }
            } else {
                SpeechLogger.logD("WAIT_FOR_OTHER_REQUESTS, mTriedCount: " + triedCount);
                return -1;
            }
            return 0;
        }
    }
    /**
     * From config.enableFinal. It decides whether message 3 keeps the session id and positive
     * indexes, and it sets bit 18 of fun.
     */
    boolean continuousMode = true;
    private boolean useLocalVad = true;

    ArrayList<String> sentSnList = new ArrayList<String>();
    /**
     * Session ids whose closing index (0 or -1) came back without error. shouldFinish treats
     * matching sizes of this list and sentSnList as all sessions answered.
     */
    ArrayList<String> pendingSnList = new ArrayList<String>();
    /**
     * Set by parsers when the server signals the final result. dispatchMessage then finishes on
     * the next success, whatever the queue holds.
     */
    boolean finishRecog = false;
    /**
     * Volatile because executor threads read and write it from different requests.
     */
    private volatile long maxRoundTripMs = 0;

        /**
         * Default parser. A stale reply for a finished current session returns 10002, and a reply
         * checkSn rejects returns 10001. A finishing reply returns 10000. Otherwise it returns
         * err_no, or an error stored earlier for the next index.
         */
        private int parseResponse(String resEntity, int index) throws JSONException {
        JSONObject jObj = new JSONObject(resEntity);
        String sn;
        int errorCode = 0;

        JSONObject result = jObj.getJSONObject("result");
        errorCode = result.optInt("err_no");
        int resType = result.optInt("res_type");

        parseCorpusNo(resEntity);

        result.optString("error");

        boolean hasContent = jObj.has("content");
        int idx = result.optInt("idx", index);
        sn = result.optString("sn");
        lastSn = sn;
        if (reachedEnd && sn.equals(sessionId)) {
            return 10002;
        }
        if(checkSn(sn, idx, hasContent, errorCode)) {
            if (errorCode == 0 && hasContent) {
                JSONObject content = jObj.getJSONObject("content");
                resultItems.clear();

                // For protocols 300–399, a final index or res_type 3 stores the content in
                // rawResults, or the whole reply for ptc 306; other replies replace resultItems
                // with the item array. For example, ptc 305 with idx -3 adds the content object.
                if ((idx < 0 || resType == 3) && ptc / 100 == 3) {
                    if (306 == ptc) {
                        rawResults.add(jObj.toString());
                    } else {
                        rawResults.add(content.toString());
                    }
                } else {
                    JSONArray item = content.optJSONArray("item");
                    int length = item == null ? 0 : item.length();
                    for (int i = 0; i < length; i++) {
                        String value = item.getString(i);
                        resultItems.add(value);
                    }
                }
            }
            if (errorCode != 0) {
                reportError(sn, "errorCode]", errorCode);
            }
            // per sn one receive
            if (shouldFinish(resType, idx)) {
                reachedEnd = true;
                return 10000;
            }
            // take over an error reported earlier for the next index
            if (snErrorCodeMap != null && snErrorCodeMap.get(sn) != null && errorCode == 0) {
                HashMap<String, String> errorCodeMap = snErrorCodeMap.get(sn);
                int nextIdx = idx + 1;
                if (errorCodeMap.containsKey(String.valueOf(Math.abs(nextIdx)))) {
                    errorCode = Integer.parseInt(snErrorCodeMap.get(sn).get(String.valueOf(Math.abs(nextIdx))));
                }
            }
            return errorCode;
        } else {
            return 10001;
        }
    }

    /**
     * Uses getString and getInt, so a reply without result.sn or result.idx throws JSONException
     * and execute returns -1002. Parsing of accepted content is left to resultParser.
     */
    private int parseSimpleResponse(String resEntity, int index) throws JSONException {
        JSONObject jObj = new JSONObject(resEntity);
        String sn;
        int errorCode = 0;
        sn = jObj.getJSONObject("result").getString("sn");

        lastSn = sn;
        int idx = jObj.getJSONObject("result").getInt("idx");
        boolean hasContent = jObj.has("content");

        parseCorpusNo(resEntity);
        errorCode = jObj.getJSONObject("result").optInt("err_no");

        if (reachedEnd && sn.equals(sessionId)) {
            return 10002;
        }

        if(checkSn(sn, idx, hasContent, errorCode)) {
            errorCode = resultParser.parseResult(sn, jObj);

        } else {
            errorCode = 10001;
        }

        if (errorCode != 0) {
            reportError(sn, "errorCode]", errorCode);
        }

        return errorCode;
    }

    /**
     * Handles either a single result or a batch under "idxs". The single form copies item strings
     * into resultItems; the batch form hands every entry to resultParser. Here reachedEnd returns
     * 10002 for any session id.
     */
    private int parseIndexedResponse(String resEntity, int index)throws JSONException{
        JSONObject jObj = new JSONObject(resEntity);
        String sn;
        int errorCode = 0;
        boolean hasIdxs = jObj.has("idxs");
        if (!hasIdxs) {
            sn = jObj.getJSONObject("result").getString("sn");
            lastSn = sn;
            int idx = jObj.getJSONObject("result").getInt("idx");
            errorCode = jObj.getJSONObject("result").getInt("err_no");
            parseCorpusNo(resEntity);
            boolean hasContent = jObj.has("content");

            if (reachedEnd) {
                return 10002;
            }
            if (hasContent) {
                JSONObject content = jObj.optJSONObject("content");
                JSONArray contentArray = content.optJSONArray("item");
                if (contentArray != null) {
                    resultItems.clear();
                    int len = contentArray.length();
                    for (int i = 0; i < len; i++) {
                        String buf = contentArray.getString(i);
                        resultItems.add(buf);
                    }
                }
            }
            if(!checkSn(sn, idx, hasContent,errorCode)) {
                errorCode = 10001;
            }
        } else {
            // A batch reply with server-side VAD marks the recognition final, so the next success
            // finishes it.
            if (!useLocalVad) {
                finishRecog = true;
            }
            // get result here
            vtln = jObj.optInt("vtln", -1);
            sn = jObj.getString("sn");
            lastSn = sn;
            // Only the first entry of the batch decides ordering, stale detection and end
            // detection, through its idx, err_no and res_type.
            int firstIdx = jObj.getJSONArray("idxs").getJSONObject(0).getJSONObject("result").getInt("idx");
            int firstErrNo = jObj.getJSONArray("idxs").getJSONObject(0).getJSONObject("result").getInt("err_no");
            parseCorpusNo(resEntity);
            int resType = jObj.getJSONArray("idxs").getJSONObject(0).getJSONObject("result").getInt("res_type");
            boolean hasContent = jObj.getJSONArray("idxs").getJSONObject(0).has("content");

            if (reachedEnd) {
                return 10002;
            }
            errorCode = 10001;
            if (checkSn(sn, firstIdx, hasContent, firstErrNo)) {
                errorCode = resultParser.parseResults(sn, jObj.getJSONArray("idxs"));
            }
            // per sn one receive
            if (shouldFinish(resType, firstIdx)) {
                reachedEnd = true;
                return 10000;
            }
            // take over an error reported earlier for the next index
            if (snErrorCodeMap != null && snErrorCodeMap.get(sn) != null && errorCode == 0) {
                HashMap<String, String> errorCodeMap = snErrorCodeMap.get(sn);
                int nextIdx = firstIdx + 1;
                if (errorCodeMap.containsKey(String.valueOf(Math.abs(nextIdx)))) {
                    errorCode = Integer.parseInt(snErrorCodeMap.get(sn).get(String.valueOf(Math.abs(nextIdx))));
                }
            }
        }

        if (errorCode != 0) {
            reportError(sn, "errorCode]", errorCode);
        }
        return errorCode;
    }
    /**
     * Highest accepted index per session id, stored as a string.
     */
    private Map<String, String> snIndexMap = new HashMap<String, String>();
    /**
     * Per session id, error codes keyed by the index that arrived ahead of its predecessor, so the
     * gap can report them later.
     */
    private Map<String, HashMap<String, String>> snErrorCodeMap = new HashMap<String, HashMap<String, String>>();
    boolean punctuationEnabled = true;

    /**
     * Accepts a reply when its index follows the stored one. The first reply of a session counts
     * from 0, so idx 1 is accepted. Index 0 or -1 is always accepted and, without error, marks the
     * session pending. With stored 2: idx 2 gives diff -1 and is rejected as already seen; idx 3
     * gives diff 0 and is accepted. idx 5 with an error gives diff 2, stores the error under "5",
     * and is rejected.
     */
    public boolean checkSn(String sn, int idx, boolean hasContent, int errFlag) {
        int currentIdx = 0;
        if (snIndexMap.get(sn) == null) {
            snIndexMap.put(sn, String.valueOf(idx));
        } else {
            currentIdx = Integer.parseInt(snIndexMap.get(sn));
        }
        int diff = Math.abs(idx) - currentIdx - 1;
        if (0 == idx || -1 == idx) { // finish index or text search
            if (errFlag == 0) {
                if (pendingSnList == null) {
                    pendingSnList = new ArrayList<String>();
                }
                if (!pendingSnList.contains(sn)) {
                    pendingSnList.add(sn);
                }
            }
            return true;
        }
        if (diff < 0) {
            // sn received
            return false;
        } else if (diff == 0) {
            if (errFlag == 0) {
                // The stored index only advances on success, so a failed in-order reply can be
                // followed by another reply with the same index.
                snIndexMap.remove(sn);
                snIndexMap.put(sn, String.valueOf(idx));
            }
            return true;
        } else { // indexes were skipped: only remember the error code
            if (diff > 0) {
                if (errFlag == 0) {
                    snIndexMap.remove(sn);
                    snIndexMap.put(sn, String.valueOf(idx));
                    return true;
                } else if (errFlag != 0) {
                    if (snErrorCodeMap.get(sn) == null) {
                        HashMap<String, String> errorCodeMap = new HashMap<String, String>();
                        errorCodeMap.put(String.valueOf(idx), String.valueOf(errFlag));
                        snErrorCodeMap.put(sn, errorCodeMap);
                    } else {
                        snErrorCodeMap.get(sn).put(String.valueOf(idx), String.valueOf(errFlag));
                    }
                }
                return false;
            }
        }
        return true;
    }

    public String getCorpusNo() {
        return corpusNo;
    }

    public void parseCorpusNo(String resEntity) {
        // The header is 11 characters long, so substring(11) starts right after the colon, and the
        // value runs to the next comma. Example: {"corpus_no":6123,"x":1} gives "6123". With no
        // header or no later comma, corpusNo becomes empty.
        String corpusheader = "corpus_no\"" + ":";
        String tempNo = "";
        int start = resEntity.indexOf(corpusheader);
        if (start != -1) {
            String res = resEntity.substring(start);
            int end = res.indexOf(',');
            if (end != -1) {
                tempNo = res.substring(11, end);
            }
        }
        corpusNo = tempNo;
    }
    /**
     * Light app parameter from the config. It is sent as "ltp" in first packets and as sq_uid in
     * the final text.
     */
    String ltp;
    /**
     * Returns false whenever local VAD is on. Otherwise mode 0 ends on res_type 3 or 5. Mode 1
     * ends on 5, or on 3 with a positive index. Both modes also end on a negative index once every
     * sent session id is pending and the final audio was packed.
     */
    boolean shouldFinish(final int resType, int index) {
        boolean finish = false;
        if (recogType == 0) {
            if (useLocalVad) {
                // local finish
            } else {
                finish = resType == 3 || resType == 5
                        || index < 0 && sentSnList.size() == pendingSnList.size() && lastDataBuffered;
            }

        } else if (recogType == 1) {

            if (useLocalVad) {
                finish = resType == 5;
            } else {
                finish = resType == 5 || (resType == 3 && index > 0)
                        || (index < 0 && sentSnList.size() == pendingSnList.size() && lastDataBuffered);
            }
        }
        return finish && !useLocalVad;
    }

    /**
     * Guards sendFinalText so the final text request goes out at most once.
     */
    private boolean finished = false;
    /**
     * Set when recognition ended through shouldFinish instead of a normal finish.
     */
    boolean timeoutFlag=false;
    /**
     * Session id of the most recently parsed reply.
     */
    String lastSn="";

    /**
     * Synchronized and guarded by finished, so concurrent finish and error paths send it once. It
     * switches ptc to 304, which lets submitItem post the audio-free -1 request under a fresh glb,
     * with the sq JSON as "txt".
     */
    synchronized void sendFinalText() {
        if (!finished) {
            text = buildSqJson();
            ptc = 304;
            String glb = newSessionId();
            PostItem item = new PostItem(null, -1, glb);
            submitItem(item);
            finished = true;
        }
    }

    /**
     * Produces {"sq_uid": ltp, "sq_snlist": [...]} listing every session id that carried audio, in
     * send order. JSON errors are printed and the remaining fields still returned.
     */
    String buildSqJson() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("sq_uid", ltp);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JSONArray array = new JSONArray();
        for (int i = 0, len = sentSnList.size(); i < len; i++) {
            array.put(sentSnList.get(i));
        }
        try {
            jObj.put("sq_snlist", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    /**
     * Used when logging is enabled. Items, when present, replace resultItems. Otherwise the nbest,
     * cnresult and json_res forms are read and finishRecog is set. The reply's err_no is returned
     * unchanged.
     */
    private int parseContentResponse(String resEntity) throws JSONException {
        JSONObject jObj = new JSONObject(resEntity);
        String sn;
        int errorCode = 0;
        JSONObject result = jObj.optJSONObject("result");
        result.optInt("corpus_no");
        errorCode = result.optInt("err_no");
        result.optInt("idx");
        result.optInt("res_type");
        sn = result.optString("sn");

        JSONObject content = jObj.optJSONObject("content");
        if (content != null) {
            resultItems.clear();
            JSONArray contentArray = content.optJSONArray("item");
            JSONArray nbestArray;
            int len;
            if (contentArray != null) {
                len = contentArray.length();
                for (int i = 0; i < len; i++) {
                    String buf = contentArray.getString(i);
                    resultItems.add(buf);
                }
            } else {
                // universal to support nbest json cnresult
                // for the top element being one of item,
                // nbest, speech_recog, cnresult
                JSONObject speechRecogObj = content.optJSONObject("speech_recog");
                if (speechRecogObj != null) {
                    // getInt throws JSONException when sex_info is missing, and execute then
                    // reports -1002.
                    speechRecogObj.getInt("sex_info");
                }
                nbestArray = content.optJSONArray("nbest");
                if (nbestArray != null) {
                    len = nbestArray.length();
                    for (int i = 0; i < len; i++) {
                        String buf = nbestArray.getString(i);
                        resultItems.add(buf);
                    }
                }
                JSONArray cnresult = content.optJSONArray("cnresult");
                if (cnresult != null) {
                    resultParser.parseCnResult(sn, cnresult);
                }
                JSONObject jsonRes = content.optJSONObject("json_res");
                // The string stored under the current ptc is wrapped with the nbest array into one
                // JSON item that replaces every earlier result string.
                if (jsonRes != null) {
                    String res = jsonRes.optString(String.valueOf(ptc));
                    if (res != null) {
                        JSONObject r = new JSONObject();

                        r.put("item", nbestArray);
                        r.put("json_res", res);
                        resultItems.clear();
                        resultItems.add(r.toString());
                    }
                }
                finishRecog = true;
            }
        }
        return errorCode;
    }

    /**
     * Returns new lists: raw final results first, then the latest items, with the corpus number
     * copied as a string.
     */
    public RecognitionResult getResult() {
        RecognitionResult result = new RecognitionResult();
        result.items = new ArrayList<String>(rawResults);
        result.items.addAll(resultItems);
        result.corpusNo = "" + corpusNo;
        return result;
    }

    private static Holder2 sHolder;

}
