package com.c.a.a.artifactui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.AnimationListener;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A skeleton read from a .json + .atlas pair through the skeletal-animation runtime, animated by
 * its state and drawn by AnimatedActor.
 */
public class AnimatedActorTest {
	private static final String JSON = "{\"skeleton\":{\"hash\":\"t\",\"spine\":\"3.5.51\",\"width\":4,\"height\":4},"
			+ "\"bones\":[{\"name\":\"root\"}],"
			+ "\"slots\":[{\"name\":\"body\",\"bone\":\"root\",\"attachment\":\"body\"}],"
			+ "\"skins\":{\"default\":{\"body\":{\"body\":{\"width\":4,\"height\":4}}}},"
			+ "\"events\":{\"hit\":{\"int\":0}},"
			+ "\"animations\":{\"idle\":{\"bones\":{\"root\":{\"rotate\":[{\"time\":0,\"angle\":0},{\"time\":1,\"angle\":90}]}},"
			+ "\"events\":[{\"time\":0.25,\"name\":\"hit\",\"int\":1}]}}}";
	private static final String ATLAS = "\nhero.png\nsize: 4,4\nformat: RGBA8888\nfilter: Nearest,Nearest\nrepeat: none\n"
			+ "body\n  rotate: false\n  xy: 0, 0\n  size: 4, 4\n  orig: 4, 4\n  offset: 0, 0\n  index: -1\n";

	private static SkeletonData skeletonData;

	@BeforeClass
	public static void loadSkeleton() throws Exception {
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					if (method.getName().equals("glGetShaderiv") || method.getName().equals("glGetProgramiv")) {
						((IntBuffer) args[2]).put(0, 1);
						return null;
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) return method.getName().startsWith("glCreate") ? 1 : 0;
					if (type == boolean.class) return false;
					if (type == float.class) return 0f;
					if (type == String.class) return "";
					return null;
				});
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {
			}, new HeadlessApplicationConfiguration());
		}
		File dir = Files.createTempDirectory("skeleton").toFile();
		Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
		PixmapIO.writePNG(new FileHandle(new File(dir, "hero.png")), pixmap);
		pixmap.dispose();
		new FileHandle(new File(dir, "hero.atlas")).writeString(ATLAS, false);
		new FileHandle(new File(dir, "hero.json")).writeString(JSON, false);
		TextureAtlas atlas = new TextureAtlas(new FileHandle(new File(dir, "hero.atlas")));
		skeletonData = new SkeletonJson(atlas).readSkeletonData(new FileHandle(new File(dir, "hero.json")));
	}

	/** Records the vertices of each region the renderer draws. */
	static class RecordingBatch extends SpriteBatch {
		final Array<float[]> drawn = new Array<float[]>();

		@Override
		public void draw(Texture texture, float[] vertices, int offset, int count) {
			float[] copy = new float[count];
			System.arraycopy(vertices, offset, copy, 0, count);
			drawn.add(copy);
		}
	}

	@Test
	public void actAnimatesAndDrawPlacesTheModelAtTheOffsetWithTheParentAlpha() {
		AnimationStateHolder state = new AnimationStateHolder(new AnimationStateData(skeletonData));
		state.setAnimation(0, "idle", true);
		Skeleton model = new Skeleton(skeletonData);
		AnimatedActor actor = new AnimatedActor(new SkeletonRenderer(), model, state);
		actor.setPosition(100, 50);
		actor.setOffset(10, 20);

		actor.act(0.5f);
		assertEquals(45f, model.getRootBone().getRotation(), 0.01f);

		RecordingBatch batch = new RecordingBatch();
		actor.draw(batch, 0.5f);
		assertEquals(1, batch.drawn.size);
		assertEquals(110f, model.getX(), 0f);
		assertEquals(70f, model.getY(), 0f);
		// The region is drawn at half alpha, and the model's own colour is back to opaque after.
		Color drawnColor = new Color();
		Color.abgr8888ToColor(drawnColor, batch.drawn.get(0)[2]);
		assertEquals(0.5f, drawnColor.a, 0.01f);
		assertEquals(1f, model.getColor().a, 0f);
	}

	@Test
	public void listenersAddedToTheHolderHearEventsWithTheStateThatFired() {
		AnimationStateHolder state = new AnimationStateHolder(new AnimationStateData(skeletonData));
		state.setAnimation(0, "idle", true);
		final AnimationStateHolder[] heardFrom = new AnimationStateHolder[1];
		final int[] value = {-1};
		AnimationListener listener = new AnimationListener() {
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
				heardFrom[0] = s;
				value[0] = event.getInt();
			}
		};
		state.addListener(listener);
		new AnimatedActor(new SkeletonRenderer(), new Skeleton(skeletonData), state).act(0.5f);
		assertSame(state, heardFrom[0]);
		assertEquals(1, value[0]);

		// Once removed, the listener hears nothing more.
		value[0] = -1;
		state.removeListener(listener);
		state.setAnimation(0, "idle", true);
		new AnimatedActor(new SkeletonRenderer(), new Skeleton(skeletonData), state).act(0.5f);
		assertEquals(-1, value[0]);
	}
}
