/*
 * Owns the background music tracks and plays short sound effects by name, with enable flags and
 * volumes read from GamePrefs when the manager is built. The home, boss and drain tracks are
 * created up front and the cristal track on first use. currentMusic points to the track a play
 * method last selected, and it is the one that pause, resume, volume changes and dispose act on.
 * Sound effects are looked up in SoundNames.soundDefinitions and fetched through AssetLoader. The
 * enable setters change only the in-memory flag, while the volume setters clamp the value and save
 * it to GamePrefs.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.base.common.audio.SoundEntry;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

import javax.inject.Singleton;

@Singleton
public class MusicManager {

    /**
     * Null until playMusic, playHomeMusic or playBossMusic assigns it.
     */
    Music currentMusic;

    /**
     * Read once at construction. Later changes go through the setters.
     */
    boolean soundEnabled = GamePrefs.isSoundEffectOn();
    boolean musicEnabled = GamePrefs.isMusicOn();
    float soundVolume = GamePrefs.getSoundVolume();
    float musicVolume = GamePrefs.getMusicVolume();

    /**
     * Created lazily by playCristalMusic. Neither currentMusic nor setMusicEnabled affects it.
     */
    Music cristalMusic;

    Music homeMusic;
    Music bossMusic;

    /**
     * A looping track that is switched on by the sound flag, not the music flag.
     */
    Music drainMusic;

    public MusicManager(){
        // Each track is loaded as .ogg or .mp3 depending on DebugFlags.useOgg.
        homeMusic = Gdx.audio.newMusic(Gdx.files.internal(DebugFlags.useOgg ? "home.ogg" : "home.mp3"));
        homeMusic.setLooping(true);
        homeMusic.setVolume(musicVolume);

        bossMusic = Gdx.audio.newMusic(Gdx.files.internal(DebugFlags.useOgg ? "sounds/bgm_boss.ogg" : "sounds/bgm_boss.mp3"));
        bossMusic.setLooping(true);
        bossMusic.setVolume(musicVolume);

        drainMusic = Gdx.audio.newMusic(Gdx.files.internal(DebugFlags.useOgg ? "sounds/magic-drain1.ogg" : "sounds/magic-drain1.mp3"));
        // No volume is set here, because playDrainMusic applies musicVolume each time it starts.
        drainMusic.setLooping(true);
    }

    public void playCristalMusic(){
        if (musicEnabled) {
            stopCurrentMusic();
            if(cristalMusic == null){
                cristalMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/bgm_cristal.mp3"));
                cristalMusic.setLooping(true);
            }
            cristalMusic.setVolume(musicVolume);
            cristalMusic.play();
        }
    }

    public void playMusic(Music m){
        // Makes m the current track and sets its volume and looping, but does not start it.
        // resumeMusic starts it.
        stopCurrentMusic();

        currentMusic = m;
        currentMusic.setVolume(musicVolume);
        currentMusic.setLooping(true);
    }

    public void playSound(String soundName) {
        if (soundEnabled) {
            playSoundWithVolume(soundName, soundVolume);
        }
    }

    public void playSoundWithVolume(String soundName, float volume) {
        if (soundEnabled) {
            AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
            SoundEntry e = SoundNames.soundDefinitions.get(soundName);
            // An unknown name only logs to stderr and plays nothing.
            if(e == null){
                System.err.println("sound name=" + soundName + " is not defined!");
            } else if (assetLoader.isLoaded(e.getFileName(), Sound.class)) {
                Sound sound = assetLoader.get(e.getFileName(), Sound.class);
                sound.play(volume);
            } else {
                // A sound not yet loaded is loaded synchronously on the calling thread but not
                // played on this call. An event with id 1042 and the sound name is posted instead.
                assetLoader.load(e.getFileName(), Sound.class);
                assetLoader.finishLoadingAsset(e.getFileName());
                ServiceLocator.getInjector().getInstance(EventBus.class).post(1042, soundName);
            }
        }
    }

    /** Stops every loaded sound effect that is playing. */
    public void stopSounds() {
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        // The array is filled with every Sound the loader holds, and each one is stopped.
        for (Sound sound : assetLoader.getAll(Sound.class, new com.badlogic.gdx.utils.Array<Sound>())) {
            sound.stop();
        }
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    public void setSoundVolume(float volume) {
        // Values outside 0 to 1 are clamped, so 1.5 becomes 1 and -0.2 becomes 0, and the clamped
        // value is saved.
        soundVolume = MathUtils.clamp(volume, 0f, 1f);
        GamePrefs.setSoundVolume(soundVolume);
    }

    public void stopCristalMusic() {
        if(cristalMusic != null && cristalMusic.isPlaying()){
            cristalMusic.stop();
        }
    }

    public void setMusicEnabled(boolean enabled) {
        this.musicEnabled = enabled;
        // Turning music off stops the current, home and boss tracks. Turning it on starts nothing,
        // so a play method must be called again.
        if(!this.musicEnabled){
            stopCurrentMusic();
            stopHomeMusic();
            stopBossMusic();
        }
    }

    public void setMusicVolume(float volume) {
        musicVolume = MathUtils.clamp(volume, 0f, 1f);
        GamePrefs.setMusicVolume(musicVolume);
        // Only currentMusic gets the new volume at once. Other tracks get it when a play method
        // sets their volume.
        if (currentMusic != null) {
            currentMusic.setVolume(musicVolume);
        }
    }

    public void resumeMusic() {
        // Home and boss are stopped first. If currentMusic is one of them, play then starts it
        // again from the beginning.
        stopHomeMusic();
        stopBossMusic();

        if (currentMusic != null && musicEnabled) {
            currentMusic.play();
        }
    }

    /**
     * 循环播放 drain 魔法音效
     */
    public void playDrainMusic(){
        // The sound flag switches it on, but its volume comes from musicVolume.
        if (soundEnabled) {
            drainMusic.setVolume(musicVolume);
            drainMusic.play();
        }
    }

    public void stopDrainMusic(){
        if(drainMusic.isPlaying()){
            drainMusic.stop();
        }
    }

    public void stopCurrentMusic(){
        if (currentMusic != null && currentMusic.isPlaying()) {
            currentMusic.stop();
        }
    }

    public void pauseMusic() {
        if (currentMusic != null && currentMusic.isPlaying()) {
            currentMusic.pause();
        }
    }

    public void playHomeMusic() {
        // Home becomes the current track even when music is off, so a later resumeMusic with music
        // enabled starts it.
        currentMusic = homeMusic;

        // It is not restarted when already playing, so calling again keeps its position.
        if(!homeMusic.isPlaying() && musicEnabled){
            homeMusic.play();
        }
    }

    public void stopHomeMusic(){
        if (homeMusic.isPlaying()) {
            homeMusic.stop();
        }
    }

    public void playBossMusic() {
        if(musicEnabled){
            stopCurrentMusic();
            currentMusic = bossMusic;
            currentMusic.setVolume(musicVolume);
            // Because resumeMusic stops bossMusic before playing it, the boss track always starts
            // from the beginning here.
            resumeMusic();
        }
    }

    public void stopBossMusic(){
        if (bossMusic.isPlaying()) {
            bossMusic.stop();
        }
    }

    public boolean getMusicEnabled() {
        return musicEnabled;
    }

    public boolean getSoundEnabled() {
        return soundEnabled;
    }

    public float getSoundVolume() {
        return soundVolume;
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public void playClickSound(){
        playSound("sfx_click.mp3");
    }

    public void playNullClickSound(){
        playSound("sfx_click_null.mp3");
    }

    /** The dragon level-up sound, the one SaveData.levelUpDragon plays. */
    public void playUpgradeSound(){
        playSound("sfx_levelup_dragon.mp3");
    }

    public void disposeMusic() {
        // Only the current track is disposed. Home, boss, drain and cristal are left as they are.
        if(currentMusic != null){
            currentMusic.dispose();
        }
    }

}
