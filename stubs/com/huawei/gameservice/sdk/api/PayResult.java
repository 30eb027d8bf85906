/* Stand-in for the game service SDK's answer to a pay: see GameServiceSDK. */
package com.huawei.gameservice.sdk.api;

import java.util.Map;

public class PayResult extends Result
{
	private final Map<String, String> resultMap;

	public PayResult(Map<String, String> resultMap)
	{
		this.resultMap = resultMap;
	}

	public Map<String, String> getResultMap()
	{
		return resultMap;
	}
}
