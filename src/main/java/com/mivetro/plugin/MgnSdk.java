/*
 * Adapts a channel game SDK, reached through the GameMethod singleton, to the IUserPay interface
 * that the MelraRia layer calls. u7Init registers an activity lifecycle adapter that forwards each
 * event to GameMethod, then configures the SDK, installs the listeners held in fields and calls
 * GameMethod.onCreate. Requests come in through pay, login, logout, extFunc and onEventData.
 * Results go back from the listeners to MelraRiaHelper.callbackToUnity as a U7Code plus an empty
 * string or a JSON payload. The static loginAccount is written on login success and read by pay,
 * so a payment carries a user id only after a login has succeeded.
 */
package com.mivetro.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melraria.core.MelraRia;
import com.melraria.core.MelraRiaProxy;
import com.melraria.core.U7Code;
import com.melraria.core.base.ActivityAdapter;
import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.MelraRiaConfig;
import com.melraria.core.data.UserParams;
import com.melraria.helper.MelraRiaHelper;
import com.melraria.util.MelraRiaLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.integrate.game.GameActionListener;
import mobi.zendanix.integrate.game.GameSDKAdListener;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKFacebookShareListener;
import mobi.zendanix.integrate.game.GameSDKGoodsListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.GoodsInfo;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道SDK封装
 */
public class MgnSdk implements IUserPay {

	/**
	 * Null until onLoginSuccess runs; static, so pay and every instance read the same
	 * last-logged-in account.
	 */
	public static String loginAccount;

	private GameSDKGoodsListener gameSDKGoodsListener = new GameSDKGoodsListener() {
		@Override
		public void onGoodsSuccess(List<GoodsInfo> result) {
			MelraRiaLog.i("melraria","调用GameMethod.getInstance().getGoods()返回失败："+result.toString());
			JSONObject jsonObject = new JSONObject();
			try {
				String str = "";
				// Each item adds productId#price#currencyCode#priceMicros, with one '#' between
				// items, so two items give eight fields, e.g.
				// p1#0.99#USD#990000#p2#1.99#USD#1990000.
				for (GoodsInfo info :result){
					// str starts as the interned empty literal, so this reference test is false
					// only on the first pass and the first item gets no leading '#'; afterwards
					// str is a new concatenated string.
					if(str!=""){
						str += "#";
					}
					str += info.getProductId() + "#" + info.getPrice() + "#" + info.getCurrencyCode() + "#" + info.getPriceMicros();
				}
				jsonObject.put("info",str);
				MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_GOODS_INFO, jsonObject);
			} catch (JSONException e) {
				// The JSONException is rethrown unchecked rather than swallowed, so no goods
				// callback is sent if building the payload fails.
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onGoodsFailed(String result) {
			MelraRiaLog.i("melraria","调用GameMethod.getInstance().getGoods()返回失败："+result);
		}
	};

	/**
	 * SDK初始化监听 根据初始化实际情况回调
	 */
	private final GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {
		@Override
		public void onInitSuccess() {
			MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_INIT_SUCCESS, "");
		}

		@Override
		public void onInitFailed(int errorCode, String message) {
			// The error code and message are dropped; the receiver gets only the failure code with
			// an empty payload.
			MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_INIT_FAIL, "");
		}
	};
	/**
	 * SDK登录监听 根据登录实际情况回调
	 */
	private final GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
		@Override
		public void onLoginFailed(int errorCode, String message) {
			MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_LOGIN_FAIL, "");
		}

		@Override
		public void onLoginSuccess(UserInfo userInfo) {
			// Stored before the payload is built so that later pay calls use it as the order's
			// user id.
			loginAccount = userInfo.getLoginAccount();
			String token = userInfo.getSessionId();
			JSONObject jsonObject = new JSONObject();
			try {
				// The same account value is sent as uid, gameId and userName, and the session id
				// becomes token.
				jsonObject.put("uid", loginAccount);
				jsonObject.put("gameId", loginAccount);
				jsonObject.put("token", token);
				jsonObject.put("userName", loginAccount);
				jsonObject.put("packageId", userInfo.getPackageId());
				jsonObject.put("canUpdatePassword", userInfo.isCanUpdatePassword());
				jsonObject.put("phoneType", userInfo.getPhoneType());
				// channelId comes from the MelraRia configuration, while channelId2 is the channel
				// the SDK reports for this user.
				jsonObject.put("channelId", MelraRiaConfig.getChannelId());
				jsonObject.put("channelId2", userInfo.getChannel());
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_LOGIN_SUCCESS, jsonObject);
		}

		@Override
		public void onLoginCancel() {
			// A cancelled login uses the same SDK_LOGIN_FAIL code as a failed one, so the receiver
			// cannot tell the two apart.
			MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_LOGIN_FAIL, "");
		}
	};

	/**
	 * Every ad event goes out under SDK_AD_CALLBACK, and the result field tells them apart: 1
	 * load, 2 show, 3 reward (plus the reward code), 4 close, -1 failure.
	 */
	private GameSDKAdListener gameSDKAdListener = new GameSDKAdListener() {
		@Override
		public void onAdLoad() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("result",1);
				MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_AD_CALLBACK, jsonObject);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}

		}

		@Override
		public void onAdShow() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("result",2);
				MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_AD_CALLBACK, jsonObject);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onAdReward(String code) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("result",3);
				jsonObject.put("code",code);
				MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_AD_CALLBACK, jsonObject);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onAdClose() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("result",4);
				MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_AD_CALLBACK, jsonObject);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onAdFailed(int code, String msg) {
			JSONObject jsonObject = new JSONObject();
			try {
				// Only -1 is sent; the SDK's code and msg are not forwarded.
				jsonObject.put("result",-1);
				MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_AD_CALLBACK, jsonObject);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
	};

	/**
	 * SDK注销监听 根据注销实际情况回调
	 */
	private final GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
		@Override
		public void onLogoutSuccess() {
			MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_LOGIN_OUT, "");
		}

		@Override
		public void onLogoutFailed(int errorCode, String message) {
		}
	};
	/**
	 * SDK支付监听 根据支付实际情况回调
	 */
	private final GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {

		// All four payment callbacks are empty, so no payment result reaches callbackToUnity from
		// this listener.
		@Override
		public void onPaySuccess() {
		}

		@Override
		public void onPayFailed(int errorCode, String message) {
		}

		@Override
		public void onPayCancel() {
		}

		@Override
		public void onDeliver() {
		}
	};

	/**
	 * Facebook分享回调监听
	 */
	private GameSDKFacebookShareListener gameSDKFacebookShareListener = new GameSDKFacebookShareListener() {
		@Override
		public void onShareSuccess() {
		}

		@Override
		public void onShareFailed(int errorCode, String message) {
		}

		@Override
		public void onShareCancel() {
		}
	};

	/**
	 * 退出监听
	 */
	private final GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
		// GameMethod.onDestroy is called before finish, so the SDK is shut down before the
		// activity is closed.
		@Override
		public void onExit(int code, String msg) {
			// 有退出界面，玩家确认退出游戏
			Activity act = MelraRia.getInstance().getActivity();
			// 关闭SDK
			GameMethod.getInstance().onDestroy(act);
			// 关闭游戏
			act.finish();
		}

		@Override
		public void onCancel(int code, String msg) {

		}
	};

	private GameActionListener gameActionListener = new GameActionListener() {
		@Override
		public void onForumShare(String exchangeCode) {
		}
	};

	/**
	 * The adapter is registered before initSDK runs. Each forwarding method uses the act captured
	 * here, not whatever activity MelraRia holds later.
	 */
	@Override
	public void u7Init(final Activity act, Bundle savedInstanceState) {
		// 添加Activity生命周期监听，所有的Activity生命周期回调，全部在这个监听中处理
		MelraRiaProxy.addActivityListener(new ActivityAdapter() {
			@Override
			public void onStart() {
				MelraRiaLog.i("melraria","mgn-onStart");
				// Lifecycle forwards call super first and then the matching GameMethod method with
				// the captured activity.
				super.onStart();
				GameMethod.getInstance().onStart(act);
			}

			@Override
			public void onResume() {
				super.onResume();
				GameMethod.getInstance().onResume(act);
				MelraRiaLog.i("melraria","mgn-onResume");
			}

			// Permission results, and the save and restore state calls below, are not passed on to
			// GameMethod.
			@Override
			public void onRequestPermissionsResult(int requestCode,
					String[] permissions, int[] grantResults) {
			}

			@Override
			public void onRestart() {
				MelraRiaLog.i("melraria","mgn-onRestart");
				super.onRestart();
				GameMethod.getInstance().onRestart(act);
			}

			@Override
			public void onPause() {
				MelraRiaLog.i("melraria","mgn-onPause");
				super.onPause();
				GameMethod.getInstance().onPause(act);
			}

			@Override
			public void onStop() {
				super.onStop();
				GameMethod.getInstance().onStop(act);
			}

			@Override
			public void onDestroy() {
				MelraRiaLog.i("melraria","mgn-onDestroy");
				super.onDestroy();
				GameMethod.getInstance().onDestroy(act);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				GameMethod.getInstance().onActivityResult(act, requestCode,
						resultCode, data);
			}

			@Override
			public void onRestoreInstanceState(Bundle savedInstanceState) {
			}

			@Override
			public void onSaveInstanceState(Bundle savedInstanceState) {
			}

			@Override
			public void onNewIntent(Intent intent) {
				MelraRiaLog.i("melraria","mgn-onNewIntent");
				GameMethod.getInstance().onNewIntent(act, intent);
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				MelraRiaLog.i("melraria","mgn-onConfigurationChanged");
				super.onConfigurationChanged(newConfig);
				GameMethod.getInstance().onConfigurationChanged(act, newConfig);
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				GameMethod.getInstance().onWindowFocusChanged(act, hasFocus);
			}

			@Override
			public void onKeyDown(int keyCode, KeyEvent event) {
				MelraRiaLog.i("melraria","调用onKeyDown"+keyCode);
				// The back key does not exit here; it only reports SDK_EXIT through
				// callbackToUnity. The SDK exit flow starts separately, in extFunc's SDK_EXIT
				// branch.
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					MelraRiaHelper.getInstance().callbackToUnity(U7Code.SDK_EXIT, "");
				}
			}
		});


		initSDK(act, savedInstanceState);

	}

	private void initSDK(final Activity act, Bundle savedInstanceState) {

		MelraRiaLog.i("melraria","调用u7Init");
		// Orientation, game name, version and the debug flag are set first, then every listener,
		// and GameMethod.onCreate comes last, so all listeners are in place before the SDK starts.
		GameMethod.getInstance().setScreenOrientation(
				Configuration.ORIENTATION_PORTRAIT);
		GameMethod.getInstance().setGameName("kulou");
		GameMethod.getInstance().setGameVersion("1.0.1");
		GameMethod.setDebug(false);

		GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
		GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
		GameMethod.getInstance().setGameSDKLogoutListener(
				gameSDKLogoutListener);
		GameMethod.getInstance().setGameSDKPaymentListener(
				gameSDKPaymentListener);
		GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);
		GameMethod.getInstance().setGameSDKFacebookShareListener(
				gameSDKFacebookShareListener);
		GameMethod.getInstance().setGameSDKAdListener(
				gameSDKAdListener);
		GameMethod.getInstance().setGameSDKGoodsListener(
				gameSDKGoodsListener);
		GameMethod.getInstance().setGameActionListener(gameActionListener);

		GameMethod.getInstance().onCreate(act, savedInstanceState);
	}


	/**
	 * 支付接口
	 */
	@Override
	public void pay(PayParams params) {
		PayInfo info = new PayInfo();
		// serverId must be a decimal integer string; otherwise parseInt throws
		// NumberFormatException out of pay before the SDK is called.
		info.setGameServerId(Integer.parseInt(params.getServerId()));
		info.setCpOrderId(params.getOrderId());
		info.setTotalFee(params.getAmount());
		info.setCurrency(params.getCurrency());
		info.setCoinName("钻石");
		// Null if no login has succeeded yet, because only onLoginSuccess sets loginAccount.
		info.setUserId(loginAccount);
		info.setChannelOrderId(params.getWaresid());
		MelraRiaLog.i("melraria",params.getOrderId()+"_"+params.getAmount()+"_"+params.getWaresid()+"_"+params.getCurrency());
		GameMethod.getInstance().pay(MelraRia.getInstance().getActivity(), info);
	}

	/**
	 * 登录接口
	 */
	@Override
	public void login(int arg) {
		// arg is ignored; the result comes back through gameSDKLoginListener.
		GameMethod.getInstance().login(MelraRia.getInstance().getActivity());
	}

	/**
	 * 注销接口
	 */
	@Override
	public void logout(int arg) {
		// The result comes back through gameSDKLogoutListener, which reports success only.
		GameMethod.getInstance().logout(MelraRia.getInstance().getActivity());
	}

	/**
	 * 渠道封装中无需实现的接口
	 */
	@Override
	public void onExitGame() {
	}

	@Override
	public void showUserCenter() {
	}

	/**
	 * 切换账号接口
	 */
	@Override
	public void switchLogin() {
	}

	@Override
	public void extFunc(int funcId, String jsonData) {
		// Dispatches on funcId; an id that matches no branch is only logged.
		MelraRiaLog.i("melraria",jsonData);
		if (funcId == U7Code.SDK_SHOW_KEFU) {
			GameMethod.getInstance().showAccountCenter(MelraRia.getInstance().getActivity());
		}else if (funcId == U7Code.REPORT_TYPE_EVENT){
			try {
				JSONObject param = new JSONObject(jsonData);
				// Only JSONException is caught, so type must be numeric: a missing type becomes ""
				// through optString, and parseInt then throws NumberFormatException to the caller.
				int type = Integer.parseInt(param.optString("type"));
				String value = param.optString("value");
				GameMethod.getInstance().invoke(type,value);
			} catch (JSONException e) {
				// 参数格式错误时忽略
			}
		}else if(funcId == U7Code.SDK_GOODS_INFO){
			MelraRiaLog.i("melraria","调用GameMethod.getInstance().getGoods()");
			// The list comes back through gameSDKGoodsListener, which sends SDK_GOODS_INFO.
			GameMethod.getInstance().getGoods();
		}else if(funcId == U7Code.SDK_TIKTOK_Event){
			try {
				JSONObject param = new JSONObject(jsonData);
				String type = param.optString("type");
				Map<String, String> parms = new HashMap<String, String>();
				if(param.has("map")){
					// "key#value#key#value..." 形式
					String mapStr = param.optString("map");
					// Pairs are read two at a time, so "lv#3#gold#50" gives {lv=3, gold=50}. An
					// odd trailing item is dropped: "a#1#b" has length 3, 3/2 = 1 pass, so only
					// {a=1}. A repeated key keeps its last value.
					String[] temp  = mapStr.split("#");
					for (int i = 0; i < (temp.length)/2; i++) {
						parms.put(temp[i * 2],temp[i * 2 + 1]);
					}
				}
				GameMethod.getInstance().tiktokLogEvent(type,parms);
			} catch (JSONException e) {
			}
		}else if(funcId == U7Code.SDK_FIREBASE_Event){
			Bundle bundle = new Bundle();
			// Added to every event this branch sends, before the JSON is parsed.
			bundle.putLong("p_time",System.currentTimeMillis());
			try {
				JSONObject param = new JSONObject(jsonData);
				String eventType = param.optString("type");
				// revenue wins: when both revenue and Currency are present, the else-if skips
				// Currency.
				if(param.has("revenue")){
					bundle.putString("revenue",param.getString("revenue"));
				}else if(param.has("Currency")){
					bundle.putString("Currency",param.getString("Currency"));
				}
				GameMethod.getInstance().firebaseLogEvent(eventType, bundle);
			} catch (JSONException e) {
			}
		}else if(funcId == U7Code.SDK_ADJUST_Event){
			try {
				JSONObject param = new JSONObject(jsonData);
				String type = param.optString("type");
				Map<String, String> parms = new HashMap<String, String>();
				if(param.has("map")){
					String mapStr = param.optString("map");
					// Same key#value pairing as the SDK_TIKTOK_Event branch, with an odd trailing
					// item dropped.
					String[] temp  = mapStr.split("#");
					for (int i = 0; i < (temp.length)/2; i++) {
						parms.put(temp[i * 2],temp[i * 2 + 1]);
					}
				}
				GameMethod.getInstance().adjustLogEvent(type,parms);
			} catch (JSONException e) {
			}
		}else if(funcId == U7Code.SDK_ENTER_AD){
			MelraRiaLog.i("melraria","准备广告");
			try {
				JSONObject param = new JSONObject(jsonData);
				String sceneId = param.optString("sceneId");
				GameMethod.getInstance().entryAdScenario(sceneId);
			} catch (JSONException e) {

			}
		}else if(funcId == U7Code.SDK_SHOW_AD){
			try {
				JSONObject param = new JSONObject(jsonData);
				String sceneId = param.optString("sceneId");
				// If the scene's ad is not ready, it is only logged and no SDK_AD_CALLBACK is
				// sent.
				if(GameMethod.getInstance().isAdReady(sceneId)){
					MelraRiaLog.i("melraria","进入广告");
					GameMethod.getInstance().showAd(sceneId);
				}else {
					MelraRiaLog.i("melraria","广告还没有准备好");
				}
			} catch (JSONException e) {

			}
		}else if(funcId == U7Code.SDK_META_EVENT){
			try {
				JSONObject param = new JSONObject(jsonData);
				String level = param.optString("level");
				String version = param.optString("version");
				String evtName = param.optString("evtName");
				Bundle bundle = new Bundle();
				// optString turns level and version into strings whatever their JSON type; a
				// missing key gives an empty string.
				bundle.putString("Level",level);
				bundle.putString("_appVersion",version);
				GameMethod.getInstance().facebookLogEvent(MelraRia.getInstance().getActivity(),evtName,bundle);
				MelraRiaLog.i("melraria","Meta 事件："+evtName+" v:"+version);
			} catch (JSONException e) {

			}
		}else if(funcId == U7Code.SDK_EXIT){
			// The game is closed in gameSDKExitListener.onExit; onCancel does nothing.
			GameMethod.getInstance().exit(MelraRia.getInstance().getActivity());
		}else if(funcId == U7Code.SDK_OPEN_SHOP){
			MelraRiaLog.i("melraria","GameMethod.getInstance().launchStoreReview()");
			GameMethod.getInstance().launchStoreReview();

		}

	}

	@Override
	public void onEventData(int dataId, UserParams params) {
		// Maps event ids to 3 for create, 2 for login, 4 for level up, 1 for server and 7 for
		// rename; any other id sends nothing.
		if (dataId == U7Code.SUBMIT_TYPE_CREATE) {
			this.submitPlayerInfo(3, params);
		} else if (dataId == U7Code.SUBMIT_TYPE_LOGIN) {
			this.submitPlayerInfo(2, params);
		}  else if (dataId == U7Code.SUBMIT_TYPE_LEVELUP) {
			this.submitPlayerInfo(4, params);
		} else if (dataId == U7Code.SUBMIT_TYPE_SERVER) {
			this.submitPlayerInfo(1, params);
		}else if (dataId == U7Code.SUBMIT_TYPE_CHANGENAME) {
			this.submitPlayerInfo(7, params);
		}
	}

	/**
	 * 上报角色信息（dataType 未传给渠道SDK）
	 * @param dataType
	 * @param userParams
	 */
	private void submitPlayerInfo(int dataType, UserParams userParams) {
		RoleInfo roleInfo= new RoleInfo();
		roleInfo.setRoleId(userParams.roleId);
		roleInfo.setRoleName(userParams.roleName);
		// serverId and roleLevel are converted to strings for RoleInfo.
		roleInfo.setAreaId(String.valueOf(userParams.serverId));
		roleInfo.setArea(userParams.serverName);
		roleInfo.setSociaty(userParams.guild);
		roleInfo.setVip(userParams.vip);
		roleInfo.setLevel(userParams.roleLevel+"");
		roleInfo.setExtInfo(userParams.ext);

		// Saved against the activity MelraRia holds at call time, not the one captured in u7Init.
		GameMethod.getInstance().saveRoleInfo(MelraRia.getInstance().getActivity(),roleInfo);
	}
}
