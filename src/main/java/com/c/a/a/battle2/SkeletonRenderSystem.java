/*
 * Draws the Spine skeletons of positioned, animated entities in depth order. It keeps its own
 * list, sorted by DepthComparator in inserted and pruned in removed, and draws everything in
 * begin, so process is empty. setup must run before the first frame to supply the camera, batch,
 * renderer and default shader.
 */
package com.c.a.a.battle2;

import com.artemis.Aspect;
import com.artemis.systems.EntityProcessingSystem;
import com.artemis.Entity;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.SpineCache;
import com.game.defense.core.component.AnimationComponent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.CameraProvider;
import com.privodex.game.core.Renderable;
import com.privodex.game.motion.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SkeletonRenderSystem extends EntityProcessingSystem implements Renderable {

	private Camera camera;
	private SpriteBatch batch;
	private ShaderProgram defaultShader;
	private ShaderProgram currentShader;
	private SkeletonRenderer<SpriteBatch> batchPool;
	GameController gameData;

	/**
	 * Calls setShader only when the needed shader differs from the batch's current one: the
	 * component's own shader if set, otherwise the default captured in setup.
	 */
	private void applyShader(AnimationComponent animation) {
		currentShader = batch.getShader();
		if (animation.shader != null) {
			if (animation.shader != currentShader) {
				currentShader = animation.shader;
				batch.setShader(currentShader);
			}
		} else if (currentShader != defaultShader) {
			currentShader = defaultShader;
			batch.setShader(currentShader);
		}
	}

	@Override
	public void setup(CameraProvider cameraProvider) {
		camera = cameraProvider.getCamera();
		if (batch != null) {
			batch.dispose();
		}
		batch = new SpriteBatch();
		batchPool = new SkeletonRenderer<SpriteBatch>();
		batchPool.setPremultipliedAlpha(false);
		// keep track of the default shader
		this.defaultShader = batch.getShader();
	}
	
	public SkeletonRenderSystem() {
		super(Aspect.getAspectForAll(Position.class, AnimationComponent.class));
	}

	@Override
	protected void begin() {
		super.begin();
		batch.begin();
		batch.setProjectionMatrix(camera.combined);

		final int size = entities.size();
		for (int i = 0; i < size; i++) {
			Entity entity = entities.get(i);

			Position position = ResourceRegistry.position.get(entity);
			AnimationComponent animation = ResourceRegistry.dropGroup.get(entity);
			// Only components with visible set to false are placed at their Position, flipped,
			// transformed and drawn; because of list order, later entries paint over earlier ones.
			if (!animation.visible) {
				animation.skeletonData.setPosition(position.x, position.y);
				animation.skeletonData.setFlipX(animation.flipX);
				animation.skeletonData.updateWorldTransform();
				this.applyShader(animation);
				this.batchPool.draw(this.batch, animation.skeletonData);
			}
		}

		batch.end();
	}

	@Override
	protected void process(Entity entity) {
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		this.gameData = ServiceLocator.get().getInstance(GameController.class);
	}
	
	@Override
	protected void inserted(Entity entity) {
		super.inserted(entity);
		// The skeleton is prepared through SpineCache before the entity joins the list and the
		// list is re-sorted; a sort failure is only printed, and drawing then uses the list as it
		// stands.
		ServiceLocator.get().getInstance(SpineCache.class).updateSkeleton((com.ecs.Engine) world, entity);
		entities.add(entity);

		try {
			Collections.sort(entities, depthOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void removed(Entity entity) {
		super.removed(entity);
		entities.remove(entity);
	}

	private Comparator<Entity> depthOrder = new DepthComparator(this);
	ArrayList<Entity> entities = new ArrayList<Entity>();

	/**
	 * The list is otherwise sorted only on insertion, so this is needed after a component's layer
	 * or skeletonName changes; Collections.sort is stable, so entries with equal keys keep their
	 * insertion order.
	 */
	public void sortEntities() {
		try {
			Collections.sort(entities, depthOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
