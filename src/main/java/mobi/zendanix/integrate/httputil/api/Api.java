package mobi.zendanix.integrate.httputil.api;

import android.content.Context;

import smwl.callback.ApiCallback;

/**
 * 接口请求
 *
 * @param <P> 请求参数
 * @param <R> 返回结果
 */
public interface Api<P, R> {
    void request(Context context, P params, ApiCallback<P, R> callback);
}
