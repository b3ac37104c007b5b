/*
 * Runs on a thread started by TimeSyncManager and sends one HTTP GET to BattleHelper.getTimeUrl
 * with an 8-second timeout, handing the reply to a TimeResponseListener bound to this task.
 */
package com.privodex.game.security;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.c.a.a.effect.BattleHelper;

class TimeRequestTask implements Runnable {

    final TimeSyncManager owner;

    TimeRequestTask(TimeSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final Net.HttpRequest httpGet = new Net.HttpRequest("GET");
        httpGet.setUrl(BattleHelper.getTimeUrl());
        httpGet.setTimeOut(8000);
        Gdx.net.sendHttpRequest(httpGet, new TimeResponseListener((this)));
    }
}
