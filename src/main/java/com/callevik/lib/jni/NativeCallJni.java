/*
 * Answers device queries through the engine activity's static context, so it needs that activity
 * to have been created.
 */
package com.callevik.lib.jni;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeCallJni
{
	/** The app's versionCode. */
	public static int getVersionCode()
	{
		Context context = Cocos2dxActivity.getContext();
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			// 0 is returned when the package lookup fails.
			return 0;
		}
	}

	/** The SIM operator (MCC+MNC) that the TelephonyManager reports. */
	public static String getCarrier()
	{
		TelephonyManager telephony = (TelephonyManager) Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The login test sets this value and expects it back as carrierType.
		return telephony.getSimOperator();
	}
}
