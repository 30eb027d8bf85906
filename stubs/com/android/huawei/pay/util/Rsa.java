/*
 * Replacement for Huawei's pay signature check, which no registry serves: written from its callers.
 */
package com.android.huawei.pay.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class Rsa
{
	/** Whether sign (Base64 SHA256withRSA) signs content under publicKey (Base64 X.509); false on any error. */
	public static boolean doCheck(String content, String sign, String publicKey)
	{
		try
		{
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e)
		{
			return false;
		}
	}
}
