/*
 * Interface for handlers that receive an HTTP response and its Instruction and return a boolean.
 */
package com.privodex.game.net.http;

import com.badlogic.gdx.Net;
import com.privodex.game.server.Instruction;

public interface ResponseHandler {

    boolean handle(final Net.HttpResponse response, Instruction instruction);
}
