/*
 * Builds the plugin registry once from the app config, then starts every registered plugin once
 * with the host activity. initConfig must run before u7Init, because it fills sdkParams and the
 * plugins map, and u7Init only walks what the map holds at its first call. Static flags guard both
 * steps, so repeat calls only log and return.
 */
package com.melraria.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.melraria.core.base.IComponent;
import com.melraria.core.data.MelraRiaConfig;
import com.melraria.core.data.MelraRiaParams;
import com.melraria.util.ClassUtils;
import com.melraria.util.MelraRiaLog;

import java.util.HashMap;
import java.util.Map;

public class PluginFactory{
	private static final String sTag = "PluginFactory";
	private static MelraRiaParams sdkParams;
	private static final Map<String, IComponent> plugins = new HashMap<String, IComponent>(); 
	
    private static boolean _init = false;
    private static boolean _u7Init = false;

	public static void initConfig(Context context) {
		if(_init){
			MelraRiaLog.i(sTag, "_init已经初始化过!!!");
			return;
		}
		_init = true;

		// The config is loaded before the params are built from it; the config key
		// plugins_login_pay supplies the class name registered under the name login_pay.
		MelraRiaConfig.u7Init(context);
		sdkParams = new MelraRiaParams(MelraRiaConfig.getConfig());
		String pluginsLogin = "login_pay";
		String sdkName = "plugins_login_pay";
		addPlugin(pluginsLogin, sdkName);
	}

	public static void u7Init(Activity activity, Bundle savedInstanceState) {
		if(_u7Init){
			MelraRiaLog.i(sTag, "_u7Init已经初始化过!!!");
			return;
		}
		// The flag is set before the loop, so a plugin that failed to start is not retried by a
		// later call.
		_u7Init = true;
		
		// The try surrounds the whole loop, so a Throwable from one plugin skips every plugin
		// after it in HashMap iteration order.
		try {
			for(IComponent componet : plugins.values()){
				if(componet != null){
					componet.u7Init(activity, savedInstanceState);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			MelraRiaLog.e(sTag, "melrariaInit 初始化失败!!" + e.getMessage());
		}
	}

	private static void addDefaultPlugin(String pluginName, String className){

		// Only a non-null instance is stored, and a second registration under the same name
		// replaces the first.
		IComponent componet = (IComponent)ClassUtils.newInstance(className);
		if(componet != null){
			plugins.put(pluginName, componet);
		}
	}
	
	public static MelraRiaParams getSdkParams() {
		return sdkParams;
	}
	
	// Looks up the plugin class name in the config and registers it if present
	private static void addPlugin(String pluginName, String sdkName){
        String className = MelraRiaConfig.getStr(sdkName);
        // A missing or empty class name registers nothing; pluginRun for that name then only logs.
        if (className != null && !"".equals(className)){
        	addDefaultPlugin(pluginName, className);
        } 	
	}
	
	/**
	 * Returns null when no plugin is registered under that name.
	 */
	public static IComponent getPlugin(String pluginName) {
		
		return plugins.get(pluginName);
	}
	
	public static void pluginRun(String pluginName, CallRunner<Object> callRunner) {
		if(plugins.containsKey(pluginName)){
			MelraRiaLog.i(sTag, "pluginRun " + pluginName);
			callRunner.run(plugins.get(pluginName));
		}else{
			MelraRiaLog.i(sTag, "pluginRun " + pluginName + " is null!!!!");
		}
	}

}
