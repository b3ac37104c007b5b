package com.privodex.game.server;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonValue;

/**
 * The answer to one ServerApi request. A reply with status 200 reaches onSuccess and then, once
 * read as JSON, onResponse; a reply with another status reaches onUnreachable; a request that fails
 * (no connection, a body that is not JSON) reaches onFailed, and a cancelled one onCancelled.
 */
public interface ResponseCallback {

    void onSuccess(Net.HttpResponse httpResponse);

    void onResponse(Net.HttpResponse httpResponse, JsonValue json);

    void onUnreachable(Net.HttpResponse httpResponse);

    void onFailed(Throwable t);

    void onCancelled();
}
