/*
 * Shakes a camera around a given start point using a table of random values in [-1, 1) filled once
 * by the constructor. setShakeTime arms the effect, and applyShake, called each frame, counts it
 * down, blends neighbouring samples per axis and scales them by amplitude.
 */
package com.privodex.game.security;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class CameraShake {
    float elapsed = 0;
    float shakeTime = 0;

    int segments = 5;
    int samplesPerSegment = 35;
    float amplitude = 20f;

    boolean decayEnabled = true;

    int noiseLength = segments * samplesPerSegment;
    float[] noise = new float[noiseLength + 1];

    public CameraShake() {
        for (int i = 0; i < noiseLength; i++) {
            noise[i] = MathUtils.random() * 2f - 1f;
        }
    }

    public void setShakeTime(float shakeTime) {
        this.shakeTime = shakeTime;
    }

    public void applyShake(float delta, Camera camera, Vector2 shakeStartPosition) {
        elapsed += delta;
        elapsed = elapsed > segments ? elapsed - segments : elapsed;

        if (shakeTime > 0) {
            shakeTime -= delta;

            float posX, posY, alpha;

            // interpolate between neighbouring noise samples
            float sample = elapsed * samplesPerSegment;
            int i = (int) sample % noiseLength;
            int next = (i + 1) % noiseLength;
            int next2 = (i + 2) % noiseLength;
            // Example: sample 12.4 gives i 12 and alpha 0.4, so posX = 0.4 * noise[12] + 0.6 *
            // noise[13]; posY uses the pair one index later.
            alpha = sample - (int) sample;
            posX = noise[i] * alpha + noise[next] * (1 - alpha);
            posY = noise[next] * alpha + noise[next2] * (1 - alpha);

            // With decay on, min(shakeTime, 1) keeps full strength until the last second; with
            // 0.25 left the offset is at most 20 * 0.25 = 5 units.
            camera.position.x = shakeStartPosition.x + posX * amplitude * (decayEnabled ? Math.min(shakeTime, 1.0f) : 1);
            camera.position.y = shakeStartPosition.y + posY * amplitude * (decayEnabled ? Math.min(shakeTime, 1.0f) : 1);

            camera.update();
        }
    }
}
