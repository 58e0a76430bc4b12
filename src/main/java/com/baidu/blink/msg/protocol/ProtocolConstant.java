/*
 * Gathers protocol constants shared by the packet classes: version, connection method and tag
 * bytes, symmetric, asymmetric and compression method codes, and header lengths.
 */
package com.baidu.blink.msg.protocol;

/**
 * 协议常量
 * 
 */
public interface ProtocolConstant {
	int BIN_PRO_VER_1_0 = 0x0001; // 版本号
	public static final byte CON_METHOD_NULL = 0x00;
	public static final byte CON_METHOD_NONE = 0x01;
	public static final byte[] CON_METHOD_A = {0x02, 0x00, 0x00, 0x00};
	public static final byte[] CT_TAG = {0x31, 0x56, 0x4d, 0x49};
	
	// 加密方式
	public static final byte SYM_METHOD_NONE = 0x00;
	public static final byte SYM_METHOD_AES = 0x01;
	public static final byte MAX_METHOD = 0x04;
	public static final byte SYM_METHOD_DES = 0x02;

	public static final byte UNSYM_METHOD_NONE = 0x00;
	public static final byte UNSYM_METHOD_RSA = 0x01;

	public static final byte ZIP_METHOD_NONE = 0x00;
	public static final byte ZIP_METHOD_COMPRESS = 0x01;

	/**
	 * Both header lengths are 40 bytes; the register header's fields sum to 4+1+1+32+2 = 40.
	 */
	public static final int PAKECT_HEAD_LENGTH = 40;
	public static final int PAKECT_REGISTER_HEAD_LENGTH = 40;

	public static final int PAKECT_MAGIC_LENGTH = 0x00000004;//魔法字长度

}
