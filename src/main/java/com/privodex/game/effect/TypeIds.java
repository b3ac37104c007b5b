/*
 * Hands out increasing int ids starting at 1; each action class's TYPE depends on class
 * initialization order.
 */
package com.privodex.game.effect;

public class TypeIds {

    private static int counter = 1;

    public static int next() {
        return counter++;
    }
}
