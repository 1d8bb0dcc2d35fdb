/*
 * Adapts the game engine's IQdSDKAbstract calls to YMGameSDKManager: the constructor initializes
 * the SDK and registers a user listener whose callbacks pass login results back through
 * PlatformHelper. login_flag tells a logout requested by the game apart from one raised by the
 * SDK. is_login marks a fresh login so the next _QdsetUserInfo sends type 3 or 1 instead of 2.
 * _QdsetUserInfo also stores the role level and creation time that _QdopenPay uses, so it should
 * run before a payment.
 */
package com.galnolin.ymfx.hd;

import android.app.Activity;
import android.util.Log;

import net.draroren.android.YMGameSDKManager;
import net.draroren.android.base.interfaces.YMInitSDKListener;
import net.draroren.android.base.interfaces.YMPayResultListener;
import net.draroren.android.base.interfaces.YMUserListener;
import net.draroren.android.base.model.YMGameRoleInfo;
import net.draroren.android.base.model.YMPayInfo;
import net.draroren.android.base.model.YMUser;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;

public class OuwanPlatformSdk implements IQdSDKAbstract{
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPSECRET = "YOUR_APP_SECRET";
	private static final String TAG = OuwanPlatformSdk.class.getName();
	private Activity mContext = null;
	/**
	 * 0 means no logout is in progress; set to 1 by _Qdlogout or onLogout and reset only by
	 * onLoginSuccess.
	 */
	private int login_flag = 0;
	/**
	 * Parsed from extraInfo in _QdsetUserInfo; stays 0 until that runs.
	 */
	private long create_time = 0;
	private int mRoleLevel = 0;
	/**
	 * Set by a successful login or by the re-login branch of onLogout, and consumed by the next
	 * _QdsetUserInfo.
	 */
	private boolean is_login = false;
	private int mLoginState = 0;

	public OuwanPlatformSdk(Activity context) {
		_Qdinit(context);
	}
	
	@Override
	public void _Qdinit(Activity context) {
		mContext = context;
		YMGameSDKManager.getInstance().initYmFxSDK(mContext, APPID, APPSECRET, false, new YMInitSDKListener() {
			/**
			 *
			 * @param code
			 *            0,初始化成功 其他，初始化失败
			 * @param msg
			 */
			public void onInitFinish(int code, String msg) {
				if (code == 0) {
					Log.i(TAG, "初始化成功");
				} else {
					Log.i(TAG, "初始化失败：code=" + code + ",msg=" + msg);
				}
			}
		});

		YMGameSDKManager.getInstance().setUserListener(mContext, new YMUserListener() {
			/**
			 * 退出登录回调方法
			 * @param params
			 */
			@Override
			public void onLogout(Object params) {
				Log.i(TAG, "onLogout");
				// When _Qdlogout started the logout the flag is already 1, so only an SDK-side
				// logout makes the game re-login.
				if (login_flag==0){
					login_flag = 1;
					is_login = true;
					PlatformHelper.reLogin();
				}
				YMGameSDKManager.getInstance().hideToolBar(mContext);
			}

			/**
			 * 登录成功回调事件
			 * @param user  用户信息，其中有session，可上传服务器校验合法性。
			 * @param params
			 */
			@Override
			public void onLoginSuccess(YMUser user, Object params) {

				is_login = true;

				Log.i(TAG, "onLoginSuccess");
				String openId = user.getOpenId();
				String session = user.getSession();
				String tokens = user.getToken();
				int sdk_id = YMGameSDKManager.getInstance().getSDKId();
				Log.i(TAG,"Token = "+tokens);
				// Status 1 with three empty strings and a flat key/value array: openId, session,
				// sdk_id as text, tokens.
				PlatformHelper.loginResult(1, "", "", "", new String[]{"openId", openId, "session", session,
						"sdk_id", sdk_id + "","tokens",tokens});

				// Re-arms _Qdlogout and the re-login branch of onLogout.
				login_flag = 0;

				YMGameSDKManager.getInstance().showToolBar(mContext);
			}

			/**
			 * 登录失败回调事件
			 * @param info 失败原因
			 * @param params
			 */
			@Override
			public void onLoginFailed(String info, Object params) {
				Log.i(TAG, "onLoginFailed," + info);
			}
		});
	}

	@Override
	public void _Qdexit() {
	}

	@Override
	public void _QdopenLogin() {

		// The SDK login runs on the activity's UI thread, not on the calling thread.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				YMGameSDKManager.getInstance().login(mContext, "login");
			}
		});
	}

	@Override
	public void _Qdlogin(String username, String password, String stringParam, Object objParam) {

	}

	@Override
	public int _QdgetLoginState(String username) {
		return 0;
	}

	@Override
	public void _Qdlogout(String username) {
		// Only one logout goes out per login; the flag is set even when the SDK cannot log out, so
		// later calls do nothing until the next login success.
		if (login_flag==0) {
			login_flag = 1;
			if ( YMGameSDKManager.getInstance().isSupportLogout()){
				YMGameSDKManager.getInstance().logout(mContext, "logout");
			}
		}
	}

	@Override
	public String _QdgetError(String username) {
		return null;
	}

	@Override
	public String _QdgetChannelId() {
		return "";
	}

	@Override
	public String _QdgetPlatformAppId() {
		return "";
	}

	@Override
	public void _QdSendStatistic(int type, String msg) {
	}

	@Override
	public void _QdopenUserPanel() {

	}

	@Override
	public void _QdopenPay(int chargeId, final int amount, final int price,
						   int pid, final int sid, final int rid, String platformUserId,
						   String platformUserName, final String serverName, final String moneyName, float exchange,
						   final String roleName, final String extra, String ext1, String ext2, String ext3) {

		Log.i(TAG, "_QdopenPay\n"
				+ "chargeId:" + chargeId + "\n"
				+ "amount:" + amount + "\n"
				+ "price:" + price + "\n"
				+ "pid:" + pid + "\n"
				+ "sid:" + sid + "\n"
				+ "rid:" + rid + "\n"
				+ "platformUserId:" + platformUserId + "\n"
				+ "platformUserName:" + platformUserName + "\n"
				+ "serverName:" + serverName + "\n"
				+ "moneyName:" + moneyName + "\n"
				+ "exchange:" + exchange + "\n"
				+ "roleName:" + roleName + "\n"
				+ "extra:" + extra + "\n"
				+ "ext1:" + ext1 + "\n"
				+ "ext2:" + ext2 + "\n"
				+ "ext3:" + ext3);
		mContext.runOnUiThread(new Runnable() {

			// Built when the Runnable is created, with no separator: amount 60 and moneyName
			// "Gems" give "60Gems".
			private String productName = amount + moneyName;

			@Override
			public void run() {
				// Uses mRoleLevel and create_time from the last _QdsetUserInfo, both 0 if it never
				// ran.
				YMGameRoleInfo gameRoleInfo = new YMGameRoleInfo("" + rid, roleName, "" + mRoleLevel, 0,
						"" + sid, serverName, "帮派", "",
						create_time, null);
				// The price is multiplied by 100: a price of 6 is passed as 600.
				YMPayInfo payInfo = new YMPayInfo(price * 100, moneyName, amount, gameRoleInfo,
						extra, productName);

				YMGameSDKManager.getInstance().pay(mContext, payInfo, new YMPayResultListener() {
					@Override
					public void onPayResult(int code, String info) {
						// Results are only logged; nothing is reported back to the game.
						switch (code) {
							case 0: // 支付成功
								Log.i(TAG, "支付成功！");
								break;
							case 1: // 支付失败
								Log.i(TAG, "支付失败！");
								break;
							case 2: // 支付结束
								Log.i(TAG, "支付结束！");
								break;
							default:
						}
					}
				});
			}
		});
	}

	@Override
	public void _QdsetUserInfo(int pid, int sid, int rid,
							   String platformUserId, String platformUserName, String serverName,
							   String roleName, int roleLevel, String extraInfo) {

		Log.i(TAG, "_QdsetUserInfo\n"
				+ "pid:" + pid + "\n"
				+ "amount:" + sid + "\n"
				+ "rid:" + rid + "\n"
				+ "platformUserId:" + platformUserId + "\n"
				+ "platformUserName:" + platformUserName + "\n"
				+ "serverName:" + serverName + "\n"
				+ "roleName:" + roleName + "\n"
				+ "roleLevel:" + roleLevel + "\n"
				+ "extraInfo:" + extraInfo);
		// extraInfo 以创建时间开头，用 _ 分隔
		create_time = Long.parseLong(extraInfo.split("_")[0]);
		// Example: extraInfo "12345_x" gives create_time 12345.
		mRoleLevel = roleLevel;
		YMGameRoleInfo gameRoleInfo = new YMGameRoleInfo("" + rid, roleName, "" + roleLevel, 0,
				"" + sid, serverName, "帮派", "",
				create_time, null);
		// The first info after a login sends type 3 at role level 1 and type 1 at any other level;
		// clearing is_login means later updates send type 2.
		if (is_login && roleLevel == 1) {
			is_login = false;
			YMGameSDKManager.getInstance().setExtData(mContext, 3, gameRoleInfo);
		} else if(is_login){
			is_login = false;
			YMGameSDKManager.getInstance().setExtData(mContext, 1, gameRoleInfo);
		}else {
			YMGameSDKManager.getInstance().setExtData(mContext, 2, gameRoleInfo);
		}

	}

}
