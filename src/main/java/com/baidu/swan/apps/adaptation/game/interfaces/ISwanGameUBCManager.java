/*
 * Contract for reporting one UBC event identified by its event id.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

public interface ISwanGameUBCManager {

    void reportUbcEvent(String eventId);
}
