/*
 * Maps names to Lua function ids in one static map shared by the whole process. Registering a name
 * again replaces its earlier id, and looking up an unknown or released name gives -1.
 */
package com.callevik.lib.luabridgetool;

import java.util.HashMap;
import java.util.Map;

/** Keeps the id of each Lua function under the name that Lua registered it by. */
public class LuaBridgeTool
{
	private static final Map<String, Integer> scriptHandlers = new HashMap<String, Integer>();

	/** Called from Lua through the engine's Lua-Java bridge: "(Ljava/lang/String;I)V". */
	public static void registerScriptHandler(String name, int luaFunctionId)
	{
		scriptHandlers.put(name, luaFunctionId);
	}

	/** The id registered under name, or -1 when there is none. */
	public static int getScriptHandlerByName(String name)
	{
		Integer id = scriptHandlers.get(name);
		return id == null ? -1 : id;
	}

	/**
	 * Releasing a name that was never registered does nothing.
	 */
	public static void releaseScriptHandler(String name)
	{
		scriptHandlers.remove(name);
	}
}
