package com.game.data;

/**
 * A configuration record handed to a ConfigAction (PoolFactory.createConfigAction); the action only
 * carries it.
 */
public class ConfigInfo {
}
