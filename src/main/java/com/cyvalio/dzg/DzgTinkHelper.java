/*
 * Encrypts strings with AES-GCM and signs byte arrays with ECDSA using Tink keysets held as JSON
 * text. Each call parses its keyset again through CleartextKeysetHandle and gets the primitive
 * from it. Results are returned as raw bytes or as Base64 text.
 */
package com.cyvalio.dzg;

import android.text.TextUtils;
import android.util.Base64;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.JsonKeysetReader;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.PublicKeySign;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

public class DzgTinkHelper {
	private static String signingKeysetJson;
	private static String aeadKeysetJson;
	/**
	 * Decryption must supply these same bytes, or authentication fails.
	 */
	private static final byte[] associatedData = "YOUR_ASSOCIATED_DATA"
			.getBytes(StandardCharsets.UTF_8);
	static {
		aeadKeysetJson = "{\"primaryKeyId\": 1656024766,\"key\": [{\"keyData\": {\"typeUrl\": \"type.googleapis.com\\/google.crypto.tink.AesGcmKey\",\"value\": \"YOUR_AES_GCM_KEY_BASE64\",\"keyMaterialType\": \"SYMMETRIC\"},\"status\": \"ENABLED\",\"keyId\": 1656024766,\"outputPrefixType\": \"TINK\"}]}";

		signingKeysetJson = "{\"primaryKeyId\": 1787304,\"key\": [{\"keyData\": {\"typeUrl\": \"type.googleapis.com\\/google.crypto.tink.EcdsaPrivateKey\",\"value\": \"YOUR_ECDSA_PRIVATE_KEY_BASE64\",\"keyMaterialType\": \"ASYMMETRIC_PRIVATE\"},\"status\": \"ENABLED\",\"keyId\": 1787304,\"outputPrefixType\": \"TINK\"}]}";
	}

	public static String base64Encode(byte[] value) {
		// DEFAULT inserts line breaks in long output.
		return Base64.encodeToString(value, Base64.DEFAULT);
	}

	public static byte[] encodeToByte(String plainStr) throws IOException, GeneralSecurityException, JSONException {
		byte[] bytes = null;
		// TextUtils.isEmpty is true for both null and "", so either throws NullPointerException.
		if (TextUtils.isEmpty(plainStr)) {
			throw new NullPointerException("Encrypted content is empty!");
		}
		// get aead
		JSONObject aeadObject = new JSONObject(aeadKeysetJson);
		// Trims before encrypting, so leading and trailing whitespace is not recoverable.
		byte[] pstr = plainStr.trim().getBytes(StandardCharsets.UTF_8);
		KeysetHandle aeadHandle = CleartextKeysetHandle.read(JsonKeysetReader
				.withJsonObject(aeadObject));
		Aead aead = aeadHandle.getPrimitive(Aead.class);
		// With the TINK output prefix, the ciphertext starts with a 5-byte key-id prefix.
		bytes = aead.encrypt(pstr, associatedData);
		return bytes;
	}

	public static String encodeToString(String plainStr) throws IOException, GeneralSecurityException, JSONException {
		byte[] bytes = encodeToByte(plainStr);
		return base64Encode(bytes);
	}

	public static String sign(byte[] bytes) throws IOException, GeneralSecurityException, JSONException {
		// get sign
		JSONObject singObject = new JSONObject(signingKeysetJson);
		KeysetHandle signHandle = CleartextKeysetHandle.read(JsonKeysetReader
				.withJsonObject(singObject));
		PublicKeySign publicKeySign = signHandle
				.getPrimitive(PublicKeySign.class);
		// The signature is Base64-encoded with the same DEFAULT flags as base64Encode.
		byte[] sign = publicKeySign.sign(bytes);
		return base64Encode(sign);
	}
}
