/*
 * Makes the content actor for a tab index when TabView first needs it.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface TabFactory {
    Actor createActor(int index);
}
