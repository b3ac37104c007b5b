package com.privodex.game.system;

import com.a.a_2;
import com.a.f;
import com.a.k;
import com.a.d.b_2;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.privodex.game.core.CameraProvider;
import com.privodex.game.core.Mappers;
import com.privodex.game.core.Renderable;
import com.privodex.game.motion.ComponentShape;
import com.privodex.game.motion.Position;

/**
 * Draws red outlines at each ComponentShape entity's Position.
 */
public class ShapeRenderSystem extends k implements Renderable {
    ShapeRenderer shapeRenderer;
    Camera camera;

    public ShapeRenderSystem() {
        super(a_2.e(ComponentShape.class));
        a(true);
    }

    @Override
    protected void a(b_2<f> entities) {
        int size = entities.b();
        for (int i = 0; i < size; ++i) {
            f entity = entities.a(i);
            ComponentShape shapeComponent = Mappers.shape.a(entity);
            Position position = Mappers.position.a(entity);
            // type 1 is a circle, type 2 a centred rectangle
            if (shapeComponent.type == 1) {
                shapeRenderer.circle(position.x, position.y, shapeComponent.radius);
            } else if (shapeComponent.type == 2) {
                // rect takes the lower-left corner, so half the size is subtracted to centre it.
                // For example, width 10 at x 50 starts at 45.
                shapeRenderer.rect(position.x - (shapeComponent.width / 2.0f), position.y - (shapeComponent.height / 2.0f), shapeComponent.width, shapeComponent.height);
            }
        }
    }

    @Override
    public void setup(CameraProvider cameraProvider) {
        camera = cameraProvider.getCamera();
    }

    @Override
    protected void b() {
        super.b();
        // The projection is refreshed on every pass, and setup must have run first or camera is
        // null.
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
    }

    @Override
    protected void d() {
        super.d();
        shapeRenderer.end();
    }

    @Override
    public void f() {
        super.f();
        // b() and d() use this renderer, so f() must run before them.
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setColor(Color.RED);
    }
}
