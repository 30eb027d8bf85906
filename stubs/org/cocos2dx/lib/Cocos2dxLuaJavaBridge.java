/*
 * Stand-in for the Cocos2d-x engine's Lua-Java bridge: there is no Lua VM here, so each call is
 * logged (function id and value) under the tag "Cocos2dxLuaJavaBridge", to show what reached Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge
{
	private static final String TAG = "Cocos2dxLuaJavaBridge";

	/**
	 * Returns void here; the engine's native method returns an int.
	 */
	public static void callLuaFunctionWithString(int luaFunctionId, String value)
	{
		Log.i(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
	}

	public static void releaseLuaFunction(int luaFunctionId)
	{
		Log.i(TAG, "releaseLuaFunction " + luaFunctionId);
	}
}
