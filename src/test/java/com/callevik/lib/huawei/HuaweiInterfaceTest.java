/*
 * Drives HuaweiInterface's login and pay as the Lua side would, and checks what reached Lua and
 * what was toasted. Before each test it launches AppActivity, registers the three Lua names and
 * then clears the log, so luaCalls() sees only that test's bridge calls. Afterwards it releases
 * the names and resets GameServiceSDK's player and paid flag, since all of these are static and
 * would leak into the next test.
 */
package com.callevik.lib.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import com.callevik.cixi.huawei.AppActivity;
import com.callevik.lib.luabridgetool.LuaBridgeTool;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.api.UserResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Login and pay as the game's Lua runs them, through AppActivity and the engine's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiInterfaceTest
{
	/**
	 * The order gives the ids: createHuaweiJAVALoginMessage 7, changeUser 8, paySuccess 9, as the
	 * expected log lines show.
	 */
	private static final String[] LUA_FUNCTIONS = { "createHuaweiJAVALoginMessage", "changeUser", "paySuccess" };

	private AppActivity activity;

	@Before
	public void launchAndRegisterLuaFunctions()
	{
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < LUA_FUNCTIONS.length; i++)
		{
			LuaBridgeTool.registerScriptHandler(LUA_FUNCTIONS[i], 7 + i);
		}
		ShadowLog.clear();
	}

	@After
	public void reset()
	{
		for (String name : LUA_FUNCTIONS)
		{
			LuaBridgeTool.releaseScriptHandler(name);
		}
		GameServiceSDK.signIn(null);
		GameServiceSDK.setPaid(false);
	}

	@Test
	public void loginSendsThePlayerToLuaAndReleasesTheFunction()
	{
		// Fixes the SIM operator that getCarrier reads, so carrierType is checked against a known
		// value.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46001");
		// The name holds a space, quotes, a newline and a backslash; the expected message drops
		// the space and newline and escapes each quote and the backslash with a backslash.
		signIn(null, null, null).displayName = "Li \"Lei\"\n\\x";

		HuaweiInterface.doHuaweiLogin();

		assertEquals(Arrays.asList(
				"callLuaFunctionWithString 7 {\"uid\":\"p1\",\"nickName\":\"Li\\\"Lei\\\"\\\\x\", \"version\":\"3\", \"carrierType\":\"46001\"}",
				"releaseLuaFunction 7"), luaCalls());
		// -1 shows that login also released the name from LuaBridgeTool after calling the
		// function.
		assertEquals(-1, LuaBridgeTool.getScriptHandlerByName("createHuaweiJAVALoginMessage"));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changeOfUserCallsChangeUser()
	{
		// With isChange 1 and isAuth unset, the test expects changeUser (id 8) to get an empty
		// string instead of the login message.
		signIn(null, 1, null);

		HuaweiInterface.doHuaweiLogin();

		assertEquals(Arrays.asList("callLuaFunctionWithString 8 ", "releaseLuaFunction 8"), luaCalls());
	}

	@Test
	public void loginErrorsAreToastedAndReachNoLua()
	{
		// No player is signed in, so login answers rtnCode 1, which must show up as a "login
		// failed:" toast.
		HuaweiInterface.doHuaweiLogin();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("login failed:"));

		// With isAuth 1, the test expects this gameAuthSign to be rejected, giving the
		// authentication toast.
		signIn(1, null, "d3Jvbmc=");
		HuaweiInterface.doHuaweiLogin();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录身份验证失败!请重新登录", ShadowToast.getTextOfLatestToast());
		// Neither failed login may call Lua.
		assertEquals(new ArrayList<String>(), luaCalls());
	}

	@Test
	public void unpaidPayGetsTheFieldsAndReachesNoLua()
	{
		HuaweiInterface.doHuaweiPay("6&Gold&100 gold&order-1&c2lnbg==");
		shadowOf(Looper.getMainLooper()).idle();

		Map<String, Object> request = GameServiceSDK.payRequest;
		// Each '&'-separated part lands under its key in order, and the sign keeps its '='
		// characters, so the split is on '&' alone.
		assertEquals(Arrays.asList("6", "Gold", "100 gold", "order-1", "c2lnbg=="), Arrays.asList(
				request.get("price"), request.get("productName"), request.get("productDesc"), request.get("requestId"), request.get("sign")));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(new ArrayList<String>(), luaCalls());
	}

	@Test
	public void paidPayIsToastedAndCallsPaySuccess()
	{
		GameServiceSDK.setPaid(true);

		HuaweiInterface.doHuaweiPay("6&Gold&100 gold&order-1&c2lnbg==");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// paySuccess (id 9) gets an empty string and is then released.
		assertEquals(Arrays.asList("callLuaFunctionWithString 9 ", "releaseLuaFunction 9"), luaCalls());
		assertEquals(-1, LuaBridgeTool.getScriptHandlerByName("paySuccess"));
	}

	/**
	 * Signs in a player with fixed id, name and ts, and returns it so that a test can change it
	 * before login; null arguments leave those fields unset.
	 */
	private static UserResult signIn(Integer isAuth, Integer isChange, String gameAuthSign)
	{
		UserResult player = new UserResult();
		player.playerId = "p1";
		player.displayName = "player";
		player.ts = "1700000000000";
		player.isAuth = isAuth;
		player.isChange = isChange;
		player.gameAuthSign = gameAuthSign;
		GameServiceSDK.signIn(player);
		return player;
	}

	/**
	 * Reads the bridge's calls back, in call order, from the log lines it writes under its tag.
	 */
	private static List<String> luaCalls()
	{
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge"))
		{
			calls.add(item.msg);
		}
		return calls;
	}
}
