/*
 * Serializes each outgoing BLinkPacket with getBytes() into an auto-expanding buffer and writes
 * it. A packet whose serialization throws or yields no bytes produces no output.
 */
package com.baidu.blink.net;

import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.utils.BlkLogUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class BridgeEncoder extends ProtocolEncoderAdapter {

	@Override
	public void encode(IoSession session, Object message,
			ProtocolEncoderOutput out) throws Exception {
		BLinkPacket packet = (BLinkPacket) message;
		IoBuffer buffer = IoBuffer.allocate(100).setAutoExpand(true);
		byte[] bs = null;
		try {
			bs = packet.getBytes();
		} catch (Exception e) {
			BlkLogUtil.e("BridgeEncoder", e.toString());
		}
		if (bs != null && bs.length > 0) {
			buffer.put(bs);
			// flip sets the limit to the bytes written and the position to zero, so exactly the
			// packet bytes are sent.
			buffer.flip();
			out.write(buffer);
		}
	}
}
