/*
 * Routes audio through a Bluetooth headset's SCO link before recording and releases it afterwards,
 * exposed through one process-wide instance. The constructor obtains the default Bluetooth adapter
 * on the main thread, blocking a background caller until that is done. It then picks one of two
 * strategies: a headset-profile controller that asks the connected headset to start voice
 * recognition, or an AudioManager controller that starts SCO directly. Either start blocks the
 * calling thread for up to about three seconds while waiting for the audio link, and stop undoes
 * what a successful start left open.
 */
package com.baidu.voicerecognition.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

public class BluetoothScoManager
{

    private BluetoothAdapter bluetoothAdapter;

    private Context context;
    private static final String TAG = "BTScoController";
    private static BluetoothScoManager instance;
    private ScoController scoController;

    /**
     * Lazily creates the single instance under the class lock; the context passed by the first
     * caller is the one kept, and later contexts are ignored.
     */
    public static synchronized BluetoothScoManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new BluetoothScoManager(context);
        }
        return instance;
    }

    private BluetoothScoManager(Context context)
    {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();

        // On the main thread the adapter is fetched directly; otherwise the fetch is posted to the
        // main looper and this thread blocks until it has run.
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        else
        {
            // 在主线程中获取BluetoothAdapter并等待完成
            Handler handler = new Handler(Looper.getMainLooper());
            AdapterInitTask task = new AdapterInitTask();
            handler.post(task);
            boolean success = false;
            // done is read under the task's monitor and re-checked after every wake, so a
            // notifyAll sent before this thread starts waiting is not missed and spurious wakes
            // just loop; an interrupt is logged and the wait resumes.
            while (!success)
            {
                synchronized (task)
                {
                    success = task.done;
                    if (!success)
                    {
                        try
                        {
                            task.wait();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        // The headset-profile controller is used only on Honeycomb or later and when the setting
        // bdspeech.sco.controller reads headset; the default audioManager, or any other value,
        // selects the AudioManager controller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && "headset".equals(SettingsReader.getString("bdspeech.sco.controller", "audioManager")))
        {
            scoController = new HeadsetScoController();
        }
        else
        {
            scoController = new SystemScoController();
        }
    }

    public void start()
    {
        // getDefaultAdapter returns null on a device without Bluetooth, and then start does
        // nothing.
        if (bluetoothAdapter == null)
        {
            return;
        }
        scoController.start();
    }

    /**
     * Unlike start, this forwards without checking the adapter; the constructor always assigns a
     * controller.
     */
    public void stop()
    {
        scoController.stop();
    }

    /**
     * Fetches the adapter on the main thread and signals the waiting constructor through its own
     * monitor.
     */
    class AdapterInitTask implements Runnable
    {

        boolean done = false;

        @Override
        public void run()
        {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // The adapter field is written before done is set under the monitor the constructor
            // reads, so the waiting thread sees the adapter once it sees done.
            synchronized (this)
            {
                done = true;
                notifyAll();
            }
        }
    }

    /**
     * Obtains the headset profile proxy, asks the first connected headset to start voice
     * recognition, which opens its audio link, and waits for the audio-connected broadcast.
     * status, guarded by lock, coordinates the thread in start with the profile listener, the
     * receiver and stop.
     */
    class HeadsetScoController extends ScoController
    {
        private BluetoothHeadset headset;
        private BluetoothDevice device;

        /**
         * Progress of one start/stop cycle, changed only through updateStatus so waiters wake:
         * start sets 1 before requesting the proxy, the listener answers 2 (device found) or 3
         * (none), start sets 4 after the recognition request, the receiver sets 5 when audio
         * connects, 6 marks a refused request, 7 marks a stop while the proxy was pending, and 0
         * is idle.
         */
        private int status = 0;
        private byte[] lock = new byte[0];
        /**
         * Budget shared by both waits in one start; start resets it to 3000 and waitForStatus
         * subtracts the time each wait took, so if the proxy takes 1200 ms the audio wait gets
         * about 1800 ms.
         */
        private long remainingMs = 3000;

        HeadsetScoController()
        {
        }

        private BroadcastReceiver audioStateReceiver = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(intent.getAction()))
                {
                    int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                    if (BluetoothHeadset.STATE_AUDIO_CONNECTED == state)
                    {
                        synchronized (lock)
                        {
                            // Only the step from 4 to 5 is taken, so a connect broadcast outside
                            // the audio wait leaves status unchanged.
                            if (status == 4)
                            {
                                updateStatus(5);
                            }
                        }
                    }
                }
                if (Log.isLoggable(TAG, Log.DEBUG))
                {
                    Log.d(TAG, intent.toString());
                }

            }

        };

        /**
         * Receives the proxy requested by start; it keeps the proxy only when start is still
         * waiting in status 1 and a headset is connected, and closes it in every other case.
         */
        private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener()
        {

            @Override
            public void onServiceDisconnected(int profile)
            {
                // stop and the failure path of start check this for null before using the proxy.
                headset = null;
                if (Log.isLoggable(TAG, Log.DEBUG))
                {
                    Log.d(TAG, "onServiceDisconnected profile:" + profile);
                }
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy)
            {
                if (profile == BluetoothProfile.HEADSET)
                {
                    headset = (BluetoothHeadset) proxy;
                    synchronized (lock)
                    {
                        List<BluetoothDevice> devices = headset.getConnectedDevices();
                        if (status == 1)
                        {
                            if (devices.size() > 0)
                            {
                                // The first connected headset is used; any others are ignored.
                                device = devices.get(0);
                                updateStatus(2);
                            }
                            else
                            {
                                bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
                                updateStatus(3);
                            }
                        }
                        else
                        {
                            // A callback that arrives after start gave up or after stop closes the
                            // proxy here; status 7 means stop came while the proxy was pending, so
                            // the cycle returns to idle.
                            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
                            if (status == 7)
                            {
                                updateStatus(0);
                            }
                        }

                    }
                }
            }
        };

        /**
         * Blocks the caller while holding lock, but waitForStatus releases it during each wait so
         * the listener, receiver and stop can advance status. A call while status is not 0 returns
         * at once, so a second start before stop does nothing.
         */
        public void start()
        {
            synchronized (lock)
            {
                if (status != 0)
                {
                    return;
                }
                remainingMs = 3000;
                updateStatus(1);

                // A false return means no callback will come, so status goes to 3 and the wait
                // below ends at once with false.
                if (!bluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.HEADSET))
                {
                    if (Log.isLoggable(TAG, Log.DEBUG))
                    {
                        Log.d(TAG, "get headset error");
                    }
                    updateStatus(3);
                }

                // True only when the listener moved 1 to 2; a timeout, status 3, or status 7 set
                // by stop all land in the else branch and reset to 0.
                if (waitForStatus(1, 2))
                {
                    // The receiver is registered before the request so the audio-connected
                    // broadcast cannot be missed.
                    context.registerReceiver(audioStateReceiver, new IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED));

                    // Status must be 4 before the request because the receiver only advances 4 to
                    // 5.
                    updateStatus(4);

                    // A refused request sets 6, which ends the next wait immediately with false.
                    if (!headset.startVoiceRecognition(device))
                    {
                        updateStatus(6);
                    }

                    // On timeout or refusal the request is withdrawn and the proxy closed; on
                    // success status stays 5 and the proxy is kept for stop.
                    if (!waitForStatus(4, 5))
                    {
                        BluetoothHeadset current = headset;
                        if (current != null)
                        {
                            current.stopVoiceRecognition(device);
                            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, current);
                        }
                        updateStatus(0);
                    }

                    // The receiver is needed only during the wait, so it is removed on both
                    // outcomes of this branch.
                    context.unregisterReceiver(audioStateReceiver);
                }
                else
                {
                    updateStatus(0);
                }
            }

        }

        /**
         * Every status change goes through here so notifyAll wakes any thread in waitForStatus;
         * the monitor is reentrant, so callers already holding lock may call this.
         */
        private void updateStatus(int newStatus)
        {
            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, String.format("update status current status is %1$d,status is %2$d", status, newStatus));
            }
            synchronized (lock)
            {
                status = newStatus;
                lock.notifyAll();
            }
        }

        /**
         * Waits while status equals desired and budget remains, then reports whether status equals
         * expect; any wake re-checks with the reduced budget. Example: waitForStatus(1, 2) returns
         * true once the listener sets 2, false at once if status is already 3, and false when the
         * budget runs out still at 1.
         */
        private boolean waitForStatus(int desired, int expect)
        {
            boolean result = false;
            synchronized (lock)
            {
                boolean sleep = true;
                while (sleep)
                {
                    if (status == desired && remainingMs > 0)
                    {
                        long start = System.nanoTime();
                        try
                        {
                            lock.wait(remainingMs);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        long end = System.nanoTime();
                        // Elapsed nanoseconds are converted to milliseconds and charged to the
                        // budget; once it reaches 0 or below the loop stops waiting.
                        remainingMs -= (end - start) / 1000000;
                    }
                    else
                    {
                        sleep = false;
                        result = status == expect;
                    }
                }
                return result;
            }
        }

        /**
         * In status 4 or 5 the recognition request is withdrawn and the proxy closed. In status 1
         * the proxy has not arrived, so status becomes 7 and the listener closes it on arrival;
         * other statuses are left as they are.
         */
        public void stop()
        {
            synchronized (lock)
            {
                if (status == 5 || status == 4)
                {
                    BluetoothHeadset current = headset;
                    if (current != null)
                    {
                        current.stopVoiceRecognition(device);
                        bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, current);
                    }
                    updateStatus(0);
                }
                else if (status == 1)
                {
                    updateStatus(7);
                }
            }
        }
    }

    /**
     * Starts SCO directly through AudioManager and learns from an SCO state broadcast when the
     * link is up; scoConnected carries that result from the receiver to the thread in start.
     */
    class SystemScoController extends ScoController
    {

        private byte[] lock = new byte[0];
        /**
         * Set only by a connected-state broadcast and cleared only by stop; other states never
         * reset it.
         */
        private volatile boolean scoConnected;

        private void onScoStateChanged(Intent intent)
        {
            // -2 is used when the extra is absent, so such an intent matches no state.
            int status = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -2);
            if (AudioManager.SCO_AUDIO_STATE_CONNECTED == status)
            {

                synchronized (lock)
                {
                    scoConnected = true;
                    lock.notifyAll();
                }
            }
            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "sco update " + intent.toString() + " Extras " + intent.getExtras());
            }
        }

        private AudioManager audioManager;

        public SystemScoController()
        {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        /**
         * The headset counts as usable only if the headset profile is connected or connecting and
         * the platform allows SCO outside a call.
         */
        private boolean isHeadsetAvailable()
        {
            // Before Ice Cream Sandwich the profile state is not queried, so it starts as
            // connecting and the check falls through to the AudioManager test.
            int state = BluetoothProfile.STATE_CONNECTING;
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH))
            {
                state = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            }

            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "headset connection state is " + state);
            }
            boolean available = state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_CONNECTING;

            if (available)
            {
                available = audioManager.isBluetoothScoAvailableOffCall();
            }
            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "headset available is " + available);
            }
            return available;

        }

        @Override
        public void start()
        {
            if (!isHeadsetAvailable())
            {
                return;
            }
            BroadcastReceiver receiver = new BroadcastReceiver()
            {
                public void onReceive(Context context, Intent intent)
                {
                    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                    onScoStateChanged(intent);
                }
            };
            // Ice Cream Sandwich and later use the updated-state action; older releases the
            // changed-state action.
            String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED
                    : AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED;

            // registerReceiver returns the last sticky broadcast for the action, if any, so a link
            // that is already up is seen before waiting.
            Intent intent = context.registerReceiver(receiver, new IntentFilter(action));
            if (intent != null)
            {
                onScoStateChanged(intent);
            }

            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();

            // Waits once, up to 3000 ms, for the receiver's notifyAll; reading scoConnected under
            // lock means a connection reported earlier skips the wait.
            synchronized (lock)
            {
                if (!scoConnected)
                {
                    try
                    {
                        lock.wait(3000);
                    }
                    catch (InterruptedException e)
                    {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }

            // The receiver is removed whether or not the link came up.
            context.unregisterReceiver(receiver);

            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "ScoAvailable connected is " + scoConnected);
            }
            // On failure the three audio settings made above are reverted, the same steps stop
            // performs.
            if (!scoConnected)
            {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
        }

        @Override
        public void stop()
        {
            // Clearing the flag makes the next start wait for a fresh connected broadcast.
            scoConnected = false;
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    /**
     * Base controller whose start and stop do nothing; both real controllers override them.
     */
    class ScoController
    {
        void start()
        {
        }

        void stop()
        {
        }
    }
}
