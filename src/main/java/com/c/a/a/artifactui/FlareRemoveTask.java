/*
 * Runs when a flare's movement ends: detaches that flare image from its parent and plays the forge
 * sound through the injected MusicManager.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.c.a.a.assets.MusicManager;
import com.framework.core.service.ServiceLocator;

class FlareRemoveTask implements Runnable {
	final FlareLayer flareLayer;
    private final Image  image;

    FlareRemoveTask(FlareLayer aFlareLayer, Image aImage) {
    	this.flareLayer = aFlareLayer;
        this.image = aImage;
    }

    @Override
    public void run() {
        this.image.remove();
        MusicManager musicManager = ServiceLocator.getInjector().getInstance(MusicManager.class);
        musicManager.playSound("sfx_forge_dragonball.mp3");
    }
}
