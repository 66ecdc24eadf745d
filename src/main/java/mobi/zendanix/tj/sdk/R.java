package mobi.zendanix.tj.sdk;

/**
 * 提供一个空的R，供SDK内部引用资源ID。
 */
public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 0x7f100040;

        private string() {}
    }
}
