/*
 * Signs and checks byte content with SHA256withRSA, taking keys as Base64 text: sha256WithRsa
 * gives a Base64 signature that verify, given the matching public key, accepts. Both methods build
 * the key afresh on every call and pass any decoding or key error on to the caller.
 */
package com.callevik.lib.huawei;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSAUtil
{
	/** SHA256withRSA signature of content with privateKey (Base64 PKCS#8), Base64-encoded. */
	public static String sha256WithRsa(byte[] content, String privateKey) throws Exception
	{
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
		signature.update(content);
		// NO_WRAP gives the signature with no line breaks; verify decodes with DEFAULT, which
		// accepts it either way.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	/** Whether sign (Base64) is a SHA256withRSA signature of content under publicKey (Base64 X.509). */
	public static boolean verify(byte[] content, String publicKey, String sign) throws Exception
	{
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
		signature.update(content);
		// A signature that does not match gives false, but a sign that is not Base64 throws
		// IllegalArgumentException instead.
		return signature.verify(Base64.decode(sign, Base64.DEFAULT));
	}
}
