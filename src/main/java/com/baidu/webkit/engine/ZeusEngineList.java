/*
 * Keeps the known engines in an ArrayList whose last element is the top, behind one lock per
 * instance. push checks for duplicates and capacity before appending. search, remove and
 * popExternal look engines up by version or type, and checkInvalidVersion measures a version
 * against the built-in engine.
 */
package com.baidu.webkit.engine;

import com.baidu.webkit.sdk.Log;

import java.util.ArrayList;

/**
 * The engines in the order they were added, the newest on top: the top one is the current engine,
 * the one that came with the app the original. It holds at most maxSize engines, each version
 * once.
 */
public class ZeusEngineList {

    /**
     * Once the list holds this many engines, push refuses more until one is removed.
     */
    private final int maxSize;

    private final ArrayList<ZeusEngineInfo> engines = new ArrayList<>();

    public ZeusEngineList(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Adds the engine on top. False when it has no version, its version is listed already or the
     * list is full.
     */
    public synchronized boolean push(ZeusEngineInfo info) {
        // search runs before the size check, so a duplicate is refused even when there is room.
        // Refusing a null version keeps search free of null versions.
        if (info == null || info.zeusVersion == null || search(info.zeusVersion) != null
                || engines.size() >= maxSize) {
            return false;
        }
        engines.add(info);
        return true;
    }

    /**
     * The current engine, or null when the list is empty.
     */
    public synchronized ZeusEngineInfo peek() {
        // The last element is the top of the list.
        return engines.isEmpty() ? null : engines.get(engines.size() - 1);
    }

    /**
     * The engine that came with the app, or null.
     */
    public synchronized ZeusEngineInfo original() {
        // Gives the first built-in engine in insertion order.
        for (ZeusEngineInfo info : engines) {
            if (info.type == ZeusEngineInfo.ZeusEngineType.BUILD_IN) {
                return info;
            }
        }
        return null;
    }

    /**
     * Matches by compare, so two Version objects with the same numbers find the same engine.
     */
    public synchronized ZeusEngineInfo search(Version version) {
        if (version == null) {
            return null;
        }
        for (ZeusEngineInfo info : engines) {
            if (info.zeusVersion.compare(version) == 0) {
                return info;
            }
        }
        return null;
    }

    /**
     * Takes an installed engine off the list and returns it; null when that version isn't listed
     * or is the one that came with the app, which stays.
     */
    public synchronized ZeusEngineInfo remove(Version version) {
        ZeusEngineInfo info = search(version);
        // A built-in engine is never taken off, so original() keeps finding it.
        if (info == null || info.type == ZeusEngineInfo.ZeusEngineType.BUILD_IN) {
            return null;
        }
        engines.remove(info);
        return info;
    }

    /**
     * The topmost installed engine, or null when there is none. It is taken off the list only
     * when remove is true.
     */
    public synchronized ZeusEngineInfo popExternal(boolean remove) {
        for (int i = engines.size() - 1; i >= 0; i--) {
            ZeusEngineInfo info = engines.get(i);
            if (info.type == ZeusEngineInfo.ZeusEngineType.EXTERNAL) {
                if (remove) {
                    engines.remove(i);
                }
                return info;
            }
        }
        return null;
    }

    /**
     * True when the version can't be installed: it is missing or lower than the engine that came
     * with the app.
     */
    public synchronized boolean checkInvalidVersion(Version version) {
        if (version == null) {
            return true;
        }
        ZeusEngineInfo original = original();
        return original != null && version.compare(original.zeusVersion) < 0;
    }

    public synchronized void print() {
        // Logs from the top down, each with its index in the list.
        for (int i = engines.size() - 1; i >= 0; i--) {
            Log.v("ZeusEngineList", "[sdk-zeus] engine[" + i + "]: " + engines.get(i));
        }
    }
}
