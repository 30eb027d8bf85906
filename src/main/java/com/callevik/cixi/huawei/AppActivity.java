/*
 * Starts the game's activity: once the engine's onCreate has run, it hands the activity to a new
 * HuaweiInterface, whose object is not kept.
 */
package com.callevik.cixi.huawei;

import android.os.Bundle;

import com.callevik.lib.huawei.HuaweiInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new HuaweiInterface(this);
	}
}
