/* Stand-in for the game service SDK's callback: see GameServiceSDK. */
package com.huawei.gameservice.sdk.api;

public interface GameEventHandler
{
	void onResult(Result result);

	/** The game's sign of appId + cpId + ts, for the service's request. */
	String getGameSign(String appId, String cpId, String ts);
}
