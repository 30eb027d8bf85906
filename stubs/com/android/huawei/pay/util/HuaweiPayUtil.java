/*
 * Replacement for Huawei's pay utility, which no registry serves: written from its callers. It gives
 * the text that a pay answer's sign covers.
 */
package com.android.huawei.pay.util;

import java.util.Map;
import java.util.TreeMap;

public class HuaweiPayUtil
{
	/** The entries sorted by key as key=value joined by '&', leaving out empty values and sign. */
	public static String getSignData(Map<String, String> params)
	{
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet())
		{
			String value = entry.getValue();
			if ("sign".equals(entry.getKey()) || value == null || value.length() == 0)
			{
				continue;
			}
			content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(value);
		}
		return content.toString();
	}
}
