/*
 * Names the one-byte compression flag carried in the packet header, which says whether the body is
 * compressed and whether compressed replies are accepted. getInstance maps a parsed byte back to a
 * constant and returns UNCOMPRESSION_UNACCEPT for any unknown value, e.g. 0x07.
 */
package com.baidu.blink.msg.protocol;

/**
 * 压缩类型
 *
 */
public enum BLinkCompressStatus {
	/**
	 * 不压缩不接受压缩
	 */
	UNCOMPRESSION_UNACCEPT(0x00),
	/**
	 * 不压缩接受压缩
	 */
	UNCOMPRESSION_ACCEPT(0x01),
	/**
	 * 已压缩接受压缩
	 */
	COMPRESSION_ACCEPT(0x02);

	private int value;

	private BLinkCompressStatus(int value) {
		this.value = value;
	}

	/**
	 * 获取short值
	 *
	 * @return short
	 */
	public short getShort() {
		return (short) this.value;
	}

	public static BLinkCompressStatus getInstance(int value) {
		BLinkCompressStatus[] types = values();
		if (types != null && types.length > 0) {
			for (BLinkCompressStatus type : types) {
				if (type.value == value) {
					return type;
				}
			}
		}
		return UNCOMPRESSION_UNACCEPT;
	}
}
