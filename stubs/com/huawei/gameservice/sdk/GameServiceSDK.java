/*
 * Stand-in for Huawei's game service, a sign-in and billing service: not the real SDK. It runs no
 * server and checks no sign. login answers the player that a test or an example signed in with
 * signIn(); startPay answers unpaid unless a test has called setPaid(true). It keeps what init and
 * startPay were given, so that a test can look at it.
 */
package com.huawei.gameservice.sdk;

import android.app.Activity;

import com.huawei.gameservice.sdk.api.GameEventHandler;
import com.huawei.gameservice.sdk.api.PayResult;
import com.huawei.gameservice.sdk.api.UserResult;
import com.huawei.gameservice.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GameServiceSDK
{
	/** The ts and the game's sign of the last init request. */
	public static String initTs = null;
	public static String initSign = null;
	/** The last pay request. */
	public static Map<String, Object> payRequest = null;

	private static UserResult signedIn = null;
	private static boolean paid = false;

	/** Signs a player in on the stand-in; null signs out. */
	public static void signIn(UserResult player)
	{
		signedIn = player;
	}

	/** For a test alone: whether startPay answers paid. */
	public static void setPaid(boolean isPaid)
	{
		paid = isPaid;
	}

	public static void init(Activity activity, String appId, String cpId, String autoLoginReceiver, GameEventHandler handler)
	{
		initTs = String.valueOf(System.currentTimeMillis());
		initSign = handler.getGameSign(appId, cpId, initTs);
		answer(handler, StringUtil.isNull(initSign) ? 1 : 0);
	}

	public static void checkUpdate(Activity activity, GameEventHandler handler)
	{
		answer(handler, 0);
	}

	public static void login(Activity activity, GameEventHandler handler, int authType)
	{
		if (signedIn == null)
		{
			answer(handler, 1);
		}
		else
		{
			handler.onResult(signedIn);
		}
	}

	public static void addPlayerInfo(Activity activity, HashMap<String, String> playerInfo, GameEventHandler handler)
	{
		answer(handler, 0);
	}

	public static void getPlayerLevel(Activity activity, GameEventHandler handler)
	{
		answer(handler, 0);
	}

	public static void startPay(Activity activity, Map<String, Object> request, GameEventHandler handler)
	{
		payRequest = request;
		Map<String, String> answer = new HashMap<String, String>();
		if (paid)
		{
			for (Map.Entry<String, Object> field : request.entrySet())
			{
				answer.put(field.getKey(), String.valueOf(field.getValue()));
			}
			answer.put("returnCode", "0");
			answer.put("errMsg", "success");
		}
		else
		{
			answer.put("returnCode", "1");
			answer.put("errMsg", "cancelled");
		}
		handler.onResult(new PayResult(answer));
	}

	private static void answer(GameEventHandler handler, int rtnCode)
	{
		UserResult result = new UserResult();
		result.rtnCode = rtnCode;
		handler.onResult(result);
	}
}
