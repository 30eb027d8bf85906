/*
 * Wraps the game service's pay call: the five pay fields go unchanged into a new request map under
 * fixed keys, and the service answers through the given handler.
 */
package com.callevik.lib.huawei;

import android.app.Activity;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.api.GameEventHandler;

import java.util.HashMap;
import java.util.Map;

public class GameBoxUtil
{
	/** Starts a pay on the game service; its answer goes to handler. */
	public static void pay(Activity activity, String price, String productName, String productDesc, String requestId, String sign, GameEventHandler handler)
	{
		// HuaweiInterfaceTest reads these exact key names back from the request, so renaming a key
		// breaks that test.
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("price", price);
		request.put("productName", productName);
		request.put("productDesc", productDesc);
		request.put("requestId", requestId);
		request.put("sign", sign);
		GameServiceSDK.startPay(activity, request, handler);
	}
}
