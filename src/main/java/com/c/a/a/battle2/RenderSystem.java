package com.c.a.a.battle2;

import com.a.d_2;
import com.badlogic.gdx.graphics.Camera;
import com.game.defense.core.component.TargetComponent;
import com.c.a.a.effect.TrailRenderer;
import com.privodex.game.core.CameraProvider;
import com.privodex.game.core.Renderable;

public class RenderSystem extends com.a.k implements Renderable {

	Camera camera;
	TrailRenderer renderer;
	d_2<TargetComponent> entityMapper;

	public RenderSystem() {
		super(com.a.a_2.e(TargetComponent.class));
	}

	@Override
	protected void a(com.a.d.b_2<com.a.f> entities) {
		// One call draws every trail; the entity list is not read here.
		renderer.render(camera, a.a);
	}

	@Override
	public void setup(CameraProvider cameraProvider) {
		this.camera = cameraProvider.getCamera();
		// The renderer exists only after setup, so drawing or removing an entity before that finds
		// it null.
		this.renderer = new TrailRenderer();
	}

	@Override
	protected void f() {
		super.f();
		entityMapper = a.c(TargetComponent.class);
	}

	@Override
	protected void f(com.a.f e) {
		super.f(e);
		// The entity's target is detached from this renderer before the e.e() call.
		entityMapper.a(e).target.removeFrom(renderer);
		e.e();
	}
}
