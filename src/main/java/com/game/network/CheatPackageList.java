/*
 * ArrayList that is filled at construction with the Android package names CheatAppList exposes.
 */
package com.game.network;

import java.util.ArrayList;

@SuppressWarnings("serial")
class CheatPackageList extends ArrayList<String> {

	/**
	 * Names are added in this order; the list stays mutable after construction.
	 */
	CheatPackageList() {
		super();
		this.add("cn.mc.sq");
		this.add("com.oozhushou");
		this.add("com.xxAssistant");
		this.add("com.huluxia.gametools");
		this.add("com.igamecool");
		this.add("org.sbtools.gamehack");
		this.add("org.sbtools.gamespeed");
		this.add("com.touch18.player");
		this.add("com.huang.hl");
		this.add("com.example.hl");
		this.add("com.saitesoft.gamecheater");
		this.add("com.cyjh.gundam");
		this.add("com.cyjh.mobileanjian");
		this.add("com.scriptelf");
		this.add("com.touchsprite.android");
		this.add("com.huluxia.gametools");
	}
}
