/*
 * Checks that the IM packet decoder keeps a partial packet between reads. Two encoded packets are
 * joined into one stream and fed in two reads, the first of which stops one byte past the end of
 * the first packet. The decoder must emit both packets, and the second one must arrive with its
 * body intact.
 */
package com.baidu.blink.net;

import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.Message;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The IM packets read from the server's stream, as TCP hands them over in pieces. */
@RunWith(RobolectricTestRunner.class)
public class BridgeDecoderTest {

    @Test
    public void aPacketWhoseFirstByteCameWithTheOneBeforeIsReadWhole() throws Exception {
        byte[] first = packet("first");
        byte[] second = packet("second message");
        // Holds the first packet and then the second, back to back, as they would follow each
        // other on the socket.
        byte[] stream = new byte[first.length + second.length];
        System.arraycopy(first, 0, stream, 0, first.length);
        System.arraycopy(second, 0, stream, first.length, second.length);
        BridgeDecoder.clean();
        BridgeDecoder decoder = new BridgeDecoder();
        ProtocolCodecSession session = new ProtocolCodecSession();
        // A stream, like the app's TCP connection: what a read leaves over waits for the next.
        session.setTransportMetadata(new DefaultTransportMetadata("test", "stream", false, true,
                SocketAddress.class, IoSessionConfig.class, Object.class));

        // The first read ends one byte into the second packet's header.
        decoder.decode(session, IoBuffer.wrap(Arrays.copyOfRange(stream, 0, first.length + 1)), session.getDecoderOutput());
        decoder.decode(session, IoBuffer.wrap(Arrays.copyOfRange(stream, first.length + 1, stream.length)), session.getDecoderOutput());

        // Exactly two packets: the first from the first read, and the second only once its
        // remaining bytes arrived.
        assertEquals(2, session.getDecoderOutputQueue().size());
        // Discards the first packet, since only the split one is checked.
        session.getDecoderOutputQueue().poll();
        BLinkPacket read = (BLinkPacket) session.getDecoderOutputQueue().poll();
        assertEquals("second message", new String(read.message.getBytes(), StandardCharsets.UTF_8));
    }

    /** A forwarded message packet (as the server pushes a visitor's text) with that body. */
    private static byte[] packet(String body) {
        // Both packets share this header, so the only difference between them is the body and its
        // length.
        BLinkPacketHeader header = new BLinkPacketHeader(0, new byte[]{(byte) (4 << 4), 0x13});
        return new BLinkPacket(header, new Message(body.getBytes(StandardCharsets.UTF_8))).getBytes();
    }
}
