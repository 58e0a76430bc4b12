package com.baidu.blink.msg.protocol;

/**
 * <p>Zlib模式下的消息报头</p>
 * <br><p>binary协议Zlib压缩模式下的如下响应格式：</p>
 * ----------------------------------------------------------------------------------------------------------------<br>
 * | 域      	名    	域名称    			位数(bit)	说明                                                  <br>
 *	Zlib_set_idx   	u16														<br>
 *	Zlib_msg_size  	u32*														<br>
 *----Zlib msg body--------------------------------------										<br>
 *	msg_id    		u64														<br>
 *	uid      		u64														<br>
 *	seq_id    		u32														<br>
 *----Zlib msg body--------------------------------------										<br>
 *-----Zlib msg 报头--------------------------------------
 ---------------------------------------------------------------------------------------------------------------- 
 */
public class BLinkZlibHeader {
	
	private static String TAG = "BLinkZlibHeader";
	
	/**
	 * Sum of the copied fields: 2+4+8+8+4 = 26 bytes.
	 */
	public static int ZLIBHEAD_LENGTH = 26;
	public byte[] messageType = new byte[2];
	public byte[] messageSize = new byte[4]; // 消息大小
	public byte[] msgId = new byte[8];
	public byte[] userId = new byte[8];
	public byte[] seqId = new byte[4];
	
	/**
	 * head must hold at least 26 bytes or arraycopy throws IndexOutOfBoundsException. Bytes are
	 * copied raw, with no byte-order conversion.
	 */
	public BLinkZlibHeader(byte[] head) {
		System.arraycopy(head, 0, messageType, 0, 2);
		System.arraycopy(head, 2, messageSize, 0, 4);
		// Offsets follow from the field sizes: msgId starts at byte 6, userId at 14, seqId at 22.
		System.arraycopy(head, 6, msgId, 0, 8);
		System.arraycopy(head, 14, userId, 0, 8);
		System.arraycopy(head, 22, seqId, 0, 4);
	}

}
