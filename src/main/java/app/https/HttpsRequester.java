/*
 * Sends HTTPS POST and GET requests in the background and hands the response body or an error text
 * to a RequestSigner callback. Each call queues a Runnable on TaskExecutor that waits on
 * RequestGuard, builds the server URL with UrlBuilder, rewrites it through HostResolver, appends
 * common parameters with WebUrlUtil, then opens an HttpsURLConnection. Unless Conf.examineFlag is
 * 1, the host of the unresolved URL goes into the Host header and is used for hostname
 * verification. The inner PinnedSocketFactory reads that header back to set SNI and verify the TLS
 * peer. A non-200 code or an exception calls UrlBuilder.onRequestFailed and then onError, but only
 * when a listener was given.
 */
package app.https;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import mobi.zendanix.integrate.game.Conf;

import org.json.JSONObject;

import smwl.callback.RequestSigner;
import smwl.util.TaskExecutor;
import smwl.log.Logger;
import smwl.log.LogUtil;

/**
 * HTTPS 请求框架
 */

public class HttpsRequester {

    /**
     * Lazily created shared instance; the class has no other state, so each request keeps its
     * connection and streams in the locals of its own Runnable.
     */
    private static HttpsRequester instance;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private HttpsRequester() {
    }

    /**
     * 获取单例实例
     */
    public static HttpsRequester getInstance() {
        // Created on the first call; later calls return that same object.
        if (instance == null) {
            instance = new HttpsRequester();
        }
        return instance;
    }

    /**
     * POST请求
     *
     * @param context  上下文
     * @param url      地址
     * @param params      键值对参数
     * @param listener 事件监听
     */
    public void post(final Context context, final String url, final JSONObject params, final RequestSigner listener) {
        // 异步执行请求
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Blocks the executor thread in awaitReady before any URL work, so a queued
                // request goes no further until RequestGuard lets it.
                RequestGuard.getInstance().awaitReady();

                // Declared outside the try so the finally block can release whatever was opened;
                // they stay null when an earlier step throws.
                HttpsURLConnection connection = null;
                BufferedWriter bufferedWriter = null;
                BufferedReader bufferedReader = null;
                // Starts as the raw url so that error messages still carry a URL if server URL
                // building or resolution throws.
                String urlString = url;
                try {
                    // Applied to the JSON body, which is serialized and written further down; the
                    // String overload below adds the common parameters to the URL itself.
                    WebUrlUtil.addCommonParams(context, params);

                    // Kept unresolved because getOriginalHost needs the address from before
                    // HostResolver rewrote it.
                    final String urlBase = UrlBuilder.toServerUrl(context, url); // 原始地址
                    // The resolved address is what logs and callbacks report as urlString.
                    urlString = HostResolver.getInstance().resolveUrl(urlBase, context);
                    String requestUrl = WebUrlUtil.addCommonParams(context, urlString);

                    Logger.log("【 HTTPS 】", "API 接口：" + requestUrl);
                    // 不打印 /Detect/report 的请求参数
                    if (!requestUrl.contains("/Detect/report?")) {
                        Logger.log("【 HTTPS 】", "请求参数：" + urlString + " = " + params.toString());
                    }

                    // The timing covers connect, TLS setup, writing the body and waiting for the
                    // response code.
                    long start = System.currentTimeMillis();

                    URL postUrl = new URL(requestUrl);
                    // The cast only holds for an https URL; a plain http URL makes it throw
                    // ClassCastException, which lands in the catch block and reaches the listener
                    // as onError.
                    connection = (HttpsURLConnection) postUrl.openConnection();
                    connection.setRequestMethod("POST");

                    if (Conf.examineFlag != 1) {
                        // SSL 主机名验证使用解析得到的主机名
                        final String host = HostResolver.getInstance().getOriginalHost(urlBase);
                        // With no original host, no Host header is set and the default verifier
                        // and SNI use the host from requestUrl.
                        if (host != null) {
                            connection.setRequestProperty("Host", host);
                            // Ignores the hostname argument, which may be a resolved address, and
                            // checks the certificate against the original host instead.
                            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    HostnameVerifier hv =
                                            HttpsURLConnection.getDefaultHostnameVerifier();
                                    return hv.verify(host, session);
                                }
                            };
                            connection.setHostnameVerifier(hostnameVerifier);
                        }
                    }

                    // Asks the server to close the connection after this response instead of
                    // keeping it alive.
                    connection.setRequestProperty("Connection", "close");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    // 20 * 1000 = 20000 ms; PinnedSocketFactory reuses this value for its own TCP
                    // connect and handshake.
                    connection.setConnectTimeout(20 * 1000); // 1、设置联网超时
                    connection.setReadTimeout(20 * 1000); // 2、等待响应超时
                    // A 3xx answer is therefore not HTTP_OK and goes down the error branch.
                    connection.setInstanceFollowRedirects(false); // 禁止3xx系列的重定向

                    if (Conf.examineFlag != 1) {
                        // The factory reads the Host header and timeout only when the socket is
                        // created, so both must be set before connect.
                        connection.setSSLSocketFactory(new PinnedSocketFactory(connection));
                        connection.connect(); // 建立连接
                    }

                    // When examineFlag is 1 there was no explicit connect, so getOutputStream
                    // connects with the connection's default socket factory.
                    bufferedWriter = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8")); // 注意编码格式为UTF-8
                    bufferedWriter.write(params.toString()); // 发送请求
                    bufferedWriter.flush();

                    // Blocks until the status line arrives or the 20000 ms read timeout expires.
                    int responseCode = connection.getResponseCode();

                    Logger.log("【 HTTPS 】", "HTTP POST: " + urlString + " response code[" + responseCode + "], spent time: " + (System.currentTimeMillis() - start) + "ms");

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();

                        // No charset is given here, so the platform default decodes the body,
                        // while the request was encoded as UTF-8.
                        bufferedReader = new BufferedReader(new InputStreamReader(is)); // 注意编码格式
                        StringBuilder response = new StringBuilder();
                        String inputLine;
                        // readLine drops line breaks, so a body "{\n\"a\":1\n}" reaches the
                        // listener as "{\"a\":1}".
                        while ((inputLine = bufferedReader.readLine()) != null) {
                            response.append(inputLine);
                        }
                        // The body is still read in full when there is no listener; it is just not
                        // logged or delivered.
                        if (listener != null) {
                            // 回调成功
                            Logger.log("【 HTTPS 】", "返回结果：" + urlString + " = " + response.toString());
                            // Only a URL ending in "/init" gets its response passed through
                            // LogUtil.mask; every other response is written to LogUtil as
                            // received.
                            if (urlString.endsWith("/init")) { // init接口的返回结果经 LogUtil.mask 处理后再记录
                                LogUtil.info("[url]=" + urlString + " [body]=" + String.valueOf(params) + " [response]=" + LogUtil.mask(response.toString()));
                            } else {
                                LogUtil.info("[url]=" + urlString + " [body]=" + String.valueOf(params) + " [response]=" + response);
                            }
                            listener.onFinish(response.toString());
                        }
                    } else {
                        // Covers every status other than 200, including redirects and 204.
                        if (listener != null) {
                            // 回调失败
                            UrlBuilder.onRequestFailed(context);
                            listener.onError("POST responseCode Error: " + responseCode + " url=" + urlString);
                            LogUtil.info("[url]=" + urlString + " [body]=" + String.valueOf(params) + " [response]=" + responseCode);
                            Logger.log("【 HTTPS 】", "!!! " + urlString + " 请求失败，状态码异常：responseCode = " + responseCode);

                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        // 回调失败
                        UrlBuilder.onRequestFailed(context);
                        listener.onError(e + " url=" + urlString);
                        Logger.log("【 Exception!!! 】", "!!! " + urlString + " 请求失败了", e);
                    }
                    e.printStackTrace();
                } finally {
                    // Writer first, then reader, then disconnect; if one close throws, the later
                    // steps in this block are skipped.
                    try {
                        if (bufferedWriter != null) {
                            bufferedWriter.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * GET请求
     *
     * @param context  上下文
     * @param url      地址
     * @param listener 事件监听
     */
    public void get(final Context context, final String url, final RequestSigner listener) {
        // 异步执行请求
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Same gate as POST: the worker thread waits here before building the URL.
                RequestGuard.getInstance().awaitReady();

                HttpsURLConnection connection = null;
                BufferedReader bufferedReader = null;
                String urlString = url;
                try {
                    // GET has no body, so common parameters are only appended to the URL on the
                    // next lines.
                    final String urlBase = UrlBuilder.toServerUrl(context, url);
                    urlString = HostResolver.getInstance().resolveUrl(urlBase, context);
                    String requestUrl = WebUrlUtil.addCommonParams(context, urlString);

                    Logger.log("【 HTTPS 】", "GET API 接口：" + requestUrl);

                    long start = System.currentTimeMillis();
                    URL getUrl = new URL(requestUrl);

                    connection = (HttpsURLConnection) getUrl.openConnection();
                    connection.setRequestMethod("GET");
                    // No setDoOutput, so nothing may be written; the request is the URL alone.
                    connection.setDoInput(true);
                    connection.setUseCaches(false);

                    if (Conf.examineFlag != 1) {
                        // SSL 主机名验证使用解析得到的主机名
                        final String host = HostResolver.getInstance().getOriginalHost(urlBase);
                        if (host != null) {
                            connection.setRequestProperty("Host", host);
                            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    HostnameVerifier hv =
                                            HttpsURLConnection.getDefaultHostnameVerifier();
                                    return hv.verify(host, session);
                                }
                            };
                            connection.setHostnameVerifier(hostnameVerifier);
                        }
                    }

                    connection.setRequestProperty("Connection", "close");
                    connection.setConnectTimeout(20 * 1000); // 1、设置联网超时
                    connection.setReadTimeout(20 * 1000); // 2、等待响应超时
                    connection.setInstanceFollowRedirects(false); // 禁止3xx系列的重定向

                    // Same condition as the Host handling above: pinning and explicit connect only
                    // happen when examineFlag is not 1.
                    if (Conf.examineFlag != 1) {
                        connection.setSSLSocketFactory(new PinnedSocketFactory(connection));
                        connection.connect(); // 建立连接
                    }

                    int responseCode = connection.getResponseCode();

                    // The elapsed time is only computed and logged when Logger.debug is set. POST logs
                    // its timing unconditionally.
                    if (Logger.debug) {
                        long end = System.currentTimeMillis();
                        Logger.log("【 HTTPS 】", "HTTP GET: " + urlString + " response code[" + responseCode + "], spent time: " + (end - start) + "ms");
                    }

                    // The body is decoded with the platform default charset and joined without
                    // line breaks, as in post.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();

                        bufferedReader = new BufferedReader(new InputStreamReader(is)); // 注意编码格式
                        StringBuilder response = new StringBuilder();
                        String inputLine;
                        while ((inputLine = bufferedReader.readLine()) != null) {
                            response.append(inputLine);
                        }
                        // Unlike post, the response is logged only under Logger.debug and nothing
                        // is written to LogUtil.
                        if (listener != null) {
                            // 回调成功
                            if (Logger.debug) {
                                Logger.log("【 HTTPS 】", "GET 返回结果：" + urlString + " = " + response.toString());
                            }
                            listener.onFinish(response.toString());
                        }
                    } else {
                        // Non-200 codes reach the listener as "GET responseCode Error: <code>
                        // url=<urlString>".
                        if (listener != null) {
                            // 回调失败
                            UrlBuilder.onRequestFailed(context);
                            listener.onError("GET responseCode Error: " + responseCode + " url=" + urlString);
                            Logger.log("【 HTTPS 】", "!!! " + urlString + " GET 请求失败，状态码异常：responseCode = " + responseCode);

                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        // 回调失败
                        UrlBuilder.onRequestFailed(context);
                        listener.onError(e + " url=" + urlString);
                        Logger.log("【 Exception!!! 】", "!!! " + urlString + " GET 请求失败了", e);
                    }
                    e.printStackTrace();
                } finally {
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * {@link SSLSocketFactory} that layers an SSL socket over the address of the given
     * plain socket, using the connection's "Host" request property (when set) as the
     * hostname for SNI and hostname verification.
     */
    class PinnedSocketFactory extends SSLSocketFactory {
        /**
         * Read at socket creation time for its Host request property and connect timeout, so the
         * factory belongs to exactly this connection.
         */
        private HttpsURLConnection connection;

        public PinnedSocketFactory(HttpsURLConnection connection) {
            this.connection = connection;
        }

        /**
         * Return empty lists; createSocket below never consults them and only sets enabled
         * protocols.
         */
        @Override
        public String[] getDefaultCipherSuites() {
            return new String[0];
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return new String[0];
        }

        @Override
        public Socket createSocket() {
            // A plain unconnected socket: the connection connects it and hands it to the method below.
            return new Socket();
        }

        @Override
        public Socket createSocket(Socket socket, String requestedHost, int port, boolean autoClose) throws IOException {
            String hostVal = connection.getRequestProperty("Host");
            if (hostVal != null) {
                requestedHost = hostVal;
            }
            // Only the remote address is taken from the plain socket; a fresh TCP connection to
            // that address and the given port is opened below.
            InetAddress address = socket.getInetAddress();
            if (autoClose) {
                // the plain socket is no longer needed
                socket.close();
            }
            // The connection's connect timeout bounds both the new connect and the handshake.
            int timeout = connection.getConnectTimeout();
            // getDefault(timeout) sets the handshake timeout, and the same value bounds the TCP
            // connect, so a 20000 ms connect timeout covers each step.
            SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(timeout);
            // Created unconnected so that connect can be given the timeout explicitly.
            SSLSocket ss = (SSLSocket) sf.createSocket();
            ss.connect(new InetSocketAddress(address, port), timeout);
            // Enables every protocol version the socket supports instead of the socket's default
            // subset.
            String[] protocols = ss.getSupportedProtocols();
            ss.setEnabledProtocols(protocols);
            // SNI must be set before the handshake, which getSession starts on the next line.
            sf.setHostname(ss, requestedHost);  // SNI

            // getSession runs the handshake if it has not run yet, so the peer certificate is
            // available to the verifier.
            SSLSession s = ss.getSession();
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            // Verification happens here as well as in the connection's verifier; a mismatch closes
            // the socket and throws, which post and get report through onError.
            boolean correctHost = hv.verify(requestedHost, s);
            if (!correctHost) {
                ss.close();
                throw new SSLPeerUnverifiedException("Cannot verify hostname: " + requestedHost);
            }

            // Logs the negotiated protocol, peer host and cipher suite once verification has
            // passed.
            Logger.log("Established " + s.getProtocol() + " connection with " + s.getPeerHost() + " using " + s.getCipherSuite());
            return ss;
        }

        @Override
        public Socket createSocket(String host, int port) {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) {
            return null;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress address, int port,
                                   InetAddress localAddress, int localPort) {
            return null;
        }
    }
}
