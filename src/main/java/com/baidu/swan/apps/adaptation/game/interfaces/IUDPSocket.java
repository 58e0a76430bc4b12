/*
 * Contract with one operation, closing the UDP socket.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

public interface IUDPSocket {

    void closeUdpSocket();

}
