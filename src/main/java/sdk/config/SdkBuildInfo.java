/*
 * Compile-time build constants: debug off, release build type, package name and SDK version.
 */
package sdk.config;

public final class SdkBuildInfo {
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "mobi.zendanix.tj.sdk";

    public static final String BUILD_TYPE = "release";

    public static final String SDK_VERSION = "2.2.0";
}
