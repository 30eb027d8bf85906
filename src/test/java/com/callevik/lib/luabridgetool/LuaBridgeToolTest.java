/*
 * Checks LuaBridgeTool's map: registered names give their ids, unknown or released names give -1,
 * and releasing one name leaves the others. It releases what it added, because the map is static
 * and shared with other tests.
 */
package com.callevik.lib.luabridgetool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LuaBridgeToolTest
{
	@Test
	public void keepsEachFunctionByNameUntilReleased()
	{
		LuaBridgeTool.registerScriptHandler("paySuccess", 12);
		LuaBridgeTool.registerScriptHandler("changeUser", 13);
		assertEquals(12, LuaBridgeTool.getScriptHandlerByName("paySuccess"));
		assertEquals(-1, LuaBridgeTool.getScriptHandlerByName("unknown"));

		LuaBridgeTool.releaseScriptHandler("paySuccess");
		assertEquals(-1, LuaBridgeTool.getScriptHandlerByName("paySuccess"));
		assertEquals(13, LuaBridgeTool.getScriptHandlerByName("changeUser"));
		LuaBridgeTool.releaseScriptHandler("changeUser");
	}
}
