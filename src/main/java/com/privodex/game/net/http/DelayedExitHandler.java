/*
 * Response handler that starts a separate thread which exits the app after a delay, and returns
 * false at once.
 */
package com.privodex.game.net.http;

import com.badlogic.gdx.Net;
import com.privodex.game.server.Instruction;

public class DelayedExitHandler implements ResponseHandler {

    @Override
    public boolean handle(Net.HttpResponse response, Instruction instruction) {

        // should quit the game
        new Thread(new ExitDelayTask(this)).start();
        return false;
    }
}
