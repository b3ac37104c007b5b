/*
 * Static accessors over one libGDX Preferences store. Each setter writes one key and flushes at
 * once, and each getter supplies a default when the key is absent. Besides the audio, language and
 * turn-count settings, the store keeps a list of app names as one comma-joined string; addApp
 * merges into it and getApps splits it back out.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.privodex.game.security.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class GamePrefs {

	
	
	
	public static void setSoundVolume(float volume) {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		pref.putFloat("sound_volume2", volume);
		pref.flush();
	}

	public static void setLanguage(int lag) {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		pref.putInteger("language", lag);
		pref.flush();
	}

	/**
	 * Merges the comma-separated names in line with the stored list through a HashSet, so
	 * duplicates collapse and the saved order follows set iteration, not insertion. For example,
	 * stored "a,b" plus "b,c" saves a, b and c once each.
	 */
	public static void addApp(String line) {
		String[] olds = line.split(",");
		List<String>ol=getApps();
		HashSet<String> hset=new HashSet<>();
		if(ol!=null){
			hset.addAll(ol);
		}
		
		for (int i = 0; i < olds.length; i++) {
			String c=olds[i];
			if(!hset.contains(c)){
				hset.add(c);
			}
		}
		saveApps(hset);
	}
	/**
	 * Joins the entries with commas and puts no separator before the first, so an empty collection
	 * stores an empty string. A name that contains a comma is split apart when it is read back.
	 */
	public static void saveApps(final Collection<String > oldApps){
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		StringBuffer buf=new StringBuffer();
		int i=0;
		for(String s:oldApps){
			if(i!=0){
				buf.append(",");
			}
			buf.append(s);
			i++;
		}
		pref.putString("obapps", buf.toString()).flush();
	}

	public static void setSoundEffectOn(boolean b) {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		pref.putBoolean("sound_effect_on", b);
		pref.flush();

	}

	public static boolean isSoundEffectOn() {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		// The effect toggle defaults to on when it was never saved.
		return pref.getBoolean("sound_effect_on", true);
	}

	public static void setMusicVolume(float volume) {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		pref.putFloat("music_volume2", volume);
		pref.flush();
	}
	public static void setTurnCount(int volume) {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		pref.putInteger("tc", volume);
		pref.flush();
	}
	public static void setOldData(String str) {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		pref.putString("old_data", str);
		pref.flush();

	}

	public static void setMusicOn(boolean b) {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		pref.putBoolean("music_on", b);
		pref.flush();
	}

	public static boolean isMusicOn() {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		// Music also defaults to on.
		return pref.getBoolean("music_on", true);
	}

	public static float getSoundVolume() {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		return pref.getFloat("sound_volume2", 1f);
	}

	public static float getMusicVolume() {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		return pref.getFloat("music_volume2", 1f);
	}
	public static int getLanguage() {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		return pref.getInteger("language", 0);
	}
	public static int getTurnCount() {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		// -1 marks that no count is stored, and clearTurnCount brings that state back by removing
		// the key.
		return pref.getInteger("tc",-1);
	}
	public static void clearTurnCount() {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		pref.remove("tc");
		pref.flush();
	}

	public static void clearAll() {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		// Removes every key in the store, including the app list and the turn count.
		pref.clear();
		pref.flush();
	}
	public static List<String>getApps(){
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		String s= pref.getString("obapps", null);
		// Returns null rather than an empty list when nothing usable is stored, so callers must
		// check for null, as addApp does.
		if(!StringUtils.isBlank(s)){
			String[]olds=s.split(",");
			List<String> oapps=new ArrayList<>();
			for (int i = 0; i < olds.length; i++) {
				oapps.add(olds[i]);
			}
			return oapps;
		}else{
			return null;
		}
		
	}
	public static void clearApps(){
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		pref.remove("obapps");
		pref.flush();
	}
	public static String getOldData() {
		Preferences pref = Gdx.app.getPreferences("dragon-prefreences");
		return pref.getString("old_data", null);
	}


}
