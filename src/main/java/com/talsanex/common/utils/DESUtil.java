/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding and returns the Base64 text. The key
 * is read again from config.properties on every call.
 */
package com.talsanex.common.utils;

import com.ibatis.common.resources.Resources;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密，密钥为config.properties中的des_key
 */
public class DESUtil {

	/**
	 * 加密，返回Base64字符串以便存入VARCHAR字段
	 */
	public static String encrypt(String data) throws Exception {
		String key = Resources.getResourceAsProperties("config.properties").getProperty("des_key");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses the first 8 bytes of the UTF-8 key and rejects a shorter key. Padding
		// rounds the output up to whole 8-byte blocks: 5 input bytes give 8 cipher bytes, which
		// encode as 12 Base64 characters.
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes("UTF-8")));
	}
}
