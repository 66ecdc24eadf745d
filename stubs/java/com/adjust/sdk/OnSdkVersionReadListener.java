// Stand-in for the Adjust SDK's OnSdkVersionReadListener: not the real library.
package com.adjust.sdk;

public interface OnSdkVersionReadListener {
    void onSdkVersionRead(String sdkVersion);
}
