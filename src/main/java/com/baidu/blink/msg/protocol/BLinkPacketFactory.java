/*
 * Turns an already parsed header plus the body bytes from a Mina IoBuffer into a BLinkPacket. When
 * the header says the sender compressed the body, it decompresses it with ZlibUtil. A single
 * shared instance is handed out through getInstance.
 */
package com.baidu.blink.msg.protocol;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.Utils;
import com.baidu.blink.utils.ZlibUtil;

import org.apache.mina.core.buffer.IoBuffer;

public class BLinkPacketFactory {
    private static final String TAG = "BLinkPacketFactory";
    private static volatile BLinkPacketFactory instance;

    private BLinkPacketFactory() {
    }

    /**
     * 获取单例对象
     *
     * @return
     */
    public static BLinkPacketFactory getInstance() {
        // Double-checked locking; instance is volatile, so a thread that skips the lock still sees
        // a fully built factory.
        if (instance == null) {
            synchronized (BLinkPacketFactory.class) {
                if (instance == null) {
                    instance = new BLinkPacketFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 创建数据包
     *
     * @param header
     * @param body
     * @param length
     * @return
     */
    public BLinkPacket create(BLinkPacketHeader header, IoBuffer body, int length) {
        BLinkPacket packet = new BLinkPacket();
        packet.packetHead = header;
        // Headers of type BLinkRegitserPacketHeader carry no body, so nothing is read from body
        // and message stays null.
        if (header instanceof BLinkRegitserPacketHeader) {
            // 注册包包体为空
        } else {
            if (length > 0) {
                byte[] data = new byte[length];
                // Consumes exactly length bytes from the buffer's current position; if fewer
                // remain, IoBuffer.get throws a BufferUnderflowException. A length of 0 reads
                // nothing and leaves message null.
                body.get(data);
                Message message = new Message();

                if (header.getCompressStatus() == BLinkCompressStatus.COMPRESSION_ACCEPT) {
                    //如果头部说服务器端进行了压缩，则客户端进行解压缩
                    data = ZlibUtil.decompress(data);
                }
                message.data = data;
                packet.message = message;
            }
        }

        return packet;
    }

    private byte[] needDecompress(byte[] data, int length) {
        byte[] uzipResult = Utils.decompressData(data, length);
        if (uzipResult != null && uzipResult.length == length) {
            return uzipResult;
        } else {
            BlkLogUtil.e(TAG, "uzipResult Error");
            return null;
        }
    }

    private byte[] needDecrypt(byte[] data, int length) {
        // AES解密未实现
        BlkLogUtil.d(TAG, "AES coder faile");
        return null;
    }
}
