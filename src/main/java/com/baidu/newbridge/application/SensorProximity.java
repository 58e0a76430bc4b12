/*
 * Registers for proximity and accelerometer events between start and stop and reports changes
 * only. Each callback fires on the first reading after start and afterwards only when the derived
 * value flips. A missing sensor manager or sensor keeps the matching part silent.
 */
package com.baidu.newbridge.application;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the proximity sensor while a voice message plays, to switch between speaker and
 * earpiece: the callback gets 1 when nothing is near the screen and 0 when the phone is at the
 * ear. The accelerometer tells whether the phone lies flat.
 */
public class SensorProximity implements SensorEventListener {

    public static final int DISTANCE_NEAR = 0;
    public static final int DISTANCE_FAR = 1;

    /** Gravity along z above this share of g counts as lying flat. */
    private static final float FLAT_THRESHOLD = 0.9f;

    public interface SensorProximityCallback {
        void onProximityChanged(int distance);
    }

    public interface SensorAccelerateListener {
        void onAccelerateChanged(boolean hasFlat);
    }

    private final SensorManager sensorManager;
    private final Sensor proximitySensor;
    private final Sensor accelerometer;
    private final SensorProximityCallback proximityCallback;
    private final SensorAccelerateListener accelerateListener;
    private boolean started;
    /**
     * -1 is neither NEAR nor FAR, so the first proximity reading always reaches the callback.
     */
    private int lastDistance = -1;
    /**
     * Null means there has been no reading since start, so the first accelerometer reading is
     * always reported.
     */
    private Boolean lastFlat;

    public SensorProximity(Context context, SensorProximityCallback proximityCallback,
                           SensorAccelerateListener accelerateListener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.proximitySensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;
        this.accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        this.proximityCallback = proximityCallback;
        this.accelerateListener = accelerateListener;
    }

    public void start() {
        // A second start is ignored while started, so listeners are registered only once; stop
        // comes before a restart.
        if (started || sensorManager == null) {
            return;
        }
        started = true;
        // Reset so a restarted session reports the current state again, even if it matches the
        // last session.
        lastDistance = -1;
        lastFlat = null;
        if (proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        // Unregistering this listener removes both sensors at once; sensorManager is non-null
        // here, because started is only set when it exists.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            float range = event.sensor.getMaximumRange();
            // A reading at or above the sensor's maximum range counts as far, anything lower as
            // near. With range 5.0, a value of 5.0 gives FAR and 0.0 gives NEAR.
            int distance = event.values[0] >= range ? DISTANCE_FAR : DISTANCE_NEAR;
            if (distance != lastDistance) {
                lastDistance = distance;
                if (proximityCallback != null) {
                    proximityCallback.onProximityChanged(distance);
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // values[2] is acceleration along the axis through the screen. It is about 9.81 when
            // the phone lies face up or face down and near 0 when the phone is upright. Above 9.81
            // × 0.9 ≈ 8.83 counts as flat.
            boolean flat = Math.abs(event.values[2]) > SensorManager.GRAVITY_EARTH * FLAT_THRESHOLD;
            // The null test comes first, because comparing a null Boolean with a boolean unboxes
            // it and would throw.
            if (lastFlat == null || lastFlat != flat) {
                lastFlat = flat;
                if (accelerateListener != null) {
                    accelerateListener.onAccelerateChanged(flat);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
