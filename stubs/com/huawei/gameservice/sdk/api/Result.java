/* Stand-in for the game service SDK's answer: see GameServiceSDK. */
package com.huawei.gameservice.sdk.api;

public class Result
{
	public int rtnCode;
}
