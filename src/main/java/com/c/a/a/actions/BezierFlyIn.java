/*
 * Flies the entity along a three-point Bezier curve from its current position to a fixed spot at
 * horizontal screen centre in one second, eased with pow2Out, then dresses it for display. begin
 * builds the curve from the current Position, and apply samples the curve into a reused vector and
 * copies the result into Position. On completion, apply calls finish. It then adds a
 * DecorationComponent holding a "light_bg" decoration entity and a disabled RenderComponent on
 * layer 2 placed at the sprite's pivot. When DebugFlags.enabled is set, it also queues a pooled
 * Task aimed at self.
 */
package com.c.a.a.actions;

import com.ecs.PooledEvent;
import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.components.DecorationComponent;
import com.privodex.game.motion.Position;
import com.game.client.core.component.RenderComponent;
import com.privodex.game.core.GameConfig;
import com.privodex.game.data.SpriteDef;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;
import com.privodex.game.os.Task;

/**
 * Flies a unit onto the screen
 */
public class BezierFlyIn extends SceneAction {

    public static final int typeId = TypeIds.next();

    @SuppressWarnings("WeakerAccess")
    public BezierFlyIn() {
        type = typeId;
    }

    /**
     * Seconds since begin. Because the duration is fixed at one second, the progress is this value
     * clamped to 1.
     */
    private float elapsed;
    /**
     * Reused output for curve.valueAt, so sampling allocates no vector each frame.
     */
    private Vector2 point = new Vector2();
    private Bezier<Vector2> curve = new Bezier<>();

    /**
     * Half of GameConfig.screenWidth. It serves as the curve's end x and sets the control point's
     * x midway between the start x and it.
     */
    static final float halfScreen = GameConfig.screenWidth / 2;

    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        elapsed += delta;
        float time = 1f;
        float percent = Math.min(1f, elapsed / time);
        if (percent < 1f) {
            // pow2Out moves fast first and slows near the end. Example: a raw 0.5 becomes 0.75.
            percent = Interpolation.pow2Out.apply(percent);
            curve.valueAt(point, percent);
            Position position = ResourceRegistry.positions.get(self);
            position.x = point.x;
            position.y = point.y;
        } else {
            ComponentSprite sp = ResourceRegistry.componentSprites.get(self);

            GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);

            finish(engine, layerSortSystem, self, delta);

            // Add decorator
            DecorationComponent dc = engine.createComponent(DecorationComponent.class);
            self.addComponent(dc);
            SpriteDef spriteDef = profile.decorators.get("light_bg");
            Entity de = EntityFactory.createDecoration(engine, spriteDef, self, 0f, -20f, 400, 400);
            dc.add(spriteDef, de);

            RenderComponent rc = engine.createComponent(RenderComponent.class);
            // The sprite's pivot becomes the render component's x and y.
            rc.x = sp.pivotX;
            rc.y = sp.pivotY;
            rc.enabled = false;
            rc.layer = 2;
            // self is already in the world, so one changedInWorld call after both additions has
            // the world re-check it with the new DecorationComponent and RenderComponent.
            self.addComponent(rc).changedInWorld();

            if (DebugFlags.enabled) {
                Task task = PooledEvent.allocate(Task.class);
                task.target = self;
                engine.getSystem(EventDispatchSystem.class).enqueue(task);
            }
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        elapsed = 0f;
        Position position = ResourceRegistry.positions.get(self);
        // The control points are the start, a middle point at y 350 whose x is halfway between the
        // start x and halfScreen, and an end point at (halfScreen, 280). Example: with a screen
        // width of 800 and a start of (0, 100), they are (0,100), (200,350) and (400,280). The
        // curve bends toward the middle point but does not pass through it.
        curve.set(new Vector2(position.x, position.y), new Vector2((position.x + halfScreen) / 2, 350), new Vector2(halfScreen, 280));
    }
}
