/*
 * RSA public-key encryption helpers. A key comes either from the fixed hex modulus and exponent
 * through createDefaultPublicKey, or from Base64 X.509 data through getPublicKey, which the PKCS#1
 * methods use. The two raw variants encrypt bytes with no padding: one fills the input out to 128
 * bytes and encrypts block by block, the other does a single call. The PKCS#1 variants split a
 * string into 117-byte chunks and join the per-chunk ciphertexts. The raw and key-building methods
 * throw on failure, the string methods print the error and return null, and decryptRaw turns that
 * null into an exception.
 */
package com.baidu.crm.lib.account.security;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {


	/**
	 * Exponent and modulus, both parsed as base-16 BigIntegers in createDefaultPublicKey.
	 */
	private static String publicExponentHex = "010001";
	private static String modulusHex = "b93db4579a4bb3e1d635997a57f57b8f054ab37397ed7a4485eeaa85fbe08cf71921ef91c28b5a38ac82e74a6978968d6b500e72b7b4abda928cc5d69a40c04727dcbdf0a2d868d288e9a054deee61773973bb0e044c0fc5bad6a280b1f75660fd029c2219948a35135e212e9c80d90178d365760ab14ce1441f13e2d959ac79";
	/**
	 * Base64 text with embedded line breaks, parsed as an X.509 key by getPublicKey for
	 * encryptWithDefaultKey.
	 */
	private static String publicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCm+uXAByIMI85MoEvVwK8nENti/3dg/MbeoWuv\n" +
			"u0V1FIlgQD94B7p6NzOXzHdJQvbvTMcePa1qlg43U5CFZaT5ONqp1qxK0PqUYqiL/OT2xCO//joX\n" +
			"z18oD+qUni9kpnwX0ze8zXIdPINAgQcZVh9iSoG34RmhcwbujxMEWooBbwIDAQAB";

	public static RSAPublicKey createDefaultPublicKey()throws Exception {
		RSAPublicKey publicKey;
		KeyFactory keyFactory;
		try {
			keyFactory = KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			// Checked exceptions are rewrapped as a plain Exception carrying only the message, so
			// the original cause and its stack are lost.
			throw new Exception(e.getMessage());
		}

		RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(new BigInteger(modulusHex, 16), new BigInteger(publicExponentHex, 16));

		try {
			publicKey = (RSAPublicKey)keyFactory.generatePublic(rsaPublicKeySpec);
		} catch (InvalidKeySpecException e) {
			throw new Exception(e.getMessage());
		}
		return publicKey;
	}

	/**
	 * 明文补齐到128字节后分块加密
	 */
    public static byte[] encryptRawBlocks(PublicKey publicKey, byte[] clearText) throws Exception {
		byte[] cipherText = null;
		// Input is always encrypted as exactly 128 bytes: clearText is copied into a zeroed
		// 128-byte buffer, and longer input overflows the copy and is rethrown as an Exception.
		int rawLength = 128;

		try {
			//选择加密方式
			Cipher rsa = Cipher.getInstance("RSA/None/NoPadding");
			rsa.init(Cipher.ENCRYPT_MODE, publicKey);

			//获取一个块长度
			int blockSize = rsa.getBlockSize();

			//获取一个块加密后的密文长度
			int outputSize = rsa.getOutputSize(clearText.length);

			byte[] totalFillingText = new byte[rawLength];
			for (int i = 0; i < clearText.length; i++) {
				totalFillingText[i] = clearText[i];
			}
			//设置总加密密文长度（按照块累加）
			cipherText = new byte[(rawLength % blockSize != 0) ? ((rawLength / blockSize) + 1) * outputSize : (rawLength / blockSize) * outputSize];
			int leavedSize;
			int blocksSize = 0;

			// Each pass encrypts the next blockSize-byte slice into its own outputSize-byte slot;
			// with blockSize 128, one pass takes the else branch with leavedSize 128.
			while ((leavedSize = rawLength - blockSize * blocksSize) > 0) {

				int i = blockSize * blocksSize;
				int k = outputSize * blocksSize;
				int j = blocksSize;

				if (leavedSize > blockSize)
					rsa.doFinal(totalFillingText, i, blockSize, cipherText, k);
				else
					rsa.doFinal(totalFillingText, i, leavedSize, cipherText, j * outputSize);

				blocksSize++;
			}

		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return cipherText;

	}

	/**
     * 非分块的方式进行加密
     */
    public static byte[] encryptRawEcb(PublicKey publicKey, byte[] clearText) throws Exception {
		Cipher rsa;
		// One doFinal with no padding and no chunking, so clearText must fit in one RSA block; any
		// cipher error propagates to the caller.
		rsa = Cipher.getInstance("RSA/ECB/NoPadding");
		rsa.init(Cipher.ENCRYPT_MODE, publicKey);
		return rsa.doFinal(clearText);
	}


	/**
	 * Same chunked PKCS#1 encryption as encryptWithPublicKey, but always under the key in
	 * publicKeyBase64.
	 */
	public static byte[] encryptWithDefaultKey(String content) {

		PublicKey pub_key = null;
		Cipher cipher = null;

		try {
			byte[] content_byte = content.getBytes();
			pub_key = getPublicKey(publicKeyBase64);

			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pub_key);

			int inputLen = content_byte.length;


			ByteArrayOutputStream out = new ByteArrayOutputStream();

			int offSet = 0;
			byte[] cache;
			int i = 0;

			// Empty content skips the loop and yields an empty array, not null.
			while (inputLen - offSet > 0) {
				// 117 is the PKCS#1 v1.5 limit for a 128-byte modulus (128 − 11); 300 bytes become
				// chunks of 117, 117 and 66, each encrypted by its own doFinal.
				if (inputLen - offSet > 117) {
					cache = cipher.doFinal(content_byte, offSet, 117);
				} else {
					cache = cipher.doFinal(content_byte, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				offSet = i * 117;
			}

			byte[] encryptedData = out.toByteArray();
			out.close();
			return encryptedData;

		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}

	}


	/**
	 * Chunked PKCS#1 encryption under a caller-supplied Base64 key; returns null if the key fails
	 * to parse or any chunk fails.
	 */
	public static byte[] encryptWithPublicKey(String content, String public_key_base64) {

		PublicKey pub_key = null;
		Cipher cipher = null;

		try {
			byte[] content_byte = content.getBytes();
			pub_key = getPublicKey(public_key_base64);

			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pub_key);

			int inputLen = content_byte.length;


			ByteArrayOutputStream out = new ByteArrayOutputStream();

			int offSet = 0;
			byte[] cache;
			int i = 0;

			while (inputLen - offSet > 0) {
				if (inputLen - offSet > 117) {
					cache = cipher.doFinal(content_byte, offSet, 117);
				} else {
					cache = cipher.doFinal(content_byte, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				// The offset is recomputed from the chunk count, giving 0, 117, 234 and so on.
				offSet = i * 117;
			}

			byte[] encryptedData = out.toByteArray();
			out.close();
			return encryptedData;

		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}

	}

	/**
	 * The text RSA-encrypted (PKCS#1, in 117-byte blocks) under the public key, in Base64, that the
	 * server handed out with the session; throws when there is no usable key.
	 */
	public static byte[] decryptRaw(String rsaText, String serverKeyBase64) throws Exception {
		byte[] encrypted = encryptWithPublicKey(rsaText, serverKeyBase64);
		// Any failure inside encryptWithPublicKey, not just a bad key, surfaces here as this one
		// message.
		if (encrypted == null) {
			throw new Exception("no usable server key");
		}
		return encrypted;
	}

	/**
	 * Decodes the Base64 text and parses it as an X.509 RSA public key; malformed input throws to
	 * the caller.
	 */
	public static PublicKey getPublicKey(String base64) throws Exception {
		byte[] keyBytes;

		keyBytes = Base64.decode(base64, Base64.DEFAULT);

		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(keySpec);
	}

}
