/*
 * Static tables of sound names for the audio code. soundDefinitions maps each sound name to its
 * SoundEntry, and MusicManager.playSoundWithVolume looks names up there. The two Arrays hold the
 * swipe and sword variants, and soundFileNames lists effect file names as a plain array.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.utils.Array;
import com.base.common.audio.SoundEntry;

import java.util.HashMap;

public class SoundNames {
    public final static Array<String> swipeSoundList = new SwipeSoundList();

    public final static Array<String> swordSoundList = new SwordSoundList();

    /**
     * Filled by SoundEntryMap. A name missing from this map makes MusicManager log an error and
     * play nothing.
     */
    public final static HashMap<String, SoundEntry> soundDefinitions = new SoundEntryMap();

    /**
     * It includes the four swipe_boss files that swipeSoundList also holds, but not the two sword
     * attack files.
     */
    public static String[] soundFileNames = new String[]{
            "point_s.mp3",
            "sfx_hero_levelup.mp3",
            "sfx_fire_burning.mp3",
            "sfx_launch_bullet_cure.mp3",
            "sfx_explosion.mp3",
            "sfx_egg_incubate.mp3",
            "sfx_egg_cracking.mp3",
            "sfx_click_null.mp3",
            "sfx_diamond.mp3",
            "sfx_purchase_coin.mp3",
            "sfx_purchase_diamond.mp3",
            "sfx_cast_watson.mp3",
            "sfx_click.mp3",
            "sfx_ts_billy.mp3",
            "sfx_prestige.mp3",
            "sfx_monster_a1.mp3",
            "sfx_monster_a2.mp3",
            "sfx_monster_d1.mp3",
            "sfx_pet_a1.mp3",
            "sfx_pet_a2.mp3",
            "sfx_dragon_flee.mp3",
            "sfx_win.mp3",
            "sfx_fail.mp3",
            "sfx_hero_attack.mp3",
            "sfx_purchase_egg.mp3",
            "sfx_levelup_dragon.mp3",
            "sfx_monster_hit.mp3",
            "sfx_recycle_orb.mp3",
            "launch_missile_stanley2.mp3",
            "swipe_boss1.mp3",
            "swipe_boss2.mp3",
            "swipe_boss3.mp3",
            "swipe_boss4.mp3",
            "crrect_answer2.mp3",
            "a.mp3",
            "sfx_boss_dead.mp3"
    };
}
