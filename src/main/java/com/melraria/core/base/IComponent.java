package com.melraria.core.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * A plugin that PluginFactory creates and initialises with the game activity.
 */
public interface IComponent {

    void u7Init(Activity activity, Bundle savedInstanceState);
}
