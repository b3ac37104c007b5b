/*
 * Exposes the fixed list of Android package names from CheatPackageList as one shared static list.
 */
package com.game.network;

import java.util.List;

public class CheatAppList {

	public static final List<String> blockedPackages = new CheatPackageList();
}
