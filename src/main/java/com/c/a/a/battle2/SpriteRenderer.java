/*
 * Draws each entity that has a TextComponent and Position as text through one SpriteBatch, using
 * the camera from setup. setup must run before any batch begins; beginBatch and endBatch bracket
 * the per-entity draws, and the entities are re-sorted by font whenever one is added. Text with
 * duration -1 is drawn at its color alpha times alpha, while timed text fades as TimedSystem
 * advances progress.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.artemis.Aspect;
import com.artemis.Entity;
import com.ecs.systems.IteratingSystem;
import com.privodex.game.core.CameraProvider;
import com.privodex.game.core.Mappers;
import com.privodex.game.core.Renderable;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.TextComponent;

import java.util.Comparator;

public class SpriteRenderer extends IteratingSystem implements Renderable {
    SpriteBatch batch;
    Camera camera;
    Comparator<Entity> depthComparator = new FontComparator(this);

    public SpriteRenderer() {
        super(Aspect.getAspectForAll(TextComponent.class, Position.class));
    }

    @Override
    public void setup(CameraProvider provider) {
        camera = provider.getCamera();
        if (batch != null) {
            // Disposes a previous batch so that repeated setup calls do not leak it.
            batch.dispose();
        }
        batch = new SpriteBatch();
    }

    @Override
    protected void beginBatch() {
        batch.begin();
        batch.setProjectionMatrix(camera.combined);
    }

    @Override
    protected void endBatch() {
        batch.end();
    }
    @Override
    protected void onEntityAdded(Entity e) {
        super.onEntityAdded(e);

        getEntities().sort(depthComparator);
    }

    @Override
    protected void updateEntity(Entity entity) {
        Position p = Mappers.positionMapper.get(entity);
        TextComponent sprite = Mappers.textMapper.get(entity);

        int px = (int) p.x;
        int py = (int) p.y;

        if (sprite.duration == -1) {
            if (sprite.font != null && sprite.text != null) {

                sprite.font.setColor(sprite.color.r, sprite.color.g, sprite.color.b,
                        sprite.color.a * sprite.alpha);
                sprite.font.draw(batch, sprite.text, px,  py);
                // Restores white because the font object may be shared by other entities drawn
                // after this one.
                sprite.font.setColor(1, 1, 1, 1);
            }
        } else {
            if (sprite.font != null && sprite.text != null) {
                // Timed text ignores color.a: its alpha is pow5Out(1 - progress) × alpha, which
                // stays high and drops late, e.g. progress 0.5 gives about 0.97 and 0.9 about
                // 0.41.
                sprite.font.setColor(sprite.color.r, sprite.color.g, sprite.color.b,
                        Interpolation.pow5Out.apply(1f - sprite.progress) * sprite.alpha);
                sprite.font.draw(batch, sprite.text, px, py);
                sprite.font.setColor(1, 1, 1, 1);
            }
        }
    }
}
