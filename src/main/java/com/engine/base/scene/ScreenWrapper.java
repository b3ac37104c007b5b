package com.engine.base.scene;

/**
 * A scene that stands in front of another one for a while (a transition); dialogs go to the base
 * scene instead.
 */
public interface ScreenWrapper {

    Scene getBaseScreen();
}
