package com.melraria.core.base;

/**
 * The game activity: receives messages for the game and closes it.
 */
public interface IUnityPlayer {

    void UnitySendMessage(String gameObject, String method, String message);

    void GameQuit();
}
