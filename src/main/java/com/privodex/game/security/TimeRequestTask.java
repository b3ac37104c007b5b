package com.privodex.game.security;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

class TimeRequestTask implements Runnable {

    final TimeSyncManager owner;

    TimeRequestTask(TimeSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final Net.HttpRequest httpGet = new Net.HttpRequest("GET");
        httpGet.setUrl(System.getProperty("game.time.url", "http://time-server.example:8080/app/getCurrTime"));
        httpGet.setTimeOut(8000);
        Gdx.net.sendHttpRequest(httpGet, new TimeResponseListener((this)));
    }
}
