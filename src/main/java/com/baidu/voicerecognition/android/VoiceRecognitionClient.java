/*
 * Runs one speech recognition session at a time on a single shared client. The engine records and
 * encodes audio, and the encoded chunks go to a DataPoster session, which returns network progress
 * and results. Engine callbacks reach EngineListener, which posts message codes to mainHandler on
 * the main looper. mainHandler sends each message by category to handleStatus, handleNetworkStatus
 * or handleError. handleStatus moves the static workState, arms the whole-process timeout and
 * notifies the listener; on finish, error or cancel it calls reset, which returns workState to 0
 * so startSession accepts a new session.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.net.ConnectManager;
import com.baidu.location.BDLocation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public final class VoiceRecognitionClient
  implements AudioManager.OnAudioFocusChangeListener, NoProGuard
{
  /**
   * Status codes sent to onClientStatusChange; EngineListener also posts them as message what
   * values, and handleStatus switches on them.
   */
  public static final int CLIENT_STATUS_AUDIO_DATA = 11;
  public static final int CLIENT_STATUS_ERROR = 65535;
  public static final int CLIENT_STATUS_FINISH = 5;
  public static final int CLIENT_STATUS_NONE = 1;
  public static final int CLIENT_STATUS_PLAY_BEGINE_TONE_END = 7;
  public static final int CLIENT_STATUS_PLAY_BEGINE_TONE_START = 6;
  public static final int CLIENT_STATUS_PLAY_END_TONE_END = 9;
  public static final int CLIENT_STATUS_PLAY_END_TONE_START = 8;
  public static final int CLIENT_STATUS_SPEECH_END = 4;
  public static final int CLIENT_STATUS_SPEECH_START = 2;
  public static final int CLIENT_STATUS_START_RECORDING = 0;
  public static final int CLIENT_STATUS_UPDATE_RESULTS = 10;
  public static final int CLIENT_STATUS_USER_CANCELED = 61440;
  /**
   * mainHandler sends a code to handleError when AudioConverter.getCategory maps it to
   * ERROR_CLIENT, ERROR_RECORDER, ERROR_NETWORK or ERROR_SERVER.
   */
  public static final int ERROR_BLUETOOTH_UNAVAILABLE = 196611;
  public static final int ERROR_CLIENT = 131072;
  public static final int ERROR_CLIENT_JNI_EXCEPTION = 131076;
  public static final int ERROR_CLIENT_NO_SPEECH = 131074;
  public static final int ERROR_CLIENT_TOO_SHORT = 131075;
  public static final int ERROR_CLIENT_UNKNOWN = 131073;
  public static final int ERROR_CLIENT_WHOLE_PROCESS_TIMEOUT = 131078;
  public static final int ERROR_NETWORK = 262144;
  public static final int ERROR_NETWORK_CONNECT_ERROR = 262146;
  public static final int ERROR_NETWORK_PARSE_EERROR = 262148;
  public static final int ERROR_NETWORK_PARSE_ERROR = 262148;
  public static final int ERROR_NETWORK_TIMEOUT = 262149;
  public static final int ERROR_NETWORK_UNUSABLE = 262145;
  public static final int ERROR_RECORDER = 196608;
  public static final int ERROR_RECORDER_INTERCEPTED = 196610;
  public static final int ERROR_RECORDER_UNAVAILABLE = 196609;
  public static final int ERROR_SERVER = 327680;
  public static final int ERROR_SERVER_BACKEND_ERROR = 339970;
  public static final int ERROR_SERVER_INVALID_APP_NAME = 339972;
  public static final int ERROR_SERVER_PARAMETER_ERROR = 339969;
  public static final int ERROR_SERVER_RECOGNITION_ERROR = 339971;
  public static final int ERROR_SERVER_SPEECH_QUALITY_ERROR = 339973;
  public static final int ERROR_SERVER_SPEECH_TOO_LONG = 339974;
  public static final int NETWORK_STATUS_FINISH = 65538;
  public static final int NETWORK_STATUS_START = 65537;
  /**
   * Return values of startVoiceRecognition; startSession tests for released, null listener or
   * config, busy, then no network, in that order.
   */
  public static final int START_WORK_RESULT_NET_UNUSABLE = 1;
  public static final int START_WORK_RESULT_NULL_LISTENER = 2;
  public static final int START_WORK_RESULT_RECOGNITING = 4;
  public static final int START_WORK_RESULT_RECORDER_UNUSABLE = 3;
  public static final int START_WORK_RESULT_RELEASED = 5;
  public static final int START_WORK_RESULT_WORKING = 0;
  private static final String TAG = "VoiceRecognitionClient";
  private static VoiceRecognitionClient instance;
  private static VoiceEngine engine;
  /**
   * Static session phase set by handleStatus: 0 idle (the only state in which startSession
   * proceeds), 1 begin tone, 2 recording, 3 speech heard, 4 speech ended, 5 end tone playing.
   */
  private static int workState;
  private BrowserSettings browserSettings;
  private VoiceRecognitionConfig config;
  private Context context;
  /**
   * Written by EngineListener.onTimeUpdate and scaled by getCurrentDBLevelMeter.
   */
  long dbLevel;
  private EngineListener engineListener = new EngineListener();
  private final AudioManager audioManager;
  private LocationReporter locationReporter;
  private Handler mainHandler;
  private MediaPlayer mediaPlayer = null;
  /**
   * 1 after NETWORK_STATUS_START and 2 after finish; stopSession uses 1 to send a closing finish
   * event.
   */
  private int networkStatus = 0;
  private List<String> results = null;
  private String serverUniqueId = "";
  private int audioSessionId = -1;
  private DataPoster session;
  /**
   * speaking guards against reporting speech start twice; speechEnded stops SPEECH_END from being
   * posted again once it has been handled.
   */
  private boolean speaking = false;
  private boolean speechEnded = false;
  private VoiceClientStatusChangeListener listener;
  private Handler timeoutHandler;

  private VoiceRecognitionClient(Context context)
  {
    AudioConverter.init(context);
    this.browserSettings = BrowserSettings.getInstance();
    this.browserSettings.init(context.getApplicationContext());
    this.locationReporter = LocationReporter.getInstance(context.getApplicationContext());
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.context = context;
    // Runs on the main looper, so every listener callback reached through this handler happens on
    // the main thread.
    this.mainHandler = new Handler(context.getMainLooper())
    {
      @Override
      public void handleMessage(Message msg)
      {
        // After reset clears the listener, late engine or network messages are dropped here.
        if (VoiceRecognitionClient.this.listener == null)
          return;
        int what = msg.what;
        int category = AudioConverter.getCategory(what);
        Bundle data = null;
        switch (category)
        {
        case 0:
          if (what == CLIENT_STATUS_AUDIO_DATA)
            VoiceRecognitionClient.this.notifyAudioData(msg.obj, msg.arg1);
          else
            VoiceRecognitionClient.this.handleStatus(what);
          break;
        // Network messages carry the DataPoster that sent them in obj; comparing it to the current
        // session drops messages from a stopped earlier session.
        case 65536:
          if (VoiceRecognitionClient.this.session == msg.obj)
          {
            data = msg.getData();
            VoiceRecognitionClient.this.handleNetworkStatus(what, data);
          }
          break;
        case ERROR_CLIENT:
        case ERROR_RECORDER:
        case ERROR_NETWORK:
        case ERROR_SERVER:
          VoiceRecognitionClient.this.handleError(category, what);
          break;
        default:
          break;
        }
      }
    };
    // Turns its private message 393216 into ERROR_CLIENT_WHOLE_PROCESS_TIMEOUT on mainHandler, so
    // a timeout follows the normal error path and ends in reset.
    this.timeoutHandler = new Handler(context.getMainLooper())
    {
      @Override
      public void handleMessage(Message msg)
      {
        if (msg.what == 393216)
          VoiceRecognitionClient.this.mainHandler.obtainMessage(ERROR_CLIENT_WHOLE_PROCESS_TIMEOUT).sendToTarget();
      }
    };
    // Creating the instance replaces the static engine and marks the client idle.
    engine = new VoiceEngine();
    workState = 0;
  }

  /**
   * Packs samples into bytes in native order. Count is bounded by both array length and reported
   * length, e.g. 160 samples with length 100 give a 200-byte array. putShort uses absolute index
   * j*2, so the buffer position never moves.
   */
  private void notifyAudioData(Object data, int length)
  {
    if ((this.listener == null) || (data == null) || (!(data instanceof short[])))
      return;
    short[] samples = (short[])data;
    int count = Math.min(samples.length, length);
    ByteBuffer buffer = ByteBuffer.allocate(count * 2);
    buffer.order(ByteOrder.nativeOrder());
    int j = 0;
    while (true)
    {
      if (j >= count)
      {
        this.listener.onClientStatusChange(CLIENT_STATUS_AUDIO_DATA, buffer.array());
        break;
      }
      buffer.putShort(j * 2, samples[j]);
      ++j;
    }
  }

  private void reset()
  {
    // The session is stopped while listener is still set, because stopSession may call
    // onNetworkStatusChange; the listener is cleared only afterwards.
    stopSession();
    engine.cancel();
    if ((this.config != null) && (this.config.isUseBlueTooth()))
      BluetoothScoManager.getInstance(this.context).stop();
    this.engineListener.resetSpeech();
    this.speaking = false;
    this.listener = null;
    // Removes any pending whole-process timeout so it cannot fire into a later session.
    this.timeoutHandler.removeMessages(393216);
    this.config = null;
    this.dbLevel = 0L;
    this.networkStatus = 0;
    workState = 0;
    // Only an id in 0..255 is saved.
    if ((this.audioSessionId < 0) || (this.audioSessionId >= 256))
      return;
    EngineSettings.save(this.context, this.audioSessionId);
  }

  /**
   * Needs config to be set, so it is meant for an active session. In speechMode 1, an error after
   * the session already has candidates is reported as FINISH, keeping the partial results. In
   * every other case onError is called and then the ERROR status, which resets.
   */
  private void handleError(int category, int errorCode)
  {
    if (this.session != null)
      this.serverUniqueId = this.session.getCorpusNo();
    if (category == 3)
      this.networkStatus = 3;
    if (this.config.speechMode == 1)
    {
      if ((this.session != null) && (this.session.getCandidates().size() != 0))
      {
        handleStatus(CLIENT_STATUS_FINISH);
        return;
      }
      this.listener.onError(category, errorCode);
      handleStatus(CLIENT_STATUS_ERROR);
      return;
    }
    this.listener.onError(category, errorCode);
    handleStatus(CLIENT_STATUS_ERROR);
  }

  /**
   * On finish, a session that timed out before speech end was reported gets SPEECH_END first, so
   * the listener always sees speech end before FINISH. Status 65539 reports a results update.
   */
  private void handleNetworkStatus(int status, Bundle data)
  {
    if (status == NETWORK_STATUS_START)
    {
      this.networkStatus = 1;
      this.listener.onNetworkStatusChange(status, null);
      return;
    }
    if (status == NETWORK_STATUS_FINISH)
    {
      this.networkStatus = 2;
      this.listener.onNetworkStatusChange(status, null);
      if ((this.session.timeoutFlag) && (!this.speechEnded))
        handleStatus(CLIENT_STATUS_SPEECH_END);
      handleStatus(CLIENT_STATUS_FINISH);
      return;
    }
    if (status != 65539)
      return;
    handleStatus(CLIENT_STATUS_UPDATE_RESULTS);
  }

  private void handleStatus(int status)
  {
    // Captured before the switch because reset clears this.listener; the final notification still
    // reaches the listener of the session being ended.
    VoiceClientStatusChangeListener statusListener = this.listener;
    List payload = null;
    switch (status)
    {
    case CLIENT_STATUS_USER_CANCELED:
      // Pending session data is flushed before reset stops the session.
      if (this.session != null)
        this.session.flushPending();
      reset();
      break;
    case CLIENT_STATUS_ERROR:
      reset();
      break;
    case CLIENT_STATUS_SPEECH_START:
    case 3:
      workState = 3;
      break;
    case CLIENT_STATUS_SPEECH_END:
      this.speechEnded = true;
      workState = 4;
      break;
    case CLIENT_STATUS_FINISH:
      if (this.session != null)
      {
        // For a remote session with NLU off and computePid 101, the payload is the candidates list
        // of lists. In the last list, a word ending in a fullwidth comma gets it replaced by "。",
        // e.g. "你好，" becomes "你好。". Otherwise the payload is the result items, which are also kept
        // in results.
        if ((!(this.session.isLocalMode())) && (!(this.config.nluEnabled)) && (this.config.computePid() == 101))
        {
          payload = this.session.getCandidates();
          if ((payload != null) && (payload.size() > 0))
          {
            List lastCandidates = (List)payload.get(-1 + payload.size());
            for (int i = 0; i < lastCandidates.size(); ++i)
            {
              String word = ((Candidate)lastCandidates.get(i)).getWord();
              if (word.endsWith("\uFF0C"))
                word = word.substring(0, word.lastIndexOf("\uFF0C")) + "。";
              ((Candidate)((List)payload.get(-1 + payload.size())).get(i)).setWord(word);
            }
          }
        }
        else
        {
          this.serverUniqueId = this.session.getCorpusNo();
          payload = this.session.getResult().items;
          this.results = payload;
        }
      }
      // Finishing always resets, so workState is 0 again before the listener hears FINISH.
      reset();
      break;
    case CLIENT_STATUS_PLAY_BEGINE_TONE_START:
      workState = 1;
      break;
    case CLIENT_STATUS_PLAY_BEGINE_TONE_END:
      if (workState == 1)
        workState = 2;
      break;
    case CLIENT_STATUS_PLAY_END_TONE_START:
      workState = 5;
      break;
    case CLIENT_STATUS_PLAY_END_TONE_END:
      if (workState == 5)
        workState = 4;
      break;
    case CLIENT_STATUS_UPDATE_RESULTS:
      if (this.session != null)
      {
        this.serverUniqueId = this.session.getCorpusNo();
        payload = this.session.getResult().items;
        this.results = payload;
      }
      // falls through: a results update also arms the timeout like 0 and 1
    case CLIENT_STATUS_START_RECORDING:
    case CLIENT_STATUS_NONE:
      // In speechMode 0 each of these statuses posts another 45000 ms timeout; earlier ones stay
      // queued until reset removes them all.
      if (this.config.speechMode == 0)
      {
        Message timeoutMessage = this.timeoutHandler.obtainMessage(393216);
        this.timeoutHandler.sendMessageDelayed(timeoutMessage, 45000L);
      }
      workState = 2;
      break;
    default:
      break;
    }
    if (statusListener != null)
      statusListener.onClientStatusChange(status, payload);
    // The end tone plays only for SPEECH_END with endSoundEnabled, and only after the listener has
    // been told of speech end.
    if ((status != CLIENT_STATUS_SPEECH_END) || (this.config == null) || (!(this.config.endSoundEnabled)))
      return;
    this.mediaPlayer = MediaPlayer.create(this.context, this.config.endSoundEffectId);
    if (this.mediaPlayer == null)
      return;
    // PLAY_END_TONE_END is posted only if this player is still the current one and workState is
    // still 5, so a tone that ends after a reset or after a newer tone leaves the state unchanged;
    // the player is stopped and released in every case.
    this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
    {
      @Override
      public void onCompletion(MediaPlayer player)
      {
        if (player == VoiceRecognitionClient.this.mediaPlayer)
        {
          if ((VoiceRecognitionClient.this.mainHandler != null) && (VoiceRecognitionClient.workState == 5))
          {
            Message message = VoiceRecognitionClient.this.mainHandler.obtainMessage(CLIENT_STATUS_PLAY_END_TONE_END);
            message.sendToTarget();
          }
          mediaPlayer = null;
        }
        player.stop();
        player.release();
      }
    });
    this.mediaPlayer.start();
    // Sets workState to 5 and tells the listener that the end tone started.
    handleStatus(CLIENT_STATUS_PLAY_END_TONE_START);
  }

  /**
   * Lazily creates the single shared client; the context from the first call is kept for its whole
   * life.
   */
  public static synchronized VoiceRecognitionClient getInstance(Context context)
  {
    if (instance == null)
      instance = new VoiceRecognitionClient(context);
    return instance;
  }

  public static synchronized void releaseInstance()
  {
    if (instance == null)
      return;
    // Cancels any running session first; with context null, a caller that kept the old reference
    // gets START_WORK_RESULT_RELEASED from startSession.
    instance.stopVoiceRecognition();
    instance.context = null;
    instance = null;
  }

  /**
   * Wraps the caller's listener to take transient music focus on START_RECORDING and give it up on
   * FINISH or any error; status calls reach the caller before the focus request, errors after
   * focus is released. A null poster makes startSession build a new DataPoster.
   */
  public int startVoiceRecognition(final VoiceClientStatusChangeListener callerListener, VoiceRecognitionConfig config)
  {
    return startSession(new VoiceClientStatusChangeListener()
    {
      @Override
      public void onClientStatusChange(int status, Object data)
      {
        callerListener.onClientStatusChange(status, data);

        if (status == CLIENT_STATUS_START_RECORDING)
          audioManager.requestAudioFocus(VoiceRecognitionClient.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (status == CLIENT_STATUS_FINISH)
          audioManager.abandonAudioFocus(VoiceRecognitionClient.this);
      }

      @Override
      public void onError(int category, int errorCode)
      {
        audioManager.abandonAudioFocus(VoiceRecognitionClient.this);
        callerListener.onError(category, errorCode);
      }

      @Override
      public void onNetworkStatusChange(int status, Object data)
      {
        callerListener.onNetworkStatusChange(status, data);
      }
    }
            , config, null);
  }

  /**
   * Bytes are accepted only while the pipe is open, which startSession arranges when
   * useDefaultAudioSource is false; otherwise they are dropped.
   */
  public void feedAudioBuffer(byte[] buffer, int offset, int count)
  {
    if (!(AudioPipe.getInstance().isOpen()))
      return;
    AudioPipe.getInstance().write(buffer, offset, count);
  }

  private int startSession(VoiceClientStatusChangeListener listener, VoiceRecognitionConfig config, DataPoster poster)
  {
    // These are cleared before the checks, so even a rejected start drops the previous results.
    this.speechEnded = false;
    this.results = null;
    if (this.context == null)
      return START_WORK_RESULT_RELEASED;
    if ((listener == null) || (config == null))
      return START_WORK_RESULT_NULL_LISTENER;
    if (workState != 0)
      return START_WORK_RESULT_RECOGNITING;
    if (!(ConnectManager.isNetworkConnected(this.context)))
      return START_WORK_RESULT_NET_UNUSABLE;
    this.config = config;
    this.listener = listener;
    if (engine == null)
      Log.e("NullPointer", "mVREngine is null");

    engine.setCallback(this.engineListener);
    engine.setVolume(EngineSettings.getInstance(this.context));
    if (poster == null)
      this.session = new DataPoster(this.context, config);
    else
      this.session = poster;
    // The session posts its network messages to mainHandler tagged with itself, which the handler
    // compares to session.
    this.session.setHandler(this.mainHandler);
    // A non-empty text skips recording; it is pushed to the session as a single final chunk and
    // workState marks the client busy until reset.
    if (!(config.text.equals("")))
    {
      workState = 2;
      feedSpeech(null, false, false, true);
      return START_WORK_RESULT_WORKING;
    }
    if(engine != null)
    {
      engine.start(this.context, config);
      workState = 2;
    }

    if(this.config == null)
      Log.e("NullPointer", "mConfig is null");

    // With a custom audio source, audio arrives through feedAudioBuffer via this pipe.
    if(!this.config.useDefaultAudioSource)
      AudioPipe.getInstance().open();
    return START_WORK_RESULT_WORKING;
  }

  public void speakFinish()
  {
    // Once speech has ended or the end tone is playing (workState 4 or 5), there is nothing to
    // stop.
    if (workState > 3)
      return;
    if(engine != null)
      engine.stop();
  }

  public void stopVoiceRecognition()
  {
    // Goes through the cancel path: flush, reset, then USER_CANCELED to the captured listener.
    handleStatus(CLIENT_STATUS_USER_CANCELED);
    this.audioManager.abandonAudioFocus(this);
  }

  /**
   * Synchronized with feedSpeech, so data is never pushed while the session is being stopped and
   * cleared. A network exchange that started but never finished gets a synthetic
   * NETWORK_STATUS_FINISH, so the listener always sees start and finish paired.
   */
  private synchronized void stopSession()
  {
    if (this.session != null)
    {
      this.session.stop();
      if (this.networkStatus == 1)
      {
        this.networkStatus = 2;
        this.listener.onNetworkStatusChange(NETWORK_STATUS_FINISH, null);
      }
      this.session = null;
    }
  }

  /**
   * Clamps to 5000 and divides by 50, giving 0..100 for non-negative levels, e.g. 3210 gives 64
   * and 8000 gives 100. It returns 0 only when config exists with voice power off.
   */
  public long getCurrentDBLevelMeter()
  {
    if ((this.config != null) && (!(this.config.voicePowerEnabled)))
      return 0L;
    long level = this.dbLevel;
    if (level > 5000L)
      level = 5000L;
    return (level / 50L);
  }

  public String getLibVer()
  {
    return "1.6.2.0-14389+";
  }

  public String getServerUniqueID()
  {
    return this.serverUniqueId;
  }

  @Override
  public void onAudioFocusChange(int focusChange)
  {
  }

  /**
   * Null session means no active session, and the chunk is discarded.
   */
  private synchronized void feedSpeech(byte[] data, boolean isStart, boolean lastData, boolean finishData)
  {
    if (this.session == null)
      return;
    this.session.pushData(data, isStart, lastData, finishData);
  }

  public void setBrowserUa(String ua)
  {
    this.browserSettings.setUa(ua);
  }

  /**
   * Hands the key pair to TokenManager for later requests.
   */
  public void setTokenApis(String apiKey, String secretKey)
  {
    TokenManager.getInstance(this.context).updateCredentials(apiKey, secretKey);
  }

  /**
   * Forwards the location to LocationReporter.
   */
  public void updateLocaiton(BDLocation location)
  {
    this.locationReporter.update(location);
  }

  /**
   * Receives status codes with their payload, errors as category plus code, and network start or
   * finish events.
   */
  public static abstract interface VoiceClientStatusChangeListener extends NoProGuard
  {
    public abstract void onClientStatusChange(int status, Object data);

    public abstract void onError(int category, int errorCode);

    public abstract void onNetworkStatusChange(int status, Object data);
  }

  /**
   * Turns engine callbacks into messages for mainHandler, so all state changes happen on the main
   * thread; speechDetected lasts until reset calls resetSpeech.
   */
  private class EngineListener
    implements VoiceEngine.RecognitionCallback
  {
    private boolean speechDetected = false;

    EngineListener()
    {
    }

    @Override
    public void onEncodedData(int newResult, int lastResult, byte[] origin, int originSize)
    {
      if (VoiceRecognitionClient.this.listener == null)
        return;
      byte[] chunk = null;
      // The copy holds exactly originSize bytes and is shared by the posted message and the
      // session; zero or less yields null.
      if (originSize > 0)
      {
        chunk = new byte[originSize];
        System.arraycopy(origin, 0, chunk, 0, originSize);
      }
      boolean speechStarted = false;
      // Speech starts on a 0 to 1 transition when not already speaking. It stops on result 2 or 5,
      // or on 3 after speech was detected. A 1 to 0 transition ends a segment.
      if ((!VoiceRecognitionClient.this.speaking) && (newResult == 1) && (lastResult == 0))
        speechStarted = true;
      boolean speechStopped = false;
      if ((newResult == 2) || (newResult == 5) || ((this.speechDetected) && (newResult == 3)))
        speechStopped = true;
      boolean segmentEnded = false;
      if ((newResult == 0) && (lastResult == 1))
        segmentEnded = true;
      if (speechStarted)
        VoiceRecognitionClient.this.speaking = true;
      if (speechStopped)
        VoiceRecognitionClient.this.speaking = false;
      // 1 means no status message is posted
      int statusCode = CLIENT_STATUS_SPEECH_START;

      // A message is posted only when the engine result changes. For example, 1 to 3 after speech
      // was detected, with speechEnded false, posts SPEECH_END; 3 with no speech detected posts
      // ERROR_CLIENT_NO_SPEECH; a change to 1 posts the initial SPEECH_START.
      if (newResult != lastResult)
      {
        switch (newResult)
        {
          case 0:
            statusCode = CLIENT_STATUS_NONE;
            break;
          case 1:
            this.speechDetected = true;
            break;
          case 2:
            if (VoiceRecognitionClient.this.speechEnded)
            {
              statusCode = CLIENT_STATUS_NONE;
            }
            else
            {
              statusCode = CLIENT_STATUS_SPEECH_END;
            }
            break;
          case 3:
            if (speechDetected)
            {
              if (VoiceRecognitionClient.this.speechEnded)
              {
                statusCode = CLIENT_STATUS_NONE;
              }
              else
              {
                statusCode = CLIENT_STATUS_SPEECH_END;
              }
            }
            else
            {
              statusCode = ERROR_CLIENT_NO_SPEECH;
            }
            break;
          case 4:
            statusCode = ERROR_CLIENT_TOO_SHORT;
            break;
          case 5:
            if (VoiceRecognitionClient.this.speechEnded)
            {
              statusCode = CLIENT_STATUS_NONE;
            }
            else
            {
              statusCode = CLIENT_STATUS_SPEECH_END;
            }
            break;
          default:
            statusCode = CLIENT_STATUS_NONE;
            break;
        }
        if (statusCode != CLIENT_STATUS_NONE)
        {
          Message message = VoiceRecognitionClient.this.mainHandler.obtainMessage(statusCode, chunk);
          message.sendToTarget();
        }
      }
      // Every chunk goes to the session, even without a status change, together with the start,
      // segment-end and stop flags computed above.
      VoiceRecognitionClient.this.feedSpeech(chunk, speechStarted, segmentEnded, speechStopped);
    }

    @Override
    public void onFailure(int error)
    {
      // The engine's error code becomes the message what, so mainHandler sends it by category to
      // handleError.
      VoiceRecognitionClient.this.mainHandler.obtainMessage(error).sendToTarget();
    }

    @Override
    public void onRawData(short[] data, int length)
    {
      if ((VoiceRecognitionClient.this.listener == null) || (data == null) || (length <= 0))
        return;
      // The length travels in arg1 and notifyAudioData uses it to trim the samples.
      VoiceRecognitionClient.this.mainHandler.obtainMessage(CLIENT_STATUS_AUDIO_DATA, length, 0, data).sendToTarget();
    }

    @Override
    public void onStatus(int status)
    {
      // Maps engine statuses 0 to 3 to begin tone start, begin tone end, recording start and
      // recorder unavailable; other values are ignored.
      switch (status)
      {
      case 0:
        VoiceRecognitionClient.this.mainHandler.obtainMessage(CLIENT_STATUS_PLAY_BEGINE_TONE_START).sendToTarget();
        break;
      case 1:
        VoiceRecognitionClient.this.mainHandler.obtainMessage(CLIENT_STATUS_PLAY_BEGINE_TONE_END).sendToTarget();
        break;
      case 2:
        VoiceRecognitionClient.this.mainHandler.obtainMessage(CLIENT_STATUS_START_RECORDING).sendToTarget();
        break;
      case 3:
        VoiceRecognitionClient.this.mainHandler.obtainMessage(ERROR_RECORDER_UNAVAILABLE).sendToTarget();
        break;
      default:
        break;
      }
    }

    @Override
    public void onTimeUpdate(long time)
    {
      // Stored as the raw level read by getCurrentDBLevelMeter.
      VoiceRecognitionClient.this.dbLevel = time;
    }

    public void resetSpeech()
    {
      this.speechDetected = false;
    }

  }
}
