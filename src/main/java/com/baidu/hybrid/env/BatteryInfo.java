/*
 * Holds three ints with plain getters and setters, all 0 until set. toString and parse round-trip
 * them as text, so a string written by toString restores the same three values.
 */
package com.baidu.hybrid.env;

import android.text.TextUtils;

/**
 * The battery state last broadcast: level, status and voltage (mV). toString gives the form parse
 * reads back, "level,status,voltage".
 */
public class BatteryInfo {

    private int batteryLevel;
    private int batteryStatus;
    private int batteryVoltage;

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public int getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(int batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    @Override
    public String toString() {
        return batteryLevel + "," + batteryStatus + "," + batteryVoltage;
    }

    /**
     * The info toString wrote, or null for empty or malformed text.
     */
    public static BatteryInfo parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // split drops trailing empty parts, so "80,2," has two parts and gives null; "80, 2, 4200"
        // passes because each part is trimmed.
        String[] parts = text.split(",");
        if (parts.length != 3) {
            return null;
        }
        try {
            BatteryInfo info = new BatteryInfo();
            info.setBatteryLevel(Integer.parseInt(parts[0].trim()));
            info.setBatteryStatus(Integer.parseInt(parts[1].trim()));
            info.setBatteryVoltage(Integer.parseInt(parts[2].trim()));
            return info;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
