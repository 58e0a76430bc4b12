/*
 * IUDPSocket whose closeUdpSocket does nothing, since this class holds no socket.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.IUDPSocket;

public class DefaultUDPSocket implements IUDPSocket {

    @Override
    public void closeUdpSocket() {
    }
}
