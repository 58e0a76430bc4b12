/*
 * Builds the registration packet for a connection name. The data travels in a
 * BLinkRegitserPacketHeader rather than a serialized body, and getPacket builds that header once
 * and caches the packet.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkRegitserPacketHeader;

public class RegisterCommand extends BaseCommand{

    private byte[] mConnName = null;

    private boolean isReconnect = false;

    private BLinkPacket packet;

    public RegisterCommand(byte[] connName) {
        this.mConnName = connName;
    }

    @Override
    public byte[] createCommandBody() {
        // Registration data is carried in the header that getPacket builds, so the body is an
        // empty array.
        return new byte[0];
    }

    @Override
    public boolean isRetry() {
        return false;
    }

    @Override
    public BLinkPacket getPacket() {
        // The packet is built on the first call and cached. A setReconnect call made after that
        // does not change the packet already returned.
        if (packet == null) {
            BLinkPacket tmpPacket = new BLinkPacket();
            BLinkRegitserPacketHeader packetHead = new BLinkRegitserPacketHeader();
            packetHead.setConnName(mConnName);
            if (isReconnect) {
                packetHead.setIsReconnect(new byte[]{0});
            } else {
                packetHead.setIsReconnect(new byte[]{0});
            }
            tmpPacket.packetHead = packetHead;
            packet = tmpPacket;
        }
        return packet;
    }

    public boolean isReconnect() {
        return isReconnect;
    }


    public void setReconnect(boolean reconnect) {
        isReconnect = reconnect;
    }
}
