/*
 * Decrypts the shipped JSON data files with the save key and loads them through the game's table
 * classes, then checks their cross-references. Every chapter must have four stages, and each stage
 * must spawn monsters whose level phase exists and must have a boss. Both store files must list
 * the required product ids. Texts formatted with arguments must end with them. The headless file
 * backend is installed once before the tests, so reads from data/ resolve.
 */
package com.game.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.privodex.game.core.TextProvider;
import com.privodex.game.plugin.SaveKeyPlugin;
import com.privodex.game.security.DesCodec;

import org.junit.BeforeClass;
import org.junit.Test;

/** The data files the build seals, read back with the save key through the game's own tables. */
public class ShippedDataTest {
    /**
     * One Json and one JsonReader are shared by every table load in the class.
     */
    private static final Json json = new Json();
    private static final JsonReader reader = new JsonReader();

    @BeforeClass
    public static void files() {
        // Gdx.files is static, and read() needs it set before any test runs; otherwise internal()
        // has no file backend.
        Gdx.files = new HeadlessFiles();
    }

    private static String read(String name) {
        // Each file is read as UTF-8 text and decrypted with SaveKeyPlugin's key; the plain text
        // is what every load or parse method below takes.
        return DesCodec.decrypt(Gdx.files.internal("data/" + name).readString("UTF-8"), SaveKeyPlugin.SAVE_KEY);
    }

    @Test
    public void everyChapterStageSpawnsMonstersAndABossThatExist() {
        ChapterInfoTable chapters = ChapterInfoTable.load(read("chapter.json"), json, reader);
        // Monster data is built from two files, so a monster's phase for a given level can be
        // looked up below.
        MonsterDataTable monsters = MonsterDataTable.load(read("monster.json"), read("monster_level.json"), json, reader);
        EnemyTable bosses = EnemyTable.load(read("boss.json"), json, reader);
        // The opening chapter (MainGame.startChapter) and the training level.
        assertNotNull(chapters.get(101));
        assertNotNull(chapters.get(110));
        for (ChapterInfo chapter : chapters.getAll().values()) {
            // Each chapter has its own wave file named after its id, so chapter 101 reads
            // chapter_wave101.json.
            ChapterWaveTable waves = ChapterWaveTable.load(read("chapter_wave" + chapter.id + ".json"), json, reader);
            // four stages a chapter: the chapter panel's 2x2 grid, 20 stars at 5 a stage, the win opening stage 4's next chapter
            assertEquals(chapter.id + " stages", 4, chapter.missions.length);
            // Stages run from 1 to 4, so the boss id and level arrays are indexed at stage - 1.
            for (int stage = 1; stage <= chapter.missions.length; stage++) {
                boolean spawns = false;
                for (ChapterWave event : waves.getWaves()) {
                    // Only events with spawnType 1 mark the stage as spawning, and each such
                    // monster must have a phase at its level, not merely exist.
                    if (event.mission == stage && event.spawnType == 1) {
                        spawns = true;
                        assertNotNull(chapter.id + ": monster " + event.alienId,
                                monsters.get(event.alienId).findPhase(event.alienLevel));
                    }
                }
                // A stage with no such event fails here, and the message names the chapter id and
                // the stage.
                assertTrue(chapter.id + " stage " + stage, spawns);
                assertNotNull(bosses.get(chapter.bossId[stage - 1], chapter.bossLevel[stage - 1]));
            }
        }
    }

    @Test
    public void everyProductTheStoreSellsHasItsItem() {
        // Both store files must hold every listed product id; a null from findItem fails with the
        // file and the id.
        for (String file : new String[]{"store.json", "store_android.json"}) {
            StoreTable store = StoreTable.parse(read(file), json, reader);
            for (String id : new String[]{"diamonds_100", "diamonds_600", "diamonds_4000", "diamonds_10000", "giftbox2",
                    "dragon_golden", "dragon_nana", "remove_ad", "week_promote", "mall_gem", "dragon_color", "dress_man",
                    "coin_dress", "gem_spirit_x4", "gem_spirit_x8"}) {
                assertNotNull(file + ": " + id, store.findItem(id));
            }
        }
    }

    @Test
    public void textsTheCodeFormatsShowTheirValues() {
        TextProvider texts = new TextProvider();
        for (String key : new String[]{"tip_prestige1", "tip_swordman_prestige1", "tip_swordman_prestige5", "tip_next_stage",
                "tip_get_coin", "tip_get_silver_coin", "tip_diamond_n"}) {
            // Formatting a key with the single argument 7 must leave a space and then the value at
            // the end.
            assertTrue(key, texts.getText(key, 7).endsWith(" 7"));
        }
        // Two arguments must appear in order at the end, as " 60 Gem".
        assertTrue(texts.getText("tip_purchase_diamond", "60", "Gem").endsWith(" 60 Gem"));
    }
}
