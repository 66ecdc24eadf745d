package smwl.callback;

/**
 * 接口请求结果回调（BaseApi.request），在主线程回调。
 *
 * @param <P> 请求参数类型
 * @param <R> 返回结果类型
 */
public interface ApiCallback<P, R> {
    void onSuccess(R result);

    void onError(int errorCode, String errorMsg);
}
