/*
 * Replaces a URL's host with an address read from a system property, and reports which original
 * host was replaced.
 */
package app.https;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 域名解析（HTTP-DNS 方式）：把服务域名换成要连接的地址，原域名仍用于 Host 头、SNI 和证书校验
 * （见 HttpsRequester，Conf.examineFlag != 1 时）。
 *
 * 设置：系统属性 {@value #SETTING}，值为逗号分隔的 "域名=地址"，地址是 IP 或 IP:端口；
 * 域名写成 "*.后缀" 时匹配该后缀下的所有域名。例如
 * -Dzendanix.resolve=*.example=127.0.0.1:8443 让代码里所有 *.example 的服务域名连到本机 8443 端口。
 * 没有设置或没有匹配时地址不变。
 */
public class HostResolver {
    public static final String SETTING = "zendanix.resolve";

    private static final HostResolver INSTANCE = new HostResolver();

    public static HostResolver getInstance() {
        return INSTANCE;
    }

    /** 要连接的地址：域名有解析结果时换成解析出的地址，否则原样返回 */
    public String resolveUrl(String url, Context context) {
        Uri uri = Uri.parse(url);
        String address = resolve(uri.getHost());
        if (address == null) {
            return url;
        }
        if (address.indexOf(':') < 0 && uri.getPort() != -1) {
            address = address + ":" + uri.getPort();
        }
        // Only the authority changes; the scheme, path and query stay as given.
        return uri.buildUpon().encodedAuthority(address).build().toString();
    }

    /** 被替换掉的原域名（用于 Host 头和证书校验），没有替换时为 null */
    public String getOriginalHost(String url) {
        String host = Uri.parse(url).getHost();
        // Uses the same lookup as resolveUrl, so a host is returned exactly when resolveUrl would
        // rewrite it.
        return resolve(host) == null ? null : host;
    }

    private String resolve(String host) {
        // The property is read on every call, so changing it affects the next request.
        String setting = System.getProperty(SETTING);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(setting)) {
            return null;
        }
        // Entries are tried in order, and the first match wins.
        for (String entry : setting.split(",")) {
            int eq = entry.indexOf('=');
            // Skips entries with no '=' or with an empty name before it.
            if (eq <= 0) {
                continue;
            }
            String name = entry.substring(0, eq).trim();
            // "*.example" matches by the suffix ".example": api.example matches but example itself
            // does not. The suffix test is case-sensitive, while an exact name ignores case.
            boolean match = name.startsWith("*.")
                    ? host.endsWith(name.substring(1))
                    : host.equalsIgnoreCase(name);
            if (match) {
                return entry.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
