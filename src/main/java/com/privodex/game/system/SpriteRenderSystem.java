/*
 * Base class for sprite drawing. It keeps its own list of matched entities, sorted by the
 * draw-order comparator, and draws them through one SpriteBatch, changing shader or blend mode
 * only when one sprite differs from the one before it. The list is sorted only when an entity is
 * inserted, so a later change to a sprite's layer, shader or texture does not reorder it. setup
 * must run first to create the batch and record its default shader, and begin and end open and
 * close the batch only when the list is non-empty.
 */
package com.privodex.game.system;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.privodex.game.core.CameraProvider;
import com.privodex.game.core.Mappers;
import com.privodex.game.core.Renderable;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class SpriteRenderSystem extends EntitySystem implements Renderable {
    Camera camera;
    SpriteBatch batch;
    ShaderProgram defaultShader;
    ShaderProgram currentShader;
    /**
     * Tracks whether the batch is set to additive blending, so the blend function changes only
     * when a sprite switches modes.
     */
    boolean blendingEnabled;
    /**
     * Scratch region reused for every draw, so that flipping it never changes the sprite's own
     * region.
     */
    TextureRegion region = new TextureRegion();
    ArrayList<Entity> items = new ArrayList<Entity>();
    private Comparator<Entity> comparator = new DrawOrderComparator(this);

    public SpriteRenderSystem(Aspect aspect) {
        super(aspect);
    }

    private void applyShader(ComponentSprite spriteComponent) {
        // The batch's shader is read again each time, so the comparison uses whichever shader is
        // actually set.
        currentShader = batch.getShader();
        if (spriteComponent.shader != null) {
            if (spriteComponent.shader != currentShader) {
                currentShader = spriteComponent.shader;
                batch.setShader(currentShader);
            }
        } else {
            if (currentShader != defaultShader) {
                currentShader = defaultShader;
                batch.setShader(currentShader);
            }
        }
    }

    @Override
    protected boolean checkProcessing() {
        return true;
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        // Draws from the sorted list instead of the bag passed in, so the drawing order follows
        // the comparator.
        int size = items.size();
        for (int i = 0; i < size; ++i) {
            drawEntity(items.get((i)));
        }
    }

    @Override
    public void setup(CameraProvider cameraProvider) {
        camera = cameraProvider.getCamera();
        // Disposes any earlier batch, so calling setup again does not leave the old batch's
        // resources in use.
        if (batch != null) {
            batch.dispose();
        }
        batch = new SpriteBatch();
        defaultShader = batch.getShader();
    }

    @Override
    protected void begin() {
        if (items.size() > 0) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
        }
    }

    @Override
    protected void end() {
        if (items.size() > 0) {
            batch.end();
        }
    }

    @Override
    protected void inserted(Entity e) {
        // The subclass hook runs before the entity joins the list and the sort.
        onEntityAdded(e);
        items.add(e);
        try {
            // Sort exceptions are printed instead of thrown, so the insertion still completes.
            Collections.sort(items, comparator);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void removed(Entity e) {
        super.removed(e);
        items.remove(e);
    }

    protected void drawEntity(Entity entity) {
        Position position = Mappers.position.get(entity);
        ComponentSprite spriteComponent = Mappers.sprite.get(entity);
        // Hidden sprites and sprites without a texture are skipped before any batch state changes.
        if (spriteComponent.region.getTexture() == null || spriteComponent.hidden) {
            return;
        }
        applyShader(spriteComponent);
        region.setRegion(spriteComponent.region);
        batch.setColor(spriteComponent.red, spriteComponent.green, spriteComponent.blue, spriteComponent.alpha);
        if (spriteComponent.flipX || spriteComponent.flipY) {
            region.flip(spriteComponent.flipX, spriteComponent.flipY);
        }
        int regW = spriteComponent.useRegionSize ? region.getRegionWidth() : spriteComponent.width;
        int regH = spriteComponent.useRegionSize ? region.getRegionHeight() : spriteComponent.height;
        float x;
        float y;
        // low nibble of the alignment selects the horizontal anchor, the next one the vertical anchor
        switch (spriteComponent.align & 0xf) {
            case 2:
                x = position.x - (regW / 2);
                break;
            case 4:
                x = position.x - regW;
                break;
            default:
                x = position.x;
        }
        // Example: align 0x22 with a 64x32 region at (100, 100) gives x = 68 and y = 84; the
        // integer division rounds an odd half-size down.
        switch (spriteComponent.align & 0xf0) {
            case 32:
                y = position.y - (regH / 2);
                break;
            case 64:
                y = position.y - regH;
                break;
            default:
                y = position.y;
        }
        if (spriteComponent.additive) {
            if (!blendingEnabled) {
                // GL_ONE as the destination factor adds the sprite onto what is already drawn, and
                // the else branch restores standard alpha blending.
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                blendingEnabled = true;
            }
        } else {
            if (blendingEnabled) {
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                blendingEnabled = false;
            }
        }
        if (spriteComponent.useRegionSize) {
            // With the region size, scaling and rotation pivot on the region's centre; otherwise
            // they pivot on the sprite's own origin.
            batch.draw(region, x, y, regW / 2, regH / 2, regW, regH, spriteComponent.scaleX, spriteComponent.scaleY, spriteComponent.rotation);
        } else {
            batch.draw(region, x, y, spriteComponent.originX, spriteComponent.originY, regW, regH, spriteComponent.scaleX, spriteComponent.scaleY, spriteComponent.rotation);
        }
    }

    /**
     * Called for each new entity before it is added to the draw list and sorted.
     */
    protected abstract void onEntityAdded(Entity entity);
}
