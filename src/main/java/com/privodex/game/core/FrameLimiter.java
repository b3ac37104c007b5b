package com.privodex.game.core;

import com.badlogic.gdx.Gdx;

import javax.inject.Singleton;

/**
 * The frame rate the game runs at: the battle HUD lowers it after 30 s without input (power
 * saving) and raises it again on the next input.
 */
@Singleton
public class FrameLimiter {
    private float frameRate = 60f;
    private boolean powerSaving;

    public void setFrameRate(float frameRate) {
        if (this.frameRate != frameRate && Gdx.graphics != null) {
            Gdx.graphics.setForegroundFPS((int) frameRate);
        }
        this.frameRate = frameRate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public void setPowerSaving(boolean powerSaving) {
        this.powerSaving = powerSaving;
    }

    public boolean isPowerSaving() {
        return powerSaving;
    }
}
