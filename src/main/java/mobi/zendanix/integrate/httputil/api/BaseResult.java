package mobi.zendanix.integrate.httputil.api;

/**
 * 接口返回的公共部分 {code, msg}。data 由各接口的 Results 自己声明（类型各不相同，这里不能再声明）。
 */
public class BaseResult {
    /** 1 为成功 */
    public int code;
    public String msg;

    public boolean isSuccess() {
        return code == 1;
    }
}
