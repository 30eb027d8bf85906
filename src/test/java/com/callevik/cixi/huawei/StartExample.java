/*
 * Runs the game's start as one walk-through and prints what each step left: the init sign, the
 * latest toast and the pay request. It signs a player in on GameServiceSDK before login, registers
 * the function names the Lua side would register, and asserts nothing.
 */
package com.callevik.cixi.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callevik.lib.huawei.HuaweiInterface;
import com.callevik.lib.luabridgetool.LuaBridgeTool;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.api.UserResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The README's start: launches the app as Android does, then plays the game's Lua. Run with -Dtest=StartExample. */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void run()
	{
		// Sends Android log lines, including the Lua bridge's logged calls, to standard output.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(AppActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("init: game sign " + GameServiceSDK.initSign + ", toast " + ShadowToast.getTextOfLatestToast());

		// the game's Lua registers its functions through the engine's Lua-Java bridge
		LuaBridgeTool.registerScriptHandler("createHuaweiJAVALoginMessage", 1);
		LuaBridgeTool.registerScriptHandler("changeUser", 2);
		LuaBridgeTool.registerScriptHandler("paySuccess", 3);

		UserResult player = new UserResult();
		player.playerId = "890086000102345678";
		player.displayName = "Han Meimei";
		// Login answers with this player only because it was signed in first; with no player,
		// login fails with a toast.
		GameServiceSDK.signIn(player);
		HuaweiInterface.doHuaweiLogin();
		// Idles again so that toasts posted by the login answer appear before the print.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("login: toast " + ShadowToast.getTextOfLatestToast());

		// The pay argument holds price, product name, description, request id and sign joined by
		// '&', in that order, as the pay test reads them back.
		HuaweiInterface.doHuaweiPay("6&Gold&100 gold&order-1&c2lnbg==");
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("pay: request " + GameServiceSDK.payRequest + ", toast " + ShadowToast.getTextOfLatestToast());
	}
}
