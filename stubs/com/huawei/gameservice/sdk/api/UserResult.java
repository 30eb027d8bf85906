/* Stand-in for the game service SDK's answer about a player: see GameServiceSDK. */
package com.huawei.gameservice.sdk.api;

public class UserResult extends Result
{
	public String playerId;
	public String displayName;
	public String ts;
	public String gameAuthSign;
	public Integer isAuth;
	public Integer isChange;
	public Integer playerLevel;
}
