/* Stand-in for the game service SDK's string helper: see GameServiceSDK. */
package com.huawei.gameservice.sdk.util;

public class StringUtil
{
	public static boolean isNull(String value)
	{
		return value == null || value.length() == 0;
	}
}
