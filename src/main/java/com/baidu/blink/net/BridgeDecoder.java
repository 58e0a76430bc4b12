/*
 * Splits the accumulated byte stream into packets. It reads a 40-byte header whose first four
 * bytes match either the normal or the register packet magic, waits until messageSize bytes of
 * body are buffered, then hands header and body to BLinkPacketFactory. The pending header and
 * isEnd are static, so a partly read packet is carried across calls and shared by every decoder
 * instance; clean() discards it.
 */
package com.baidu.blink.net;

import com.baidu.blink.msg.protocol.BLinkCompressStatus;
import com.baidu.blink.msg.protocol.BLinkPacketFactory;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.BLinkRegitserPacketHeader;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.Utils;

import java.nio.BufferUnderflowException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class BridgeDecoder extends CumulativeProtocolDecoder {
	private static final String TAG = "BridgeDecoder";
	private static BLinkPacketHeader head;
	private static boolean isEnd = true;

	public static void clean() {
		isEnd = true;
		head = null;
	}
	@Override
	protected boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {
		try {
			// With fewer than two bytes, return false so MINA keeps them and calls again when more
			// arrive.
			if (in.remaining() > 1) {
				if (isEnd) {
					// wait for a complete 40-byte header
					if (in.remaining() < 40) {
						return false;
					}
					head = null;
					byte[] headArrays = new byte[4];
					in.get(headArrays);
					try {
						if (headArrays[0] == BLinkPacketHeader.getMagic()[0]
								&& headArrays[1] == BLinkPacketHeader.getMagic()[1]
								&& headArrays[2] == BLinkPacketHeader.getMagic()[2]
								&& headArrays[3] == BLinkPacketHeader.getMagic()[3]) {
							byte[] headArrays2 = new byte[36];
							in.get(headArrays2);
							byte[] headArrays3 = new byte[40];
							System.arraycopy(headArrays, 0, headArrays3, 0, 4);
							System.arraycopy(headArrays2, 0, headArrays3, 4, 36);

							head = BLinkPacketHeader
									.createFromBytes(headArrays3);
						}else{
							if (headArrays[0] == BLinkRegitserPacketHeader.getMagic()[0]
									&& headArrays[1] == BLinkRegitserPacketHeader.getMagic()[1]
									&& headArrays[2] == BLinkRegitserPacketHeader.getMagic()[2]
									&& headArrays[3] == BLinkRegitserPacketHeader.getMagic()[3]) {
								byte[] headArrays2 = new byte[36];
								in.get(headArrays2);
								byte[] headArrays3 = new byte[40];
								System.arraycopy(headArrays, 0, headArrays3, 0, 4);
								System.arraycopy(headArrays2, 0, headArrays3, 4, 36);

								head = BLinkRegitserPacketHeader
										.createFromBytes(headArrays3);
							}
						}
					} catch (BLinkPacketHeader.BLinkHeaderReadException e) {
						BlkLogUtil.e(TAG, e.toString());
					}
				}

				// head is still null when neither magic matched; isEnd is then true, so the call
				// returns true and the cumulative decoder retries on the bytes after the four just
				// consumed.
				if (head != null) {
					int packetSize = head.messageSize;
					if (packetSize > in.remaining()) {
						// Body incomplete: isEnd=false keeps the parsed header, so the next call
						// skips header parsing and comes straight back to this size check.
						isEnd = false;
						return false;
					} else {
						// For a compressed body, the first four bytes carry a length that replaces
						// messageSize; with messageSize 104, the length field is read and a
						// 100-byte body is passed on.
						if(head.getCompressStatus() == BLinkCompressStatus.COMPRESSION_ACCEPT){
							byte[] lenTmp = new byte[4];
							in.get(lenTmp);
							head.setMessageSize(Utils.byteArray2Int(lenTmp));
							packetSize -= 4;
						}
						out.write(BLinkPacketFactory.getInstance().create(head,
								in.capacity(packetSize), packetSize));
						isEnd = true;
					}
				}
			} else {
				return false;
			}
			return isEnd;
		} catch (BufferUnderflowException ee) {
			ee.printStackTrace();
		}
		return isEnd;
	}
}
