package com.framework.core.service;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.engine.base.scene.Scene;
import com.game.client.main.MainGame;
import com.game.screens.GameScreen;
import com.game.screens.LoadingScreen;
import com.game.screens.LogoScreen;
import com.privodex.game.desktop.DesktopPlatform;
import com.privodex.game.plugin.SaveKeyPlugin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Test support: libGDX's headless host with a GL20 that compiles and links every shader and draws
 * nothing, so batches, stages and the whole game can run. {@link #start()} renders the director
 * alone; {@link #startGame(String)} runs MainGame as the desktop start does.
 */
public final class HeadlessGdx {

    public static HeadlessApplication app;

    private HeadlessGdx() {
    }

    /** Installs the GL that accepts every shader, texture and buffer and draws nothing. */
    public static void installGl() {
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "glCreateShader":
                    case "glCreateProgram":
                    case "glGenTexture":
                    case "glGenBuffer":
                        return 1;
                    case "glGetShaderiv":
                    case "glGetProgramiv":
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                        return null;
                    case "glGetIntegerv":
                        ((IntBuffer) args[1]).put(0, 4096);
                        return null;
                    default:
                        Class<?> type = method.getReturnType();
                        if (type == int.class) return 0;
                        if (type == boolean.class) return false;
                        if (type == float.class) return 0f;
                        if (type == long.class) return 0L;
                        if (type == String.class) return "";
                        return null;
                    }
                });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }

    /** The headless host at 60 frames a second, with preferences of its own under the given folder name. */
    public static HeadlessApplication host(ApplicationListener listener, String preferences) {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 60;
        config.preferencesDirectory = ".prefs/" + preferences;
        app = new HeadlessApplication(listener, config);
        return app;
    }

    public static synchronized void start() {
        if (app != null) {
            return;
        }
        installGl();
        host(new ApplicationAdapter() {
            @Override
            public void render() {
                ServiceLocator.get().getInstance(EventBus.class).render();
            }
        }, "director" + System.nanoTime());
        onApp(() -> ServiceLocator.get().getInstance(EventBus.class).setSize(800, 480));
    }

    /**
     * The battle's world without a frame loop: files and preferences of a fresh first start, the
     * save key, and GameController joined to the game's MainGame on DesktopPlatform.
     */
    public static void hostBattle() {
        installGl();
        host(new ApplicationAdapter() {
        }, String.valueOf(System.nanoTime()));
        GameProfile.setSaveKey(SaveKeyPlugin.SAVE_KEY);
        ServiceLocator.get().getInstance(GameController.class)
                .setScreen(new MainGame(new DesktopPlatform(new File("target/platform-data"))));
    }

    /**
     * The game as the desktop start runs it (save key from the plug-in, MainGame on DesktopPlatform
     * with a fresh save folder and fresh preferences). Returns at once; the loading screen runs.
     */
    public static MainGame startGame(String name) throws IOException {
        installGl();
        GameProfile.setSaveKey(SaveKeyPlugin.getKey("desktop").toString());
        File folder = Files.createTempDirectory(name).toFile();
        MainGame game = new MainGame(new DesktopPlatform(folder));
        host(game, folder.getName());
        return game;
    }

    /**
     * The game started as {@link #startGame(String)} does, its save prepared by the given call,
     * then entered and at home; returns the home screen.
     */
    public static GameScreen startAtHome(String name, Consumer<MainGame> save) throws Exception {
        MainGame game = startGame(name);
        awaitLoaded();
        onApp(() -> {
            save.accept(game);
            game.enterGame();
            ServiceLocator.get().getInstance(EventBus.class).post(1024, null);
        });
        return await(() -> current() instanceof GameScreen ? (GameScreen) current() : null, 10);
    }

    /** Waits until the assets are loaded and the logo has handed on. */
    public static Scene awaitLoaded() throws Exception {
        return await(() -> {
            Scene scene = current();
            return scene != null && !(scene instanceof LoadingScreen) && !(scene instanceof LogoScreen) ? scene : null;
        }, 80);
    }

    public static Scene current() {
        return ServiceLocator.get().getInstance(EventBus.class).getScene();
    }

    /** Runs read on the application thread until it gives a value other than null or false; null on time-out. */
    public static <T> T await(Supplier<T> read, long seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            Object[] value = new Object[1];
            CountDownLatch done = new CountDownLatch(1);
            app.postRunnable(() -> {
                try {
                    value[0] = read.get();
                } finally {
                    done.countDown();
                }
            });
            done.await(5, TimeUnit.SECONDS);
            if (value[0] != null && !Boolean.FALSE.equals(value[0])) {
                @SuppressWarnings("unchecked")
                T found = (T) value[0];
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The first actor of the type under the group, depth first. */
    public static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Group) {
                T found = find((Group) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A player's tap (touch down and up) in the middle of the actor. */
    public static void tap(Stage stage, Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setStage(stage);
            event.setType(type);
            event.setStageX(centre.x);
            event.setStageY(centre.y);
            actor.fire(event);
        }
    }

    /** Runs the task on the application thread between two frames and waits; rethrows its failure. */
    public static void onApp(Runnable task) {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        app.postRunnable(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(5, TimeUnit.SECONDS)) {
                throw new AssertionError("the application thread did not run the task");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }
}
