/*
 * Builds the extended heartbeat for CMD_EX_HEARTBEAT and marks it as accepting uncompressed data.
 * Request heartbeats can carry sequence ids written as raw ints. Any other message type, or a
 * missing or empty list, yields an empty body.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkCompressStatus;
import com.baidu.blink.msg.protocol.BLinkMsgType;

import java.nio.ByteBuffer;
import java.util.List;

public class HeartBeatExCommand extends BaseCommand {
	private static String TAG="HeartBeatExCommand";
	private List<Integer> seqIds;


	/**
	 * The message type comes from the caller, so one class serves both requests and other message
	 * types.
	 */
	public HeartBeatExCommand(List<Integer> seqIds, BLinkMsgType msgType) {
		super();
		this.msgType = msgType;
		cmdType = BLinkCmdType.CMD_EX_HEARTBEAT;
		this.seqIds = seqIds;
		compressStatus = BLinkCompressStatus.UNCOMPRESSION_ACCEPT;
	}


	public HeartBeatExCommand(BLinkMsgType msgType) {
		super();
		this.msgType = msgType;
		cmdType = BLinkCmdType.CMD_EX_HEARTBEAT;
		compressStatus = BLinkCompressStatus.UNCOMPRESSION_ACCEPT;
	}


	public List<Integer> getSeqIds() {
		return seqIds;
	}


	public void setSeqIds(List<Integer> seqIds) {
		this.seqIds = seqIds;
	}


	@Override
	public byte[] createCommandBody() {
		if (msgType == BLinkMsgType.MSG_REQUEST) {
			if(seqIds!=null&&seqIds.size()>0){
				ByteBuffer byteBuffer = ByteBuffer
						.allocate((seqIds.size()) * 8);
				// ByteBuffer writes each id as four big-endian bytes in list order; ids [1, 2]
				// begin 00 00 00 01 00 00 00 02.
				for (int i = 0; i < seqIds.size(); i++) {
					byteBuffer.putInt(seqIds.get(i));
				}
				return byteBuffer.array();
			}
		}
		
		// Returns an empty array rather than null when there is nothing to send.
		return new byte[0];
		
	}


	@Override
	protected String createProtolBody() {
		return super.createProtolBody();
	}


}
