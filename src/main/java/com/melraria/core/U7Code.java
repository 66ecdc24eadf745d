/*
 * Integer codes grouped by number range: 1 to 25 plus 40 for SDK results, 3001 to 3006 for submit
 * types, the 4000 and 8000 blocks for feature requests, 5001 to 5999 for extension calls, and 9000
 * to 9999 for push. MelraRiaProxy passes SDK_INIT_SUCCESS, SDK_INIT_FAIL and SDK_SWITCHLOGIN_SUC
 * as the onResult code. No two constants share a value, so each code maps to exactly one name.
 */
package com.melraria.core;

public class U7Code {
	
	
	/**
	 * Values 1 to 25 run without gaps; the next code in this group is 40.
	 */
	public final static int SDK_INIT_SUCCESS    = 1;	
	
	public final static int SDK_INIT_FAIL       = 2;
	
	public final static int SDK_LOGIN_SUCCESS   = 3;
	
	public final static int SDK_LOGIN_RESULT    = 4;	
	
	public final static int SDK_LOGIN_FAIL      = 5;
	
	public final static int SDK_PAY_SUCCESS     = 6;
	
	public final static int SDK_PAY_FAIL        = 7;
	
	public final static int SDK_PAY_USER_EXIT   = 8;	
	
	public final static int SDK_LOGIN_OUT       = 9;
	
	public final static int SDK_XFYUN_SPEECH   = 10;
	
	public final static int SDK_SWITCHLOGIN_SUC = 11;
	
	public final static int SDK_EXIT            = 12;
	
	public final static int SDK_LOGIN_TOKEN   	= 13;
	
	public final static int SDK_CPLOGIN_FAIL   	= 14;
	
	public final static int SDK_PHOTO_SUC   		= 15;
	
	public final static int SDK_PHOTO_DOWN_SUC   		= 16;
	
	public final static int SDK_GOODS_INFO              = 17;

	public final static int SDK_TIKTOK_Event           = 18;
	
	public final static int SDK_FIREBASE_Event           = 19;
	
	public final static int SDK_ADJUST_Event              = 20;
	
	public final static int SDK_ENTER_AD              = 21;
	
	public final static int SDK_SHOW_AD              = 22;
	
	public final static int SDK_AD_CALLBACK              = 23;
	
	public final static int SDK_OPENURL              = 24;
	
	public final static int SDK_META_EVENT             = 25;

	public final static int SDK_OPEN_SHOP             = 40;


	/**
	 * The 4000 block is not in numeric order here: 4003 sits above 4002 and 4001, and 4012 above
	 * 4010 and 4011, so check a new code against the whole block.
	 */
	public final static int	SDK_DEVICE_INFO			= 4003;
	public final static int	SDK_SAVE_PNG			= 4002;
	
	
	
	public final static int	SDK_DEVICE_ADAPTERH			= 4001;
	
	
	public final static int	SDK_SHOW_YHXY				= 4004;
	public final static int	SDK_SHOW_YSXY				= 4005;
	
	
	public final static int	SDK_SHOW_KEFU			= 4012;
	
	public final static int	SDK_CHECK_KEFU1			= 4010;
	public final static int	SDK_CHECK_KEFU2			= 4011;
	
	public final static int	SDK_PURCHASE_SUCCESS	= 4006;


	public final static int SDK_BINDPHONE = 4013;
	public final static int SDK_BINDPHONE_STATE = 4014;
	public final static int SDK_BINDPHONE_BACK = 4015;
	/**
	 * GME_SDK_PERMISSION is 4102, outside the 4001 to 4015 run, and GME_SDK_HASPERMISSION is 8000,
	 * just before the 8001 to 8003 codes.
	 */
	public final static int GME_SDK_PERMISSION = 4102;

	public final static int GME_SDK_HASPERMISSION = 8000;



	public final static int	FACEBOOK_OPEN_PAGE	= 8001;


	public final static int	WUXINGHAOPING			= 8002;

	public final static int	UPLOAD_DATA             = 8003;

	public final static int EXT_RESTART = 5001;

	public final static int EXT_GET_CLIPBOARD = 5002;

	public final static int EXT_SET_CLIPBOARD = 5003;

	public final static int REPORT_TYPE_EVENT = 5999;
	



	/**
	 * Submit types 3001 to 3006 form their own range, apart from the result codes.
	 */
	public final static  int SUBMIT_TYPE_LOGIN = 3001;
	public final static  int SUBMIT_TYPE_CREATE = 3002;
	public final static  int SUBMIT_TYPE_LEVELUP = 3003;
	public final static  int SUBMIT_TYPE_EXIT = 3004;

	public final static  int SUBMIT_TYPE_SERVER =  3005;

	public final static  int SUBMIT_TYPE_CHANGENAME = 3006;

	
	/**
	 * Push codes are offsets from PUSH_BEGIN: bind account is 9001, unregister 9002, get token
	 * 9003, bind success 9004 and bind fail 9005. Changing PUSH_BEGIN shifts all five, while
	 * PUSH_END stays at 9999.
	 */
	public final static  int PUSH_BEGIN = 9000;
	public final static  int PUSH_BIND_ACCOUNT = PUSH_BEGIN + 1;
	public final static  int PUSH_UNREGISTER = PUSH_BEGIN + 2;
	public final static  int PUSH_GET_TOKEN = PUSH_BEGIN + 3;

	public final static  int PUSH_BIND_ACCOUNT_SUC = PUSH_BEGIN + 4;
	public final static  int PUSH_BIND_ACCOUNT_FAIL = PUSH_BEGIN + 5;
	public final static  int PUSH_END = 9999;



	
}
