/*
 * On class load, opens the private global preferences, gets the users database helper and runs
 * checkConfigData. That check splits the stored "data" value into a signed part and a hex
 * signature, verifies the signature with an embedded DSA public key, and compares the device id
 * after the '+' with this device's IMEI. It then stores an AES-encrypted value in secdata: the
 * text before the '+' when both checks pass, otherwise "0". getSavedUserList only forwards to the
 * users database.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.utils.coder.AES;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedList;

public class PreferenceUtil {

	private static SharedPreferences globalPreferences;
	private static String secdata = "";
	private static byte[] datakey;
	private static UsersDBUtil usersDBUtil;

	static {
		globalPreferences = NewBridgeApplication.context.getSharedPreferences(
				"com.baidu.bridge.global", Context.MODE_PRIVATE);
		usersDBUtil = UsersDBUtil.getInstance();
		init();
	}

	private static void init() {
		checkConfigData();
	}
	/**
	 * 校验
	 */
	private static boolean checkConfigData() {
		// With no stored value, secdata stays empty and datakey stays unset.
		String data = globalPreferences.getString("data", "");
		if (JudgmentUtil.isNotEmpty(data)) {
			try {
				String sig;
				String rand;
				int index = data.indexOf(":");
				// Expects "signed:signature" with at least one character before the first colon;
				// the text after it is trimmed and read as hex.
				if (index > 0) {
					sig = data.substring(0, index);
					rand = data.substring(index + 1).trim();
					KeyFactory keyFactory = KeyFactory.getInstance("DSA");
					String publicKeyStr = "308201B73082012C06072A8648CE3804013082011F02818100FD7F53811D"
							+ "75122952DF4A9C2EECE4E7F611B7523CEF4400C31E3F80B6512669455D402251FB593D8"
							+ "D58FABFC5F5BA30F6CB9B556CD7813B801D346FF26660B76B9950A5A49F9FE8047B1022"
							+ "C24FBBA9D7FEB7C61BF83B57E7C6A8A6150F04FB83F6D3C51EC3023554135A169132F67"
							+ "5F3AE2B61D72AEFF22203199DD14801C70215009760508F15230BCCB292B982A2EB840B"
							+ "F0581CF502818100F7E1A085D69B3DDECBBCAB5C36B857B97994AFBBFA3AEA82F9574C0"
							+ "B3D0782675159578EBAD4594FE67107108180B449167123E84C281613B7CF09328CC8A6"
							+ "E13C167A8B547C8D28E0A3AE1E2BB3A675916EA37F0BFA213562F1FB627A01243BCCA4F"
							+ "1BEA8519089A883DFE15AE59F06928B665E807B552564014C3BFECF492A038184000281"
							+ "8067087831B9CB2BDE86DEBB32EA889EAA89AFED4CAFAC4DD26079A61137EEB90EA662C"
							+ "C5B323DA41E1058EFFC996AF16927C21E23C3F6BED2E4ADB6BC6E5F404F0866363ECC71"
							+ "E95D2747BA8C6BB46D379F4EF9BE7DF3FA1AD88C2734F1B1F0D27A60C402B8F386AD2BE"
							+ "306F8415AB3BAFA9DE7DE9802C0A02F177917F6508003";
					X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
							AES.toByte(publicKeyStr));
					PublicKey publicKey = keyFactory.generatePublic(keySpec);
					Signature sig_en = Signature
							.getInstance(publicKey.getAlgorithm());
					sig_en.initVerify(publicKey);
					// The whole signed part, including the '+' and the device id, is what the
					// signature must cover.
					sig_en.update(sig.getBytes(), 0, sig.getBytes().length);
					
					// The signed part must contain '+', or substring throws and the catch runs;
					// "abc+123" gives returnData "abc" and device id "123".
					String returnData = sig.substring(0, sig.indexOf("+"));
					String imei = sig.substring(sig.indexOf("+") + 1);
					// The encryption key comes from this device's IMEI bytes, so secdata can only
					// be read with the same key on the same device.
					datakey = AES.getRawKey(MobileUtil.getImei().getBytes());
					// Both the signature check and the device-id match must hold for returnData to
					// be kept; otherwise "0" is encrypted.
					if (sig_en.verify(AES.toByte(rand)) && imei.equals(MobileUtil.getImei())) {
							secdata = AES.encrypt(datakey, returnData);
					}else {
						secdata = AES.encrypt(datakey, "0");
					}
					// Every path in this method returns false, so the outcome is carried only in
					// secdata.
					return false;
				} else {
					return false;
				}
			} catch (Exception e) {
				LogUtil.e("PreferenceUtil", e.toString());
				return false;
			}finally{
				// The finally block runs after every exit from the check. If secdata is still
				// empty, for example because an exception came before any assignment, it tries to
				// store an encrypted "0"; if that fails too, the error is printed and secdata
				// stays empty.
				if(!JudgmentUtil.isNotEmpty(secdata)){
					try {
						secdata = AES.encrypt(datakey, "0");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			return false;
		}
	}
	
	public static LinkedList<String> getSavedUserList(){
		return usersDBUtil.getUserNameList();
	}
}
