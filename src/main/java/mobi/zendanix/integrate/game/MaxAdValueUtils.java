/*
 * Serializes a MAX ad's unit id, network name, placement, revenue and revenue precision into a
 * JSON string. That string is used as the content of ad event reports.
 */
package mobi.zendanix.integrate.game;

import com.applovin.mediation.MaxAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息转 JSON，作为广告事件上报的 content（收益事件需要带上收益）
 */
public class MaxAdValueUtils {

    /**
     * @return 广告的 JSON 描述；ad 为 null 时返回 ""
     */
    public static String createValueJson(MaxAd ad) {
        if (ad == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ad_unit_id", ad.getAdUnitId());
            json.put("network_name", ad.getNetworkName());
            json.put("placement", ad.getPlacement());
            json.put("revenue", ad.getRevenue());
            json.put("revenue_precision", ad.getRevenuePrecision());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
