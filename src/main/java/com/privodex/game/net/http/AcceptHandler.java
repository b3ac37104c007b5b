/*
 * Response handler that returns true for every response without reading it.
 */
package com.privodex.game.net.http;

import com.badlogic.gdx.Net;
import com.privodex.game.server.Instruction;

public class AcceptHandler implements ResponseHandler {

    @Override
    public boolean handle(Net.HttpResponse response, Instruction instruction) {
        return true;
    }
}
