/*
 * Function codes arrive through extFunc, which picks one of three private actions: restarting the
 * app, writing plain text to the clipboard, or reading the first clipboard item and reporting it
 * through MelraRiaProxy.onResult. The asset and meta-data readers return their results directly
 * and signal failure with an empty string or null instead of throwing IOException.
 */
package com.melraria.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.melraria.core.MelraRiaProxy;
import com.melraria.core.U7Code;
import com.melraria.core.base.IComponent;
import com.melraria.core.base.IUnityPlayer;
import com.melraria.util.MelraRiaLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Handles function codes 5001 to 5003 passed on by MelraRiaHelper.extFunc, plus asset and manifest
 * meta-data reads. Every method uses the activity stored by u7Init, so u7Init must run first.
 */
public class ExtFuncHelper implements IComponent {

    private Activity activity;
    private static ExtFuncHelper _instance = null;
    /**
     * Read buffer kept on the instance and reused by every readAssetsFileBytes call; its size only
     * sets the chunk length, not a limit on file size.
     */
    private byte[] buf = new byte[1024000];

    /**
     * Stays null unless the activity given to u7Init implements IUnityPlayer; while null,
     * UnitySendMessage does nothing.
     */
    IUnityPlayer unityPlayer;

    public static ExtFuncHelper getInstance() {
        if (_instance == null) {
            _instance = new ExtFuncHelper();
        }
        return _instance;
    }

    @Override
    public void u7Init(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        if (activity instanceof IUnityPlayer) {
            unityPlayer = (IUnityPlayer) activity;
        }
    }

    /**
     * A background thread starts this package's launch intent with FLAG_ACTIVITY_CLEAR_TOP and
     * then kills the current process, while the calling thread finishes the activity at once.
     */
    public void doRestart(int delay) {
        new Thread() {
            @Override
            public void run() {
                Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // Killing the process makes the relaunched activity start in a new process, so
                // static singletons such as _instance begin again.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        activity.finish();
    }

    /**
     * Codes other than the three below are ignored here. For a restart, blank params become "0"
     * and anything else goes through Integer.valueOf, so "abc" throws NumberFormatException;
     * params must not be null, since trim is called on it.
     */
    public void extFunc(int functionId, String params) {
        if (U7Code.EXT_RESTART == functionId) { //重启代码
            String delay = "";
            if ("".equals(params.trim())) {
                delay = "0";
            } else {
                delay = params;
            }
            doRestart(Integer.valueOf(delay));
        } else if (U7Code.EXT_SET_CLIPBOARD == functionId) { //设置剪切板数据
            setClipboard(params);
        } else if (U7Code.EXT_GET_CLIPBOARD == functionId) { //获取剪切板数据
            getClipboard();
        }
    }

    private void UnitySendMessage(String obj,String method,String param) {
        if (this.unityPlayer != null) {
            this.unityPlayer.UnitySendMessage(obj, method, param);
        }
    }

    private void setClipboard(String str) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, str);
        clipboard.setPrimaryClip(clip);
    }

    private void getClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        // An empty clipboard sends no result at all, and a first item with no text, such as a URI,
        // sends null.
        if(clipData!=null && clipData.getItemCount()>0) {
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence text = item.getText();
            String result = text != null ? text.toString() : null;
            // The clipboard result goes out through MelraRiaProxy.onResult, not UnitySendMessage.
            MelraRiaProxy.onResult(U7Code.EXT_GET_CLIPBOARD, result);
        }
    }

    public String getMetaString(String key) {
        // Returns "" only when the package lookup fails. A key absent from the manifest's
        // meta-data, or no meta-data at all, gives null.
        String result = "";
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // GET_META_DATA is needed for info.metaData to be filled in.
            result = info.metaData != null ? info.metaData.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  result;
    }

    /**
     * Reads a whole asset as text in the platform default charset. A path starting with "jar"
     * keeps only what follows the first "assets/", e.g. "jar:file:/x.apk!/assets/cfg.json" becomes
     * "cfg.json"; such a path with no "assets/" throws ArrayIndexOutOfBoundsException.
     */
    public String getAssetsStr(String fileName) {
        if(fileName.startsWith("jar")){
            // 如果文件路径以jar开头，截取assets开始位置的路径
            fileName = fileName.split("assets/")[1];
        }
        AssetManager am = activity.getAssets();;
        String json = "";
        try {
            InputStream is = am.open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, buffer.length);
            is.close();
            json = new String(buffer);
        } catch (IOException ex) {
            MelraRiaLog.e("assets",ex.getMessage());
            return "";
        }
        return json;
    }

    /**
     * Uses the same "jar" trimming as getAssetsStr, but reads bytes from the given AssetManager. A
     * failed open or read gives null, and an empty asset gives an empty array.
     */
    public byte[] readAssetsFileBytes(AssetManager am, String fileName){
        if(fileName.startsWith("jar")){
            // 如果文件路径以jar开头，截取assets开始位置的路径
            fileName = fileName.split("assets/")[1];
        }
        InputStream is = null; // 文件输入流

        // 尝试打开指定文件的输入流
        try {
            is = am.open(fileName);
        } catch (IOException e) {
            return null;
        }
        // 以下针对文件内容进行读取
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int len = -1;
        try {
            while((len = is.read(buf)) != -1){
                outStream.write(buf, 0, len);
            }
            outStream.close();
            is.close();
        } catch (IOException e) {
            return null;
        }
        return outStream.toByteArray();
    }


}
