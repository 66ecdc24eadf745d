/*
 * A singleton gate that every request passes before sending; awaitReady() returns at once because
 * it has nothing to wait for.
 */
package app.https;

/**
 * 每个请求发出前的关卡（HttpsRequester 在后台线程里第一个调用）。
 * 目前没有需要等待的启动步骤，直接放行；不能抛异常，也不能无限等待。
 */
public class RequestGuard {
    private static final RequestGuard INSTANCE = new RequestGuard();

    public static RequestGuard getInstance() {
        return INSTANCE;
    }

    public void awaitReady() {
    }
}
