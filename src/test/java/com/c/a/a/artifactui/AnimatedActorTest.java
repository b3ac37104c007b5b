package com.c.a.a.artifactui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.AnimationListener;
import com.c.a.a.assets.AnimationStateHolder;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle2.SkeletonRenderSystem;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.game.data.MonsterData;
import com.game.defense.core.component.AnimationComponent;
import com.privodex.game.motion.Position;

import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shipped placeholder skeletons (spine/*.json + .atlas, named in skeleton_res) loaded through
 * SpineCache as the game loads them, posed, animated and drawn by AnimatedActor and by the battle
 * world's SkeletonRenderSystem.
 */
public class AnimatedActorTest {

	static MainGame game;

	@BeforeClass
	public static void start() throws Exception {
		game = HeadlessGdx.startGame("skeleton");
		HeadlessGdx.awaitLoaded();
		HeadlessGdx.onApp(() -> game.enterGame());
	}

	/** Records the vertices of each region drawn. */
	static class RecordingBatch extends SpriteBatch {
		final Array<float[]> drawn = new Array<float[]>();
		final Array<Texture> textures = new Array<Texture>();

		@Override
		public void draw(Texture texture, float[] vertices, int offset, int count) {
			float[] copy = new float[count];
			System.arraycopy(vertices, offset, copy, 0, count);
			drawn.add(copy);
			textures.add(texture);
		}
	}

	/** The dragon of the dragon info dialog: it idles, its root bone bounces, and it is drawn at its offset. */
	@Test
	public void dragonAsTheInfoDialogBuildsItIdlesAndIsDrawnFromTheShippedAtlas() {
		HeadlessGdx.onApp(() -> {
			AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
			AnimationStateData data = ServiceLocator.get().getInstance(SpineCache.class).getActor("Butterfly_dragon");
			AnimatedActor dragon = new AnimatedActor(assets.batches, new Skeleton(data.getSkeletonData()), new AnimationStateHolder(data));
			dragon.getState().setAnimation(0, "idle", true);
			dragon.setOffset(60.0F, 53.0F);
			dragon.setPosition(100, 50);

			dragon.act(0.125f);
			// Half way to the 0.25 s key of the placeholder's idle: scale 1 -> 1.08.
			assertEquals(1.04f, dragon.getModel().findBone("body").getScaleX(), 0.001f);

			RecordingBatch batch = new RecordingBatch();
			dragon.draw(batch, 0.5f);
			assertEquals(1, batch.drawn.size);
			assertSame(assets.getAtlas("spine/dragon.atlas").getTextures().first(), batch.textures.first());
			float[] quad = batch.drawn.first();
			float left = Math.min(quad[0], quad[5]), right = Math.max(quad[10], quad[15]);
			// The 120 px body, widened by the pose, centred on the position plus the offset.
			assertEquals(120 * 1.04f, right - left, 0.01f);
			assertEquals(160f, (left + right) / 2, 0.01f);
			Color drawnColor = new Color();
			Color.abgr8888ToColor(drawnColor, quad[2]);
			assertEquals(0.5f, drawnColor.a, 0.01f);
			assertEquals(1f, dragon.getModel().getColor().a, 0f);
		});
	}

	/** The hit event of the dragon's attack1 (the attack it plays most) reaches a listener with the state that fired it. */
	@Test
	public void attackEventReachesListenersWithTheirState() {
		HeadlessGdx.onApp(() -> {
			AnimationStateData data = ServiceLocator.get().getInstance(SpineCache.class).getActor("Butterfly_dragon");
			AnimationStateHolder state = new AnimationStateHolder(data);
			AnimatedActor dragon = new AnimatedActor(ServiceLocator.get().getInstance(AssetLoader.class).batches, new Skeleton(data.getSkeletonData()), state);
			state.setAnimation(0, "attack1", false);
			Object[] heard = new Object[2];
			state.addListener(new AnimationListener() {
				public void onStart(TrackEntry entry, AnimationStateHolder s) {
				}

				public void onInterrupt(TrackEntry entry, AnimationStateHolder s) {
				}

				public void onEnd(TrackEntry entry, AnimationStateHolder s) {
				}

				public void onDispose(TrackEntry entry, AnimationStateHolder s) {
				}

				public void onComplete(TrackEntry entry, AnimationStateHolder s) {
				}

				public void onEvent(TrackEntry entry, Event event, AnimationStateHolder s) {
					heard[0] = s;
					heard[1] = event.getData().getName() + event.getInt();
				}
			});
			dragon.act(0.2f);
			assertNull(heard[0]);
			dragon.act(0.1f);
			assertSame(state, heard[0]);
			assertEquals("hit1", heard[1]);
		});
	}

	/**
	 * A monster spawned by EntityFactory in the battle world: SkeletonRenderSystem loads its
	 * skeleton scaled to the monster's size, the world's steps advance it, and each frame draws it
	 * once, at its position.
	 */
	@Test
	public void entityFromEntityFactoryIsAnimatedAndDrawnByTheSkeletonRenderSystem() {
		int[] indices = new int[1];
		HeadlessGdx.onApp(() -> {
			GL20 gl = Gdx.gl20;
			Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
					(proxy, method, args) -> {
						if (method.getName().equals("glDrawElements")) {
							indices[0] += (Integer) args[1];
						}
						return method.invoke(gl, args);
					});
		});
		HeadlessGdx.onApp(() -> {
			GameController controller = ServiceLocator.get().getInstance(GameController.class);
			SkeletonRenderSystem renderer = controller.container.getSystem(SkeletonRenderSystem.class);
			MonsterData monster = ServiceLocator.get().getInstance(GameProfile.class).monsters.get(1);
			Entity monsterEntity = EntityFactory.createMonsterSpawn(controller.container, 1220f, monster, 1, 1);
			controller.update(0.1f);
			AnimationComponent animation = ResourceRegistry.dropGroup.get(monsterEntity);
			assertEquals("move", animation.getTrack(0).getAnimation().getName());
			assertTrue(animation.getTrack(0).getTrackTime() > 0.05f);
			assertTrue(animation.skeletonData.findBone("body").getScaleX() > 1f);
			// The 120 px placeholder body, loaded at the scale that fits it to monster 1's 90 px.
			assertEquals(90f, ((RegionAttachment) animation.skeletonData.findSlot("body").getAttachment()).getWidth(), 0.01f);

			indices[0] = 0;
			renderer.process();
			int shown = indices[0];
			animation.visible = true;
			indices[0] = 0;
			renderer.process();
			// One quad (six indices) for the monster's body, placed at its entity's position.
			assertEquals(6, shown - indices[0]);
			Position position = ResourceRegistry.positions.get(monsterEntity);
			assertEquals(position.x, animation.skeletonData.getX(), 0f);
			assertEquals(position.y, animation.skeletonData.getY(), 0f);
		});
	}
}
