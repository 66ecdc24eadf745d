/*
 * Posts one text body to a URL and reports whether the server accepted it. The target is the
 * address set in dnsIp for the URL's host, or else whatever HostResolver maps the URL to. When
 * that target differs from the given URL, the original host is kept for the Host header and the
 * certificate check. The caller gets false on any exception, on a status other than 200, and on a
 * JSON code other than 1.
 */
package smst.util;

import android.net.Uri;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.https.HostResolver;

/**
 * 同步上传一条统计数据（在 AsyncExecutor 线程调用），不重试。
 * 域名先按 setDnsIp 的解析连接，其次按 SDK 的域名解析设置（HostResolver）；
 * 换成地址时原域名仍用于 Host 头和证书校验。
 */
public class UploadRecords {

    /**
     * Shared between the upload thread and setDnsIp callers, so every access holds the class lock.
     */
    private static final Map<String, String> dnsIp = new HashMap<>();

    /** 上报域名的解析：域名 -> IP（或 IP:端口） */
    public static synchronized void setDnsIp(Map<String, String> map) {
        // Replaces the whole table; hosts missing from the new map fall back to HostResolver.
        dnsIp.clear();
        dnsIp.putAll(map);
    }

    /**
     * @return HTTP 200，且返回的 JSON 没有 code 或 code 为 1 时为 true
     */
    public static boolean upload(String url, String data) {
        HttpURLConnection connection = null;
        try {
            final String host = Uri.parse(url).getHost();
            String address;
            synchronized (UploadRecords.class) {
                address = dnsIp.get(host);
            }
            // Only the authority is swapped: a host mapped to "ip:port" keeps the URL's scheme,
            // path and query and takes the port from the map.
            String requestUrl = address != null
                    ? Uri.parse(url).buildUpon().encodedAuthority(address).build().toString()
                    : HostResolver.getInstance().resolveUrl(url, null);

            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            // When neither route changes the URL, the request goes out with no Host override and
            // the default verifier.
            if (!requestUrl.equals(url)) {
                connection.setRequestProperty("Host", host);
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // The certificate names the domain, not the address actually connected
                            // to, so the check runs against the original host.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                        }
                    });
                }
            }
            connection.setRequestMethod("POST");
            // Connect and read each wait up to 20 seconds, so one attempt can wait about 40
            // seconds before failing.
            connection.setConnectTimeout(20 * 1000);
            connection.setReadTimeout(20 * 1000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream os = connection.getOutputStream();
            os.write(data.getBytes(StandardCharsets.UTF_8));
            os.close();

            int responseCode = connection.getResponseCode();
            // Any other status fails at once, without reading the body.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                SdkLog.error("upload failed, response code = " + responseCode);
                return false;
            }
            StringBuilder response = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            String body = response.toString().trim();
            // A body that does not start with "{", including an empty one, counts as success.
            if (body.startsWith("{")) {
                JSONObject json = new JSONObject(body);
                // optInt also accepts a numeric string, so "1" passes while a code of 0 fails; a
                // body that starts with "{" but does not parse throws and is reported as a failure
                // by the catch.
                if (json.has("code") && json.optInt("code") != 1) {
                    SdkLog.error("upload failed: " + body);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            SdkLog.error("upload failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on every path, exceptions
                // included.
                connection.disconnect();
            }
        }
    }
}
