package com.privodex.game.security;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.ecs.Engine;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Static helpers of the UI and the data readers: drawables sized for the UI, actor bounds in stage
 * coordinates, touch set-up, fonts, delayed runs, asset reading and small value conversions. Where
 * the code calls one job by several names, each name hands on to the one body.
 */
public class UiUtils {
    /**
     * The atlases hold the UI art at twice the size it is shown at: nine-patch borders, padding
     * and minimum sizes of a drawable are scaled by this before use.
     */
    public static final float DRAWABLE_SCALE = 0.5f;

    public static final String FONT_CHARACTERS = FreeTypeFontGenerator.DEFAULT_CHARS;

    private static final Set<Drawable> SCALED = Collections.newSetFromMap(new WeakHashMap<Drawable, Boolean>());

    // ---- drawables ----------------------------------------------------------------------

    /**
     * Scales the drawable in place to the UI's size and returns it. A copy (skin.newDrawable, new
     * NinePatchDrawable(...)) keeps the skin's own instance as it was.
     */
    public static <T extends Drawable> T wrapDrawable(T drawable) {
        // A drawable is scaled once: callers that hand in the skin's shared instance again and
        // again (a background reset on each mode change) leave it at the UI's size.
        if (drawable == null || !SCALED.add(drawable)) {
            return drawable;
        }
        if (drawable instanceof NinePatchDrawable) {
            NinePatchDrawable nine = (NinePatchDrawable) drawable;
            NinePatch patch = new NinePatch(nine.getPatch());
            patch.scale(DRAWABLE_SCALE, DRAWABLE_SCALE);
            nine.setPatch(patch);
        } else {
            drawable.setMinWidth(drawable.getMinWidth() * DRAWABLE_SCALE);
            drawable.setMinHeight(drawable.getMinHeight() * DRAWABLE_SCALE);
            drawable.setLeftWidth(drawable.getLeftWidth() * DRAWABLE_SCALE);
            drawable.setRightWidth(drawable.getRightWidth() * DRAWABLE_SCALE);
            drawable.setTopHeight(drawable.getTopHeight() * DRAWABLE_SCALE);
            drawable.setBottomHeight(drawable.getBottomHeight() * DRAWABLE_SCALE);
        }
        return drawable;
    }

    public static <T extends Drawable> T prepareDrawable(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T wrap(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T toBackground(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T createBackground(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T prepare(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T toDrawable(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T decorate(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T asBackground(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T toButtonBackground(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T toButtonDrawable(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T fitDrawable(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T toNinePatch(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T scaleDrawable(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T scale(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T frame(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T styled(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T processDrawable(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T fixNinePatch(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T adjustDrawable(T d) { return wrapDrawable(d); }
    public static <T extends Drawable> T guard(T d) { return wrapDrawable(d); }

    // ---- bounds -------------------------------------------------------------------------

    /** The actor's rectangle in stage coordinates (its parent's transforms applied). */
    public static Rectangle getBounds(Actor actor) {
        Vector2 low = actor.localToStageCoordinates(new Vector2(0, 0));
        Vector2 high = actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight()));
        return new Rectangle(Math.min(low.x, high.x), Math.min(low.y, high.y),
                Math.abs(high.x - low.x), Math.abs(high.y - low.y));
    }

    public static Rectangle getStageBounds(Actor actor) { return getBounds(actor); }
    public static Rectangle getActorBounds(Actor actor) { return getBounds(actor); }
    public static Rectangle boundsOf(Actor actor) { return getBounds(actor); }
    public static Rectangle computeBounds(Actor actor) { return getBounds(actor); }
    public static Rectangle getVisibleBounds(Actor actor) { return getBounds(actor); }
    public static Rectangle guard(Actor actor) { return getBounds(actor); }

    // ---- touch set-up -------------------------------------------------------------------

    /**
     * Makes the whole actor take touches, not only its children (a Table's default), so a
     * listener on it hears taps anywhere inside its bounds.
     */
    public static void register(Actor actor) {
        actor.setTouchable(Touchable.enabled);
    }

    public static void registerHitTarget(Actor actor) { register(actor); }
    public static void registerTarget(Actor actor) { register(actor); }
    public static void initActor(Actor actor) { register(actor); }
    public static void initialize(Actor actor) { register(actor); }
    public static void setupLayout(Actor actor) { register(actor); }
    public static void setupWidget(Actor actor) { register(actor); }
    public static void setupTable(Actor actor) { register(actor); }
    public static void makeButton(Actor actor) { register(actor); }
    public static void enableHitArea(Actor actor) { register(actor); }
    public static void stylize(Actor actor) { register(actor); }
    public static void prepareActor(Actor actor) { register(actor); }
    public static void prepareGroup(Actor actor) { register(actor); }
    public static void prepare(Actor actor) { register(actor); }

    /** Shrinks the actor to 90% about its centre while pressed. */
    public static void addPressScaleListener(final Actor actor) {
        register(actor);
        actor.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
                if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
                    ((com.badlogic.gdx.scenes.scene2d.Group) actor).setTransform(true);
                }
                actor.setScale(0.9f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                actor.setScale(1f);
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    // ---- layout -------------------------------------------------------------------------

    /** Pads the button's label cell (a Button is a Table): left, top, right, bottom. */
    public static void setPadding(Table table, float left, float top, float right, float bottom) {
        table.pad(top, left, bottom, right);
        table.invalidateHierarchy();
    }

    /** The width of the cell holding the actor is at least the given width. */
    public static void setMinWidth(Actor actor, float width) {
        Cell<?> cell = cellOf(actor);
        if (cell != null) {
            cell.minWidth(width);
            cell.getTable().invalidate();
        }
    }

    /** The cell holding the actor is exactly the given width. */
    public static void setFixedWidth(Actor actor, float width) {
        Cell<?> cell = cellOf(actor);
        if (cell != null) {
            cell.width(width);
            cell.getTable().invalidate();
        }
    }

    private static Cell<?> cellOf(Actor actor) {
        if (actor.getParent() instanceof Table) {
            return ((Table) actor.getParent()).getCell(actor);
        }
        return null;
    }

    // ---- fonts --------------------------------------------------------------------------

    /** A FreeType font of the given pixel size holding the characters (null: Latin-1 set). */
    public static BitmapFont createFont(FileHandle file, int size, String characters) {
        return createFont(file, size, characters, null, 0, 0);
    }

    /** As above, with a drop shadow of the colour, offset by shadowX, shadowY pixels. */
    public static BitmapFont createFont(FileHandle file, int size, String characters, Color shadowColor,
                                        int shadowX, int shadowY) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(file);
        try {
            FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
            param.size = size;
            param.characters = characters == null ? FONT_CHARACTERS : FONT_CHARACTERS + characters;
            param.minFilter = Texture.TextureFilter.Linear;
            param.magFilter = Texture.TextureFilter.Linear;
            if (shadowColor != null) {
                param.shadowColor = shadowColor;
                param.shadowOffsetX = shadowX;
                param.shadowOffsetY = shadowY;
            }
            return generator.generateFont(param);
        } finally {
            generator.dispose();
        }
    }

    public static BitmapFont createShadowedFont(FileHandle file, int size, String characters, Color shadowColor,
                                                int shadowX, int shadowY) {
        return createFont(file, size, characters, shadowColor, shadowX, shadowY);
    }

    // ---- delays -------------------------------------------------------------------------

    /** Runs the runnable on the render thread after the given seconds, as an action of the actor. */
    public static void runDelayed(Actor actor, float seconds, Runnable runnable) {
        actor.addAction(Actions.delay(seconds, Actions.run(runnable)));
    }

    public static void runDelayed(Stage stage, float seconds, Runnable runnable) {
        runDelayed(stage.getRoot(), seconds, runnable);
    }

    public static void delay(Actor actor, float seconds, Runnable runnable) {
        runDelayed(actor, seconds, runnable);
    }

    public static void delay(Stage stage, float seconds, Runnable runnable) {
        runDelayed(stage.getRoot(), seconds, runnable);
    }

    // ---- text ---------------------------------------------------------------------------

    /** The text with markup brackets doubled, so a label with markup on shows it as written. */
    public static String formatText(String text) {
        return text == null ? "" : text.replace("[", "[[");
    }

    public static String formatTitle(String text) {
        return formatText(text);
    }

    // ---- assets and data ----------------------------------------------------------------

    /** The whole internal file as UTF-8 text. */
    public static String readAsset(String path) {
        return Gdx.files.internal(path).readString("UTF-8");
    }

    /** A name read from data: blank ("" or "null") means none. */
    public static String decode(String value) {
        if (value == null || value.trim().isEmpty() || "null".equals(value)) {
            return null;
        }
        return value;
    }

    public static String resolvePath(String value) { return decode(value); }
    public static String resolveName(String value) { return decode(value); }

    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static ObfuscatedInt[] toObfuscatedArray(int[] values) {
        ObfuscatedInt[] result = new ObfuscatedInt[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = new ObfuscatedInt(values[i]);
        }
        return result;
    }

    public static ObfuscatedInt[] toObfuscatedInts(int[] values) {
        return toObfuscatedArray(values);
    }

    /** A pool from flat (id, weight) pairs: [3, 60, 4, 40] holds 3 at 60 and 4 at 40. */
    public static WeightedPool toWeightedPool(int[] pairs) {
        WeightedPool pool = new WeightedPool();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            pool.addItem(pairs[i], pairs[i + 1]);
        }
        return pool;
    }

    /** Reads a JSON object of "key": value pairs into the map. */
    public static void readIntIntMap(IntIntMap map, JsonValue node) {
        for (JsonValue entry = node.child; entry != null; entry = entry.next) {
            map.put(Integer.parseInt(entry.name), entry.asInt());
        }
    }

    /** Writes the map as the named JSON object of "key": value pairs. */
    public static void writeIntIntMap(IntIntMap map, Json json, String name) {
        json.writeObjectStart(name);
        for (IntIntMap.Entry entry : map.entries()) {
            json.writeValue(String.valueOf(entry.key), entry.value);
        }
        json.writeObjectEnd();
    }

    public static void shuffle(IntArray array) {
        array.shuffle();
    }

    // ---- ranges -------------------------------------------------------------------------

    /** Whether the ranges [start1, end1] and [start2, end2] share a point. */
    public static boolean overlaps(float start1, float end1, float start2, float end2) {
        return start1 <= end2 && start2 <= end1;
    }

    public static boolean rangesOverlap(float s1, float e1, float s2, float e2) { return overlaps(s1, e1, s2, e2); }
    public static boolean overlapRange(float s1, float e1, float s2, float e2) { return overlaps(s1, e1, s2, e2); }
    public static boolean inRange(float s1, float e1, float s2, float e2) { return overlaps(s1, e1, s2, e2); }

    // ---- entities ----------------------------------------------------------------------

    /** What the factories build for an entity to run (a scene action): it puts itself on one. */
    public interface EntityAction {
        void addTo(Engine engine, Entity entity);
    }

    /** A new entity running the action, added to the world and returned. */
    public static Entity spawn(Engine engine, EntityAction action) {
        Entity entity = engine.createEntity();
        action.addTo(engine, entity);
        entity.addToWorld();
        return entity;
    }

    /** An entity the factory built: added to the world and returned. */
    public static Entity spawn(Engine engine, Entity entity) {
        entity.addToWorld();
        return entity;
    }

    public static Entity spawnWithAction(Engine engine, EntityAction action) { return spawn(engine, action); }
    public static Entity addToEngine(Engine engine, EntityAction action) { return spawn(engine, action); }
    public static Entity createEntity(Engine engine, EntityAction action) { return spawn(engine, action); }
    public static Entity createUiEntity(Engine engine, EntityAction action) { return spawn(engine, action); }
    public static Entity spawnEffect(Engine engine, EntityAction action) { return spawn(engine, action); }
    public static Entity wrapEffect(Engine engine, EntityAction action) { return spawn(engine, action); }
    public static Entity attachArea(Engine engine, EntityAction action) { return spawn(engine, action); }
    public static Entity addEntity(Engine engine, EntityAction action) { return spawn(engine, action); }
    public static Entity spawnWithAction(Engine engine, Entity entity) { return spawn(engine, entity); }
    public static Entity addToEngine(Engine engine, Entity entity) { return spawn(engine, entity); }
    public static Entity createEntity(Engine engine, Entity entity) { return spawn(engine, entity); }
    public static Entity createUiEntity(Engine engine, Entity entity) { return spawn(engine, entity); }
    public static Entity spawnEffect(Engine engine, Entity entity) { return spawn(engine, entity); }
    public static Entity wrapEffect(Engine engine, Entity entity) { return spawn(engine, entity); }
    public static Entity attachArea(Engine engine, Entity entity) { return spawn(engine, entity); }
    public static Entity addEntity(Engine engine, Entity entity) { return spawn(engine, entity); }
    public static Entity prepare(Engine engine, EntityAction action) { return spawn(engine, action); }
    public static Entity prepare(Engine engine, Entity entity) { return spawn(engine, entity); }

    /** Deletes every entity of the group (layer) from the world. */
    public static void clearLayer(ImmutableBag<Entity> layer) {
        for (int i = layer.size() - 1; i >= 0; i--) {
            layer.get(i).deleteFromWorld();
        }
    }

    public static void refreshLayer(ImmutableBag<Entity> layer) {
        clearLayer(layer);
    }
}
