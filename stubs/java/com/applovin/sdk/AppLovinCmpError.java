// Stand-in for AppLovin's AppLovinCmpError: not the real library.
package com.applovin.sdk;

public class AppLovinCmpError {

    private final String message;

    AppLovinCmpError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AppLovinCmpError{message=" + message + "}";
    }
}
