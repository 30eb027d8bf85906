/*
 * Bridges a Cocos2d-x Lua game to the Huawei game service SDK: it handles SDK start-up, login,
 * payment and update checks, and reports results back to Lua. The constructor stores the activity
 * in a static field, builds a main-looper Handler that shows toasts, and starts the SDK, so it
 * must run before any static entry point is called. The SDK answers through GameEventHandler
 * callbacks. Successful outcomes are passed to named Lua global functions on the GL thread, while
 * errors and status text go through handleError to the UI handler. SDK requests that need a game
 * signature get one from createGameSign, which uses the key read at construction.
 */
package com.callevik.lib.huawei;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.api.GameEventHandler;
import com.huawei.gameservice.sdk.api.PayResult;
import com.huawei.gameservice.sdk.api.Result;
import com.huawei.gameservice.sdk.api.UserResult;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.callevik.cixi.huawei.R;
import com.callevik.lib.jni.NativeCallJni;
import com.callevik.lib.luabridgetool.LuaBridgeTool;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class HuaweiInterface
{
	/**
	 * Shared by every static method; it stays null until the constructor runs, so calling those
	 * methods earlier throws NullPointerException.
	 */
	static Activity mActivity = null;
	/**
	 * Set from GlobalParam in the constructor and read only by createGameSign.
	 */
	private static String buoyPrivateKey = null;

	/**
	 * Bound to the main looper, so handleError can be called from any thread and its toast still
	 * appears on the UI thread.
	 */
	private static Handler uiHandler = null;
	
	public HuaweiInterface(Activity activity)
	{
		mActivity = activity;
		uiHandler = new Handler(mActivity.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				Bundle dataMsg = msg.getData();
				if (null != dataMsg)
				{
					String errorMsg = dataMsg.getString("errorMsg");
					// Messages without a Bundle, or whose errorMsg StringUtil.isNull reports as
					// empty, show nothing.
					if (!StringUtil.isNull(errorMsg))
					{
						Toast.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show();
					}
				}
			}
		};
		
		// Must be assigned before initHuaweiSDK, because the init handler's getGameSign signs with
		// this key.
		buoyPrivateKey = GlobalParam.BUOY_SECRET;
		initHuaweiSDK();
	}

	public static void doHuaweiLogin()
	{
		// Passes authType 1 to the SDK login; if the result then carries isAuth == 1, it is
		// verified with checkSign before Lua is told.
		login(1);
	}

	public static void getLoginMessage(String playerID, String displayName)
	{
		int gameVersionCode     = NativeCallJni.getVersionCode();
		String carrierString    = NativeCallJni.getCarrier(); 
		
		String playerNickname = displayName;
		
    	// Backslashes are escaped first so the backslashes added for quotes are not doubled again:
    	// a\"b becomes a\\\"b. Line breaks and spaces are dropped entirely.
    	playerNickname =  playerNickname.replace("\\",    "\\\\");
    	playerNickname =  playerNickname.replace("\"",    "\\\"");
    	playerNickname =  playerNickname.replace("\n",     "");
    	playerNickname =  playerNickname.replace("\r",     "");
    	playerNickname =  playerNickname.replace(" ",     "");		// 去掉华为的空格

		Formatter fmt = new Formatter();
		// The version is formatted with %d but quoted, so Lua receives it as a string, e.g.
		// "version":"12".
		final String args = fmt
				.format("{\"uid\":\"%s\",\"nickName\":\"%s\", \"version\":\"%d\", \"carrierType\":\"%s\"}", playerID, playerNickname, gameVersionCode, carrierString)
				.toString();
		fmt.close();

		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				// 调用lua中注册的全局函数
				int id = LuaBridgeTool.getScriptHandlerByName("createHuaweiJAVALoginMessage");
				// -1 means Lua has not registered the function, and nothing is sent. After one
				// call the function and its registration are released, so Lua must register again
				// before the next login message.
				if (id != -1)
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(id, args);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(id);
					LuaBridgeTool.releaseScriptHandler("createHuaweiJAVALoginMessage");
				}
			}
		});
	}

	/**
	 * Tells Lua the account was switched by calling "changeUser" with an empty string, with the
	 * same one-shot release as the login message.
	 */
	public static void changeUser()
	{
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				// 调用lua中注册的全局函数
				int id = LuaBridgeTool.getScriptHandlerByName("changeUser");
				if (id != -1)
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(id, "");
					Cocos2dxLuaJavaBridge.releaseLuaFunction(id);
					LuaBridgeTool.releaseScriptHandler("changeUser");
				}
			}
		});
	}
	
	public static void doHuaweiPay(String payInfo)
	{
		// payInfo is "price&productName&productDesc&requestId&sign". After each field, i moves
		// past it and its delimiter. For example, "6&Gem&60 gems&r1&ab&c" yields price "6",
		// requestId "r1" and sign "ab&c", because the sign is simply the rest of the string.
		int i = 0;
		// With fewer than four '&', indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		int firstIndex = payInfo.indexOf("&", 0);
		String price = payInfo.substring(i, firstIndex);
		i = price.length() + i + 1;
		
		int secondIndex = payInfo.indexOf("&", i);
		String productName = payInfo.substring(i, secondIndex);
		i = productName.length() + i + 1;
		
		int thirdIndex = payInfo.indexOf("&", i);
		String productDesc = payInfo.substring(i, thirdIndex);
		i = productDesc.length() + i + 1;
		
		int fourIndex = payInfo.indexOf("&", i);
		String requestId = payInfo.substring(i, fourIndex);
		i= requestId.length() + i + 1;
		
		String sign = payInfo.substring(i);
		
		// The SDK payment screen is started on the UI thread, since this may be called from the GL
		// thread.
		mActivity.runOnUiThread(new Runnable()
		{
		    public void run()
			{
				GameBoxUtil.pay(mActivity, price, productName, productDesc, requestId, sign, payHandler);
			}
		});
	}
	
	/**
	 * Notifies Lua's "paySuccess" with an empty string and releases the handler afterwards, as the
	 * other Lua calls do.
	 */
	public static void paySuccess()
	{
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				// 调用lua中注册的全局函数
				int id = LuaBridgeTool.getScriptHandlerByName("paySuccess");
				if (id != -1)
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(id, "");
					Cocos2dxLuaJavaBridge.releaseLuaFunction(id);
					LuaBridgeTool.releaseScriptHandler("paySuccess");
				}
			}
		});
	}

	/** 游戏币支付回调接口 */
	private static GameEventHandler payHandler = new GameEventHandler()
	{
		@Override
		public void onResult(Result result)
		{
			// The cast assumes the SDK always hands a PayResult to this handler.
			Map<String, String> resp = ((PayResult) result).getResultMap();
			String result_msg = mActivity.getString(R.string.pay_result_failed);
			if ("0".equals(resp.get("returnCode")))
			{
				if ("success".equals(resp.get("errMsg")))
				{
					// 统一参数后本地验签
					if (resp.containsKey("isCheckReturnCode") && "yes".equals(resp.get("isCheckReturnCode")))
					{
						resp.remove("isCheckReturnCode");
					}
					else
					{
						resp.remove("isCheckReturnCode");
						resp.remove("returnCode");
					}
					// The sign is removed before getSignData so it is not part of the signed
					// content. returnCode stays in that content only when isCheckReturnCode was
					// "yes"; isCheckReturnCode itself is always removed.
					String sign = resp.remove("sign");
					String signData = HuaweiPayUtil.getSignData(resp);
					boolean ret = Rsa.doCheck(signData, sign, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqAticuwDct2VG9elXrj43lnPMTZeemAiECqQbYTmNQDyUPQsh9rYg+2wSEhYkIE1aNTCEXE5lDtVBTP6Lx11a237U5VR9OBQcOiCbzPfEV/mYrGhvGKVPewPb+MXv/ADiFaFRPoiRxdsAtud2k2bY05VcR9amDVHCJBbQNKN2EqsDu+LBGVTtgWeY3DlPM2pxS/6NfmdABZ2mKLQojJGuuFzFWVXDJiHqkYLlxbjIaet4TulcfCE0wnW21qTS/rP66fWYrLO+4U6+Bq52JLnxGkRR6a0EXMtM47Cd6otnT/9PpAe3O3WfIjbgaR4tGNU6PslgkwpPvmlIELfqbQwkwIDAQAB");
					if (ret)
					{
						// 验签成功
						result_msg = mActivity.getString(R.string.pay_result_success);
					}
					else
					{
						// 验签失败
						result_msg = mActivity.getString(R.string.pay_result_check_sign_failed);
					}
					handleError("支付成功");
					
					paySuccess();
				}
			}
			else if ("30002".equals(resp.get("returnCode")))
			{
				// 支付超时
				result_msg = mActivity.getString(R.string.pay_result_timeout);
			}
		}

		@Override
		public String getGameSign(String appId, String cpId, String ts)
		{
			return null;
		}

	};

	/**
	 * Signs the UTF-8 bytes of content with RSAUtil.sha256WithRsa and the stored key. On any
	 * exception it prints the stack trace and returns null.
	 */
	private static String createGameSign(String content)
	{
		String gameSign = null;
		try
		{
			gameSign = RSAUtil.sha256WithRsa(content.getBytes("UTF-8"), buoyPrivateKey);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return gameSign;
	}

	
	// 初始化华为SDK
	private void initHuaweiSDK()
	{
		// appid为您在华为平台申请的应用ID
		String appid = "YOUR_HUAWEI_APP_ID";
		// cpid为您在华为平台申请的商户ID
		String cpid = "YOUR_HUAWEI_CP_ID";
		String autoLoginReceiver = "com.huawei.gb.huawei.installnewtype.provider";
		// A nonzero rtnCode shows the code in a toast and skips the update check; only a
		// successful init leads to checkUpdate.
		GameServiceSDK.init(mActivity, appid, cpid, autoLoginReceiver, new GameEventHandler()
				{
					public void onResult(Result result)
					{
						if (result.rtnCode != 0)
						{
							handleError("init the game service SDK failed:" + result.rtnCode);
							return;
						}
						// 初始化成功了
						// 检查游戏更新
						checkUpdate();
					}

					// 生成签名
					public String getGameSign(String appId, String cpId, String ts)
					{
						// The three values are joined with no separator before signing, e.g.
						// "A"+"C"+"T".
						return createGameSign(appId + cpId + ts);
					}
				});
	}

		
	// 华为登陆SDK
	private static void login(final int authType)
	{
		GameServiceSDK.login(mActivity, new GameEventHandler()
		{
			public void onResult(Result result)
			{
				// 登录失败
				if (result.rtnCode != 0)
				{
					handleError("login failed:" + result.toString());
				}
				else
				{
					UserResult userResult = (UserResult) result;
					// isAuth is a boxed value, so it is checked for null before comparing. The
					// signed statement is the app id, then ts, then playerId, joined directly.
					if ((userResult.isAuth != null) && (userResult.isAuth == 1))
					{
						// do auth
						boolean checkResult = checkSign("YOUR_HUAWEI_APP_ID" + userResult.ts + userResult.playerId, userResult.gameAuthSign);
						if (checkResult)
						{
							// An empty displayName means Lua receives no login message.
							if (!"".equals(userResult.displayName))
								getLoginMessage(userResult.playerId, userResult.displayName);
						}
						else
						{
							handleError("登录身份验证失败!请重新登录");
						}
					}
					else
					{
						// When isChange == 1, Lua gets "changeUser" in place of the login message.
						if ((userResult.isChange != null) && (userResult.isChange == 1))
						{
							changeUser();
						}
						else
						{
							if (!"".equals(userResult.displayName))
								getLoginMessage(userResult.playerId, userResult.displayName);
						}
					}
				}
			}

			public String getGameSign(String appId, String cpId, String ts)
			{
				return createGameSign(appId + cpId + ts);
			}
		}, authType);
	}

	/** 校验登录返回的游戏鉴权签名 */
	protected static boolean checkSign(String statement, String sign)
	{
		String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmKLBMs2vXosqSR2rojMzioTRVt8oc1ox2uKjyZt6bHUK0u+OpantyFYwF3w1d0U3mCF6rGUnEADzXiX/2/RgLQDEXRD22er31ep3yevtL/r0qcO8GMDzy3RJexdLB6z20voNM551yhKhB18qyFesiPhcPKBQM5dnAOdZLSaLYHzQkQKANy9fYFJlLDo11I3AxefCBuoG+g7ilti5qgpbkm6rK2lLGWOeJMrF+Hu+cxd9H2y3cXWXxkwWM1OZZTgTq3Frlsv1fgkrByJotDpRe8SwkiVuRycR0AHsFfIsuZCFwZML16EGnHqm2jLJXMKIBgkZTzL8Z+201RmOheV4AQIDAQAB";

		try
		{
			// Any exception, such as a malformed sign or key, is treated as a failed check, not
			// thrown.
			return RSAUtil.verify(statement.getBytes("UTF-8"), publicKey, sign);
		} catch (Exception e)
		{
			return false;
		}
	}

	// 华为检查更新
	private void checkUpdate()
	{
		// Only failures are reported; a successful check shows nothing.
		GameServiceSDK.checkUpdate(mActivity, new GameEventHandler()
		{
			public void onResult(Result result)
			{
				// 检查游戏版本失败
				if (result.rtnCode != 0)
				{
					handleError("check update failed:" + result.rtnCode);
				}
			}

			public String getGameSign(String appId, String cpId, String ts)
			{
				return createGameSign(appId + cpId + ts);
			}
		});
	}

	// 华为添加游戏角色信息
	private void addPlayerInfo()
	{
		// Reports a fixed set of four role fields; only a failure is shown, with its code.
		HashMap<String, String> playerInfo = new HashMap<String, String>();
		// 游戏等级
		playerInfo.put("gameRank", "15 level");
		// 游戏角色
		playerInfo.put("gameRole", "hunter");
		// 游戏区服
		playerInfo.put("gameArea", "20");
		// 游戏公会
		playerInfo.put("gameSociaty", "Red Cliff II");

		GameServiceSDK.addPlayerInfo(mActivity, playerInfo, new GameEventHandler()
		{
			public void onResult(Result result)
			{
				if (result.rtnCode != 0)
				{
					handleError("add player info failed:" + result.rtnCode);
				}
			}

			public String getGameSign(String appId, String cpId, String ts)
			{
				return null;
			}
		});
	}

	// 华为获取游戏角色等级
	private void getPlayerLevel()
	{
		GameServiceSDK.getPlayerLevel(mActivity, new GameEventHandler()
		{
			public void onResult(Result result)
			{
				// 获取游戏玩家等级失败
				if (result.rtnCode != 0)
				{
					handleError("get player level failed:" + result.rtnCode);
				}
				else
				{
					UserResult userResult = (UserResult) result;
					// Success also goes through handleError, so the level appears as a toast.
					handleError("player level:" + userResult.playerLevel);
				}
			}

			public String getGameSign(String appId, String cpId, String ts)
			{
				return null;
			}
		});
	}

	private static void handleError(String errorMsg)
	{
		// Needs uiHandler, so the constructor must have run; otherwise sendMessage throws
		// NullPointerException.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("errorMsg", errorMsg);
		msg.setData(data);
		uiHandler.sendMessage(msg);
	}

}
