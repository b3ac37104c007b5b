package com.privodex.game.core;

import com.badlogic.gdx.graphics.Camera;

/** Hands the game camera to the render systems. */
public interface CameraProvider {
    Camera getCamera();
}
