package com.melraria.core;

/**
 * One action applied to a registered plugin (see PluginFactory.pluginRun).
 */
public interface CallRunner<T> {
    void run(T t);
}
