/*
 * Draws red outline shapes for entities that have a shape component. The system is passive, so the
 * world's update does not run it, and it draws only when its process is called directly. setup
 * must supply the camera and initialize must create the ShapeRenderer before the first pass,
 * because begin uses both. Each pass opens a Line-type renderer with the camera's combined matrix,
 * draws every entity, and closes the renderer in end.
 */
package com.privodex.game.system;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.privodex.game.core.CameraProvider;
import com.privodex.game.core.Mappers;
import com.privodex.game.core.Renderable;
import com.privodex.game.motion.ComponentShape;
import com.privodex.game.motion.Position;

public class ShapeRenderSystem extends EntitySystem implements Renderable {
    ShapeRenderer shapeRenderer;
    Camera camera;

    public ShapeRenderSystem() {
        super(Aspect.getAspectForAll(ComponentShape.class));
        setPassive(true);
    }

    @Override
    protected boolean checkProcessing() {
        // Returns true so a pass always runs its begin, draw and end steps whenever it is invoked.
        return true;
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        int size = entities.size();
        for (int i = 0; i < size; ++i) {
            Entity entity = entities.get(i);
            ComponentShape shapeComponent = Mappers.shape.get(entity);
            // Position is read without a check, so every shape entity must also have a Position.
            Position position = Mappers.position.get(entity);
            // type 1 is a circle, type 2 a centred rectangle
            if (shapeComponent.type == 1) {
                shapeRenderer.circle(position.x, position.y, shapeComponent.radius);
            } else if (shapeComponent.type == 2) {
                // Example: width 40 and height 20 at (100, 100) draw from (80, 90), which centres
                // the box on the position.
                shapeRenderer.rect(position.x - (shapeComponent.width / 2.0f), position.y - (shapeComponent.height / 2.0f), shapeComponent.width, shapeComponent.height);
            }
        }
    }

    @Override
    public void setup(CameraProvider cameraProvider) {
        camera = cameraProvider.getCamera();
    }

    @Override
    protected void begin() {
        super.begin();
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
    }

    @Override
    protected void end() {
        super.end();
        shapeRenderer.end();
    }

    @Override
    public void initialize() {
        super.initialize();
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setColor(Color.RED);
    }
}
