// Stand-in for the Adjust SDK's LogLevel: not the real library.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, INFO
}
