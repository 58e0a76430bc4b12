/*
 * Static AES-CBC helpers that each build key bytes, a 16-byte IV and the input, initialise a
 * Cipher, and run a single doFinal. The methods differ in padding, in how the key is read (hex or
 * raw string bytes) and in how the ciphertext is encoded. Decrypt methods turn the plaintext into
 * a String using the platform charset. Every method except encryptWithFixedKey prints the
 * exception and returns null on any failure, so callers must check for null.
 */
package com.baidu.crm.lib.account.security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public class AESUtil {


	/**
	 * AES/CBC/ZeroBytePadding 关键字RSA，key为hex字符串
	 */
	public static byte[] encryptZeroPaddedHexKey(String key, String pubkey) {

		byte[] encrypt = null;

		try {

			// The key is hex, so 32 hex digits give a 16-byte key; an odd length or a non-hex
			// character makes decodeHex throw, and the method returns null.
			byte[] init = Hex.decodeHex(key.toCharArray());
			byte[] content = pubkey.getBytes();
			// 32 hex digits decode to 16 bytes, which is one AES block and the IV length that CBC
			// requires.
			byte[] init_iv = Hex.decodeHex("00000000000000000000000000000000".toCharArray());



			IvParameterSpec iv = new IvParameterSpec(init_iv);
			SecretKeySpec skeySpec = new SecretKeySpec(init, "RSA");

			Cipher cipher = Cipher.getInstance("AES/CBC/ZeroBytePadding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			// ZeroBytePadding fills the last block with zero bytes, e.g. 20 input bytes become 32
			// bytes of ciphertext.
			encrypt = cipher.doFinal(content);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}


		return encrypt;
	}

	/**
	 * AES/CBC/NoPadding
	 */
	public static byte[] encryptAesNoPadding(String key, String pubkey) {

		byte[] encrypt = null;

		try {

			// The key is the string's bytes in the platform charset, so that byte length must be
			// 16, 24 or 32 for AES.
			byte[] init = key.toString().getBytes();
			byte[] content = pubkey.getBytes();

			String zero_hex = "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0";
			// Sixteen NUL characters encode to 16 bytes, giving a one-block IV.
			IvParameterSpec iv = new IvParameterSpec(zero_hex.getBytes());
			SecretKeySpec skeySpec = new SecretKeySpec(init, "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding", "BC");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			// With NoPadding the input byte length must be a multiple of 16, otherwise doFinal
			// throws and null is returned.
			encrypt = cipher.doFinal(content);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}


		return encrypt;
	}


	/**
	 * hex string 转换成bytes
	 */
	public static byte[] hexStringToBytes(String target) {
		int len = target.length();
		// Two hex digits make one byte; an odd trailing digit is shifted in but never stored, so
		// "abc" yields the single byte 0xab.
		byte[] buff = new byte[len / 2];
		int buffCount = 0, byteComposition = 0;
		for (int i = 0; i < len; i++) {
			byteComposition <<= 4; // Move previous digit over
			// Each digit adds four bits, so "1f" builds 0x1 and then 0x1f before it is stored on
			// the odd index.
			byteComposition |= hexDigitValue(target.charAt(i));
			if (1 == i % 2) {
				buff[buffCount++] = (byte) byteComposition;
				byteComposition = 0;
			}
		}
		return buff;
	}

	/**
	 * Maps a digit by comparing it with 'a' and 'A' without validating it; the final mask keeps
	 * the low four bits, so 'g' gives 16 & 0xF = 0.
	 */
	private static int hexDigitValue(char hd) {
		int val;
		if (hd < 'a') {
			if (hd < 'A') {
				val = (hd - '0');
			} else {
				val = (hd - 'A' + (char) 0xA);
			}
		} else {
			val = (hd - 'a' + (char) 0xA);
		}
		return val & (char) 0xF;
	}

	/**
	 *  AES/CBC/ZeroBytePadding 关键字RSA
	 */
	public static String decryptZeroPaddedHexKey(String key, String pubkey) {


		String decrypt = null;

		try {

			// Unlike encryptZeroPaddedHexKey, the key here is the raw string bytes, while the
			// ciphertext is the part that is hex-decoded.
			byte[] init = key.getBytes();
			byte[] content = Hex.decodeHex(pubkey.toCharArray());
			byte[] init_iv = Hex.decodeHex("00000000000000000000000000000000".toCharArray());



			IvParameterSpec iv = new IvParameterSpec(init_iv);
			SecretKeySpec skeySpec = new SecretKeySpec(init, "RSA");

			Cipher cipher = Cipher.getInstance("AES/CBC/ZeroBytePadding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			decrypt = new String(cipher.doFinal(content));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return decrypt;
	}
	/**
	 * AES/CBC/NoPadding
	 */
	public static String decryptAesNoPadding(String key, String pubkey) {


		String decrypt = null;

		try {

			byte[] init = key.getBytes();
			// Uses the local parser instead of Hex.decodeHex, so malformed hex does not throw
			// here, and an odd final digit is dropped.
			byte[] content = hexStringToBytes(pubkey);
			String zero_hex = "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0";


			IvParameterSpec iv = new IvParameterSpec(zero_hex.getBytes());

			SecretKeySpec skeySpec = new SecretKeySpec(init, "RSA");

			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding", "BC");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			byte[] decrypt_byte = cipher.doFinal(content);
			// NoPadding strips nothing, so any filler bytes the sender appended remain in the
			// returned String.
			decrypt = new String(decrypt_byte);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return decrypt;
	}
	/**
	 * AES/CBC/PKCS5Padding 关键字RSA
	 */
	public static String decryptPkcs5Hex(String key, String pubkey) {

		String decrypt = null;

		try {

			byte[] init = key.getBytes();
			byte[] content = Hex.decodeHex(pubkey.toCharArray());
			byte[] init_iv = Hex.decodeHex("00000000000000000000000000000000".toCharArray());



			IvParameterSpec iv = new IvParameterSpec(init_iv);
			SecretKeySpec skeySpec = new SecretKeySpec(init, "RSA");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			// PKCS5Padding removes its padding on decrypt; a wrong key or damaged data usually
			// fails that check, and the method returns null.
			byte[] decrypt_byte = cipher.doFinal(content);
			decrypt = new String(decrypt_byte);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}


		return decrypt;
	}

	/**
	 * 使用固定key
	 */
	public static String encryptWithFixedKey(String data) {
		// Unlike the other methods, a failure is rethrown as a RuntimeException instead of
		// returning null, and the result is lowercase hex.
		String initParam = "00000000000000000000000000000000";
		byte[] iv = null;

		try {
			iv = Hex.decodeHex(initParam.toCharArray());
			SecretKeySpec skeySpec = new SecretKeySpec("YOUR_32_BYTE_AES_KEY_PLACEHOLDER".getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
			// PKCS5Padding always adds 1 to 16 bytes, so 16 input bytes give 32 ciphertext bytes
			// and 64 hex characters.
			byte[] encrypted = cipher.doFinal(data.getBytes());
			return String.valueOf(Hex.encodeHex(encrypted));
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
