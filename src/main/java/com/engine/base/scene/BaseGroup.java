package com.engine.base.scene;

/**
 * Base of the bars and huds that a scene adds as one of its layers.
 */
public class BaseGroup extends Layer {
}
