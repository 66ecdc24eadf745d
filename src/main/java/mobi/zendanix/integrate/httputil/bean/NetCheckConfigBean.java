/*
 * Gson target for the network-check config reply: a code plus lists of domains, with each key read
 * in snake_case or in camelCase.
 */
package mobi.zendanix.integrate.httputil.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 网络诊断配置（Detect/config 的返回）：要 ping 的域名
 */
public class NetCheckConfigBean {
    /** 1 为成功 */
    public int code;
    public Data data;

    public static class Data {
        /**
         * With alternate, either spelling of the key fills the field.
         */
        @SerializedName(value = "sdk_domain", alternate = {"sdkDomain"})
        public List<String> sdkDomain;
        @SerializedName(value = "game_server_domain", alternate = {"gameServerDomain"})
        public List<String> gameServerDomain;
    }
}
