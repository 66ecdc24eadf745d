/*
 * Routes calls from the game's script side to the MelraRia SDK and its plugin singletons
 * (user/pay, speech, photo), and sends results back as JSON strings to the GameStage object's
 * JavaCallBack method. u7Init, called once with the game activity, stores that activity for system
 * services and package lookups and keeps it as the Unity player when it implements IUnityPlayer.
 * It also sets up config and ExtFuncHelper and registers the SDK listener whose onResult2 feeds
 * callbackToUnity. Most other methods are thin forwards; extFunc handles two codes itself and
 * passes the rest on.
 */
package com.melraria.helper;

import android.app.Activity;
import android.app.Service;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.melraria.core.PluginFactory;
import com.melraria.core.MelraRia;
import com.melraria.core.U7Code;
import com.melraria.core.base.IUnityPlayer;
import com.melraria.core.base.MelraRiaAdapter;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.core.impl.MelraRiaPhoto;
import com.melraria.core.impl.MelraRiaSpeech;
import com.melraria.core.impl.MelraRiaUserPay;
import com.melraria.util.DeviceUtils;
import com.melraria.util.MelraRiaLog;
import com.melraria.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the game and the MelraRia plugins. Results go back to the game through
 * callbackToUnity.
 */
public class MelraRiaHelper {

    private static MelraRiaHelper _instance = null;
    /**
     * The activity from u7Init, used as the Context for toasts, vibration, package info, device ID
     * and gallery saves; it is null until u7Init runs.
     */
    private Activity context;

    /**
     * Null unless the activity implements IUnityPlayer, in which case callbackToUnity drops every
     * result.
     */
    private IUnityPlayer unityPlayer;

    public static MelraRiaHelper getInstance() {
        if (_instance == null) {
            _instance = new MelraRiaHelper();
        }
        return _instance;
    }

    public void u7Init(Activity activity, Bundle savedInstanceState) {
        context = activity;
        if (activity instanceof IUnityPlayer) {
            unityPlayer = (IUnityPlayer) activity;
        }

        // Config and ExtFuncHelper are set up, and the listener registered, before MelraRia.u7Init
        // runs, so the listener is already in place during SDK init.
        PluginFactory.initConfig(activity);
        ExtFuncHelper.getInstance().u7Init(activity, savedInstanceState);
        MelraRia.getInstance().setSdkListener(new MelraRiaAdapter() {
            @Override
            protected void onResult2(int code, String msg) {
                // Each SDK result is built as {"code":code,"msg":msg}. callbackToUnity then wraps it
                // again as {"code":code,"data":{"code":code,"msg":msg}}.
                JSONObject data = null;
                try {
                    data = new JSONObject();
                    data.put("code", code);
                    data.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MelraRiaHelper.this.callbackToUnity(code, data);
            }

            // These three overrides and onResultToken have empty bodies, so this listener itself
            // sends nothing to the game for those events.
            @Override
            protected void onSdkInitSuccess(int code, String data) {

            }

            @Override
            protected void onSdkInitFail(int code, String data) {

            }

            @Override
            protected void onSdkSwitchLoginSuccess(int code, String data) {

            }

            @Override
            public void onResultToken(String token) {

            }
        });
        MelraRia.getInstance().u7Init(activity,savedInstanceState);
    }

    /**
     * Builds {"code":op,"data":data}, leaving out "data" when data is null. For example, op 4003
     * with {"emulator":false} gives {"code":4003,"data":{"emulator":false}}. The message is sent
     * and logged only when a Unity player was captured; otherwise it is dropped with no log.
     */
    public void callbackToUnity(int op, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code",op);
            if(data!=null) {
                json.put("data",data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msg = json.toString();
        if (this.unityPlayer != null) {
            this.unityPlayer.UnitySendMessage("GameStage","JavaCallBack",msg);
            MelraRiaLog.i("callbackToUnity:",msg);
        }
    }

    public void cpLogin() {

    }

    public void login() {
        MelraRiaUserPay.getInstance().login(0);
        MelraRiaLog.i("login","login");
    }

    public void switchAccount() {
        MelraRiaUserPay.getInstance().switchLogin();
        MelraRiaLog.i("switchAccount","switchAccount");
    }

    public void logout() {
        MelraRiaUserPay.getInstance().logout(0);
        MelraRiaLog.i("logout","logout");
    }

    public void showUserCenter() {
        MelraRiaUserPay.getInstance().showUserCenter();
        MelraRiaLog.i("showUserCenter","showUserCenter");
    }

    public void extFunc(int functionId, String params) {
        MelraRiaLog.i("extFunc","code=" + functionId);
        // Codes 4002 and 4003 are handled here. Every other code goes to both ExtFuncHelper and
        // MelraRiaUserPay, in that order, so one code can be acted on by both.
        if(functionId == U7Code.SDK_SAVE_PNG) {
            // Saves the file at params, which is the "value" path taken by LuaHelper.ExtFunc, to
            // the gallery; no result is sent back from here.
            Utils.savePath2Gallery(context,params);
          } else if (functionId == U7Code.SDK_DEVICE_INFO) {
            // The emulator check goes back under the same code as {"emulator":true} or
            // {"emulator":false}.
            boolean isEmulator = DeviceUtils.isEmulator(context);
            JSONObject response = new JSONObject();
            try {
                response.put("emulator",isEmulator);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            callbackToUnity(functionId,response);
        } else {
            ExtFuncHelper.getInstance().extFunc(functionId,params);
            MelraRiaUserPay.getInstance().extFunc(functionId,params);
        }
    }

    public void pay(String params) {
        MelraRiaLog.i("melraria",params);
        // params is the raw JSON string from the game, parsed into PayParams before it reaches the
        // pay plugin.
        PayParams payParams = PayParams.create(params);
        MelraRiaUserPay.getInstance().pay(payParams);
    }

    public void doEventData(String jsonData) {
        // The event type passed to onEventData is the code field parsed from the same JSON.
        UserParams userParams = UserParams.valueOf(jsonData);
        int type = userParams.code;
        MelraRiaUserPay.getInstance().onEventData(type,userParams);
        MelraRiaLog.i("code:"+type+",jsonData",jsonData);
    }

    public void toastText(String text) {
        Toast toast = Toast.makeText(this.context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * op 1 starts speaking text, op 2 stops, and any other value, including 0 or a negative,
     * cancels; text is used only for op 1.
     */
    public void speech(int op, String text) {
        MelraRiaLog.i("speech:","speech" + op);
        if(op == 1) {
            MelraRiaSpeech.getInstance().start(text);
        } else if (op == 2) {
            MelraRiaSpeech.getInstance().stop();
        } else {
            MelraRiaSpeech.getInstance().cancel();
        }
    }

    public void gameQuit() {
        // GameQuit is posted to the main thread and needs u7Init to have captured a Unity player,
        // since unityPlayer is not null-checked here.
        MelraRia.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                unityPlayer.GameQuit();
            }
        });
    }

    public void playAudio(String url) {
        MelraRiaLog.i("playAudio:","playAudio");
        MelraRiaSpeech.getInstance().playWav(url);
    }

    /**
     * Returns the manifest versionName; any failure, including a missing package, is logged and
     * gives "99.99.99" instead.
     */
    public String getGameVersion() {
        String result = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
            result = "99.99.99";
        }

        return result;
    }

    public String getSdkConfig() {
        return MelraRia.getInstance().getSdkParams().getSdkParamJson();
    }

    public String getDeivceId() {
        return DeviceUtils.getDeviceID(context);
    }

    public void downloadApk(String url) {
        MelraRiaUserPay.getInstance().downloadApk(url);
    }

    public int getBatteryLevel() {
        return MelraRiaUserPay.getInstance().getBatteryLevel();
    }

    public void takePhoto(int picType, String path) {
        MelraRiaPhoto.getInstance().takePhoto(picType,path);
    }

    public void downPhoto(String url) {
        MelraRiaPhoto.getInstance().downPhoto(url);
    }

    public long getFreeSpace() {
        return DeviceUtils.getFreeSpace();
    }

    /**
     * time is a decimal millisecond count, so "200" vibrates for 200 ms, while a non-numeric
     * string throws NumberFormatException.
     */
    public void vibrate(String time) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(Integer.valueOf(time).intValue());
    }

}
