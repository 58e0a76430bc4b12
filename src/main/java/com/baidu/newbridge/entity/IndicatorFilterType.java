/*
 * Three filter ranges, each pairing a type code with a display label. getByType and getByName scan
 * values() in declaration order and return null when nothing matches.
 */
package com.baidu.newbridge.entity;

/**
 * 指标过滤时间范围
 */
public enum IndicatorFilterType {

	TODAY("0", "今天"),

	WEEK("6", "近7天"), MONTH("29", "近30天");

	private String type;
	private String name;

	private IndicatorFilterType(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public static IndicatorFilterType getByType(String type) {
		try {
			for (IndicatorFilterType t : IndicatorFilterType.values()) {
				// equals is called on the constant's own code, so a null argument matches nothing
				// and returns null instead of throwing.
				if (t.getType().equals(type)) {
					return t;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	public static IndicatorFilterType getByName(String name) {
		try {
			for (IndicatorFilterType t : IndicatorFilterType.values()) {
				if (t.getName().equals(name)) {
					return t;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

}
