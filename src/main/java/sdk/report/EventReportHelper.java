/*
 * Turns a ZendaNixTjEventInfo into either a call on EventSender or a JSON upload body. reportEvent
 * passes the whole event on unchanged, while dispatchEvent and forwardEvent choose one EventSender
 * method by the event key. buildEventJson builds the body in three steps: buildEventInfo adds the
 * per-event fields, fillExtInfo adds the device and app fields from getExtInfo() to the same
 * object, and the result is wrapped as {"key": eventKey, "data": {...}}. The class is marked
 * deprecated.
 */
package sdk.report;

import android.content.Context;

import mobi.zendanix.tj.ZendaNixTjEventInfo;
import sdk.config.SdkBuildInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上传辅助类。
 */
@Deprecated
public class EventReportHelper {
    /**
     * 事件上传方法。
     *
     * @param context Context
     * @param info    参数封装类
     */
    public static void reportEvent(Context context, ZendaNixTjEventInfo info) {
        // 直接转发给EventSender
        EventSender.getInstance().sendEvent(context, info);
    }

    /**
     * 事件分发方法，分析事件类型
     *
     * @param context    Context
     * @param eventInfo  参数封装类
     */
    public static void dispatchEvent(Context context, ZendaNixTjEventInfo eventInfo) {
        // eventInfo must be non-null because it is dereferenced here. The key itself may be null,
        // since each comparison calls equals on the literal: a null key or an unknown key matches
        // no branch and nothing is sent.
        String eventKey = eventInfo.getEventKey();

        if ("sdk_active".equals(eventKey)) {
            EventSender.getInstance().sendActive(context, eventInfo);
        } else if ("sdk_load".equals(eventKey)) {
            EventSender.getInstance().sendLoad(context, eventInfo);
        } else if ("sdk_user_reg".equals(eventKey)) {
            EventSender.getInstance().sendRegister(context, eventInfo);
        } else if ("sdk_user_login".equals(eventKey)) {
            EventSender.getInstance().sendLogin(context, eventInfo);
        } else if ("sdk_user_payment".equals(eventKey)) {
            EventSender.getInstance().sendPayment(context, eventInfo);
        } else if ("sdk_onclick".equals(eventKey)) {
            EventSender.getInstance().sendClick(context, eventInfo);
        } else if ("sdk_wrong".equals(eventKey)) {
            EventSender.getInstance().sendError(context, eventInfo);
        } else if ("sdk_wrong_upload_now".equals(eventKey)) {
            // Unlike the other branches, this one passes no event info. It only asks the sender to
            // push the stored errors at once.
            EventSender.getInstance().uploadErrorsNow(context);
        }

    }

    /**
     * Behaves exactly like dispatchEvent, to which it delegates with the same arguments.
     */
    public static void forwardEvent(Context context, ZendaNixTjEventInfo eventInfo) {

        dispatchEvent(context, eventInfo);

    }

    /**
     * 封装上传事件
     *
     * @param eventInfo 包含事件参数的封装类
     * @return 上传参数的JSONObject
     */
    public static JSONObject buildEventInfo(ZendaNixTjEventInfo eventInfo) {
        JSONObject jo = new JSONObject();
        // One try block covers every put, so an exception part-way stops the filling and returns a
        // partly built object. With org.json, putting a null value removes the key, so a null
        // getter result leaves that field out.
        try {
            jo.put("sdk_version", eventInfo.getSdkVersion());
            jo.put("package_id", eventInfo.getPackageId());
            jo.put("game_id", eventInfo.getGameId());
            jo.put("time", eventInfo.getEventTime());
            jo.put("core_account", eventInfo.getCoreAccount());
            jo.put("login_account", eventInfo.getLoginAccount());
            jo.put("role_name", eventInfo.getRoleName());
            jo.put("role_id", eventInfo.getRoleId());
            jo.put("game_server_id", eventInfo.getServerId());
            jo.put("payway", eventInfo.getPayWay());
            jo.put("py_type", eventInfo.getPayWay());
            jo.put("click_type", eventInfo.getOnclick());
            jo.put("money_type", eventInfo.getMoneyType());
            jo.put("money", eventInfo.getMoney());
            jo.put("page", eventInfo.getPage());
            jo.put("order_id", eventInfo.getOrderId());
            jo.put("cp_order_id", eventInfo.getCpOrderId());
            jo.put("device_code", eventInfo.getDeviceCode());
            jo.put("gps_adid", eventInfo.getGpsAdid());
            jo.put("error_type", eventInfo.getErrorType());
            jo.put("error_content", eventInfo.getErrorContent());
            jo.put("ext_str", eventInfo.getExtString());
            jo.put("device_language", eventInfo.getDeviceLanguage());
            jo.put("role_vip", eventInfo.getRoleVip());
            jo.put("role_level", eventInfo.getRoleLevel());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    public static String buildEventJson(ZendaNixTjEventInfo eventInfo) {
        // fillExtInfo changes and returns the same JSONObject, so this reassignment keeps the same
        // instance. For example, a "sdk_load" event becomes {"key":"sdk_load","data":{event fields
        // plus device fields}}.
        JSONObject jo = buildEventInfo(eventInfo);
        jo = fillExtInfo(jo, eventInfo);
        JSONObject sendJo = new JSONObject();
        try {
            sendJo.put("key", eventInfo.getEventKey());
            sendJo.put("data", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendJo.toString();

    }


    /**
     * 填充公共信息
     *
     * @param contentJo JSONObject
     * @param eventInfo ZendaNixTjEventInfo
     */
    public static JSONObject fillExtInfo(JSONObject contentJo,
                                         ZendaNixTjEventInfo eventInfo) {
        // getExtInfo() is called again for each field. If it returns null, the
        // NullPointerException is caught below and only tj_sdk_version, which is put first, ends
        // up in the object.
        try {
            contentJo.put("tj_sdk_version", SdkBuildInfo.SDK_VERSION);
            contentJo.put("game_version", eventInfo.getExtInfo().getAppVersion());
            contentJo.put("report_time", eventInfo.getExtInfo().getReportTime());

            contentJo.put("mac", eventInfo.getExtInfo().getMac());
            contentJo.put("lbs", "");
            contentJo.put("android_id", eventInfo.getExtInfo().getAndroidId());
            contentJo.put("device_type", eventInfo.getExtInfo().getModel());
            contentJo.put("mobile_type", eventInfo.getExtInfo().getCarrierName());
            contentJo.put("os", eventInfo.getExtInfo().getOs());
            contentJo.put("os_version", eventInfo.getExtInfo().getOsVersion());
            contentJo.put("network_type", eventInfo.getExtInfo().getNetworkType());
            contentJo.put("screen_width", eventInfo.getExtInfo().getScreenWidth());
            contentJo.put("screen_height", eventInfo.getExtInfo().getScreenHeight());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentJo;
    }

}
