/*
 * Declares no members, so implementing it only adds a type.
 */
package com.privodex.game.widget;

public interface Marker {
}
