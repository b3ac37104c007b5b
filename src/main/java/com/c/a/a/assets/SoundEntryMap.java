/*
 * Builds, at construction, a map from sound file name to a SoundEntry carrying that name and its
 * path under the sounds directory. Lookups therefore use the full file name, extension included.
 * The constructor fills the map through the private helper, one call per file, and nothing else
 * here adds or removes entries.
 */
package com.c.a.a.assets;

import com.base.common.audio.SoundEntry;

import java.util.HashMap;

/**
 * Every sound effect the game plays, by name. Each is loaded from sounds/ under the same name; a
 * name not defined here is reported by MusicManager and not played.
 */
class SoundEntryMap extends HashMap<String, SoundEntry> {
    /**
     * Prefix joined to each name to form its path; it needs the trailing slash because define
     * concatenates without adding one.
     */
    static final String DIRECTORY = "sounds/";

    /**
     * Each call adds one entry; as every name here ends in .mp3, a key without the extension or
     * with another one finds nothing.
     */
    SoundEntryMap() {
        // Example: this call stores key a.mp3 with path sounds/a.mp3.
        define("a.mp3");
        define("aura2.mp3");
        define("crrect_answer2.mp3");
        define("decision8.mp3");
        define("hit_lightning.mp3");
        define("launch_bullet_storm.mp3");
        define("launch_missile_stanley2.mp3");
        define("magic-cure1.mp3");
        define("magic_slowdown.mp3");
        define("mizu02.mp3");
        define("point_s.mp3");
        define("sfx_appraisal_ok.mp3");
        define("sfx_appraisaling.mp3");
        define("sfx_barlong_summon.mp3");
        define("sfx_beat_coin.mp3");
        define("sfx_blade_cut.mp3");
        define("sfx_boss_dead.mp3");
        define("sfx_bounce_monster.mp3");
        define("sfx_bubble_burst.mp3");
        define("sfx_cast_drop_evil.mp3");
        define("sfx_cast_watson.mp3");
        define("sfx_change_scene.mp3");
        define("sfx_claw.mp3");
        define("sfx_claw_end.mp3");
        // sfx_click.mp3 maps to sounds/sfx_click.mp3; key and path differ only by the prefix.
        define("sfx_click.mp3");
        define("sfx_click_egg.mp3");
        define("sfx_click_null.mp3");
        define("sfx_clone_hero.mp3");
        define("sfx_collect_gem.mp3");
        define("sfx_copy_defender.mp3");
        define("sfx_diamond.mp3");
        define("sfx_dragon_flee.mp3");
        define("sfx_drop_sword_hit.mp3");
        // The map holds one SoundEntry object per name, and the same instance is returned on every
        // lookup of that key.
        define("sfx_egg_cracking.mp3");
        define("sfx_egg_incubate.mp3");
        define("sfx_electric.mp3");
        define("sfx_explode_short.mp3");
        define("sfx_explosion.mp3");
        define("sfx_fail.mp3");
        define("sfx_fill_land_energy.mp3");
        define("sfx_fire_burning.mp3");
        define("sfx_forge_dragonball.mp3");
        define("sfx_gain_orb.mp3");
        define("sfx_gear_bounce.mp3");
        define("sfx_goddess_attack.mp3");
        define("sfx_goddess_chant_bomb.mp3");
        define("sfx_gold_wick_shout.mp3");
        define("sfx_gold_wicked_strike.mp3");
        define("sfx_golden_bubble.mp3");
        define("sfx_griffin_attack.mp3");
        define("sfx_healing.mp3");
        define("sfx_hero_attack.mp3");
        define("sfx_hero_levelup.mp3");
        // The names run in sorted order, but HashMap keeps no order, so iterating over the map
        // will not follow this list.
        define("sfx_hit_bomb.mp3");
        define("sfx_kick.mp3");
        define("sfx_kingkong_a1.mp3");
        define("sfx_launch_bullet_cure.mp3");
        define("sfx_launch_deep_dmg.mp3");
        define("sfx_launch_fire_world.mp3");
        define("sfx_launch_goddess_firebomb.mp3");
        define("sfx_launch_orb.mp3");
        define("sfx_lavabeast_a1.mp3");
        define("sfx_levelup_dragon.mp3");
        define("sfx_magic_reduce_dmg.mp3");
        define("sfx_monster_a1.mp3");
        define("sfx_monster_a2.mp3");
        define("sfx_monster_buff_cure.mp3");
        define("sfx_monster_buff_dmg.mp3");
        define("sfx_monster_d1.mp3");
        define("sfx_monster_hit.mp3");
        define("sfx_open_bosschest.mp3");
        define("sfx_park_skill.mp3");
        define("sfx_park_summon.mp3");
        define("sfx_pet_a1.mp3");
        define("sfx_pet_a2.mp3");
        define("sfx_prestige.mp3");
        define("sfx_purchase_coin.mp3");
        define("sfx_purchase_diamond.mp3");
        define("sfx_purchase_egg.mp3");
        define("sfx_purchase_sword_skill.mp3");
        define("sfx_rage_xo1.mp3");
        define("sfx_rage_xo2.mp3");
        define("sfx_rain_drop.mp3");
        define("sfx_recycle_orb.mp3");
        define("sfx_reincarnation_start.mp3");
        define("sfx_revive_pet.mp3");
        define("sfx_scorpion_cri.mp3");
        define("sfx_send_farming.mp3");
        // Keys compare with String.equals, so case and spelling must match exactly.
        define("sfx_shoot_sky.mp3");
        define("sfx_silver_explode.mp3");
        define("sfx_snow_ball.mp3");
        define("sfx_summon_monster.mp3");
        define("sfx_sword_attack1.mp3");
        define("sfx_sword_attack2.mp3");
        define("sfx_sword_attack3.mp3");
        define("sfx_sword_attack4.mp3");
        define("sfx_sword_strike_ground.mp3");
        define("sfx_sword_whirl_wind.mp3");
        define("sfx_swordman_charge2.mp3");
        define("sfx_swordman_multi_cut.mp3");
        define("sfx_swordman_pre_jump.mp3");
        define("sfx_swordman_rescue.mp3");
        define("sfx_swordman_skill1.mp3");
        define("sfx_swordman_spurt.mp3");
        define("sfx_swordman_strike.mp3");
        define("sfx_swordman_titans.mp3");
        define("sfx_synthesize_gems.mp3");
        define("sfx_ts_billy.mp3");
        define("sfx_twine_space.mp3");
        define("sfx_two_punch_lightning.mp3");
        define("sfx_two_punch_start2.mp3");
        define("sfx_unlock_super_orb.mp3");
        define("sfx_upgrade_artifact.mp3");
        define("sfx_upgrade_epic_artifact.mp3");
        define("sfx_upgrade_two_punch_skill.mp3");
        define("sfx_win.mp3");
        define("strange_wave.mp3");
        define("swipe_boss1.mp3");
        define("swipe_boss2.mp3");
        define("swipe_boss3.mp3");
        define("swipe_boss4.mp3");
        // Last definition; a new sound needs its own define call with the file's exact name.
        define("swordman_twopunch_storm.mp3");
    }

    /**
     * put replaces any entry under the same key, so defining a name twice keeps only the later
     * SoundEntry.
     */
    private void define(String name) {
        // Plain string concatenation: no separator is inserted and the name is not checked, so a
        // name containing a slash gives a path into a subfolder of sounds/.
        put(name, new SoundEntry(name, DIRECTORY + name));
    }
}
