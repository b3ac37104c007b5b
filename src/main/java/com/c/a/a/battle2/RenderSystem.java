/*
 * Draws the TrailRenderer every frame, whether or not any entities match, because checkProcessing
 * always returns true. TargetComponent entities serve as one-shot removal requests: on insertion,
 * their target is removed from the renderer and the request entity is deleted. setup must run
 * before any processing or insertion, since it creates the renderer and sets the camera.
 */
package com.c.a.a.battle2;

import com.artemis.ComponentMapper;
import com.badlogic.gdx.graphics.Camera;
import com.game.defense.core.component.TargetComponent;
import com.c.a.a.effect.TrailRenderer;
import com.privodex.game.core.CameraProvider;
import com.privodex.game.core.Renderable;

public class RenderSystem extends com.artemis.EntitySystem implements Renderable {

	Camera camera;
	TrailRenderer renderer;
	ComponentMapper<TargetComponent> entityMapper;

	public RenderSystem() {
		super(com.artemis.Aspect.getAspectForAll(TargetComponent.class));
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	protected void processEntities(com.artemis.utils.ImmutableBag<com.artemis.Entity> entities) {
		renderer.render(camera, world.delta);
	}

	@Override
	public void setup(CameraProvider cameraProvider) {
		this.camera = cameraProvider.getCamera();
		this.renderer = new TrailRenderer();
	}

	@Override
	protected void initialize() {
		super.initialize();
		entityMapper = world.getMapper(TargetComponent.class);
	}

	@Override
	protected void inserted(com.artemis.Entity e) {
		super.inserted(e);
		entityMapper.get(e).target.removeFrom(renderer);
		e.deleteFromWorld();
	}
}
