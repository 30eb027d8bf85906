/*
 * Launches AppActivity under Robolectric and checks that the game service's init got a sign from
 * the game. The test rebuilds the public key from the private key in GlobalParam.BUOY_SECRET and
 * verifies the sign over appId + cpId + ts with it.
 */
package com.callevik.cixi.huawei;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callevik.lib.huawei.GlobalParam;
import com.callevik.lib.huawei.RSAUtil;
import com.huawei.gameservice.sdk.GameServiceSDK;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
	@Test
	public void startInitialisesTheGameServiceWithTheGamesSign() throws Exception
	{
		// Clears any sign left by an earlier launch in this process, so the check below sees only
		// this launch's init.
		GameServiceSDK.initSign = null;
		Robolectric.buildActivity(AppActivity.class).setup();
		// Runs the work posted to the main looper, such as the handler's toasts, before asserting.
		shadowOf(Looper.getMainLooper()).idle();

		// init and checkUpdate answered 0: nothing to toast
		assertNull(ShadowToast.getTextOfLatestToast());
		KeyFactory rsa = KeyFactory.getInstance("RSA");
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(GlobalParam.BUOY_SECRET)));
		// An RSA CRT private key carries the modulus and public exponent, so the public key is
		// rebuilt here rather than stored.
		String publicKey = Base64.getEncoder().encodeToString(rsa.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())).getEncoded());
		String content = "YOUR_HUAWEI_APP_ID" + "YOUR_HUAWEI_CP_ID" + GameServiceSDK.initTs;
		assertTrue(RSAUtil.verify(content.getBytes("UTF-8"), publicKey, GameServiceSDK.initSign));
		// The same sign must fail on changed content, so the first check cannot pass through a
		// verify that accepts anything.
		assertFalse(RSAUtil.verify((content + "0").getBytes("UTF-8"), publicKey, GameServiceSDK.initSign));
	}
}
