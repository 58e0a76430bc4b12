/*
 * Defines an object that exposes a tagged byte value and accepts replacements of the whole value
 * or of one named property. EMPTY ignores updates and returns TAG and a new zero-length array.
 */
package com.baidu.hybrid.servicebridge.data;

public interface AsyncDataHooker {

	String TAG = "AsyncDataHooker";

	String getTag();

	byte[] getValue();

	void setNewValue(byte[] newValue);

	void setNewProperty(String property, byte[] newValue);

	AsyncDataHooker EMPTY = new AsyncDataHooker() {
		@Override
		public void setNewValue(byte[] newValue) {
		}

		@Override
		public void setNewProperty(String property, byte[] newValue) {

		}

		@Override
		public String getTag() {
			return TAG;
		}

		@Override
		public byte[] getValue() {
			return new byte[0];
		}
	};

}
