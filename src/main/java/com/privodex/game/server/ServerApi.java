package com.privodex.game.server;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

import javax.inject.Singleton;

/**
 * The game server's client. Requests go through Gdx.net; the answer reaches the callback on the
 * application's thread.
 */
@Singleton
public class ServerApi {

    /** With debug on, each request and reply is logged. */
    public static boolean debug;

    /**
     * Sends the request; a null callback drops the answer. With showWait, the wait panel (events
     * 10054 and 10055) shows until the answer is in.
     */
    public void post(Net.HttpRequest request, ResponseCallback callback, boolean showWait) {
        if (debug) {
            Gdx.app.log("ServerApi", request.getUrl() + " " + request.getContent());
        }
        if (showWait) {
            ServiceLocator.get().getInstance(EventBus.class).post(10054, null);
        }
        Gdx.net.sendHttpRequest(request, new Reply(callback, showWait));
    }

    static class Reply implements Net.HttpResponseListener {

        private final ResponseCallback callback;
        private final boolean showWait;

        Reply(ResponseCallback callback, boolean showWait) {
            this.callback = callback;
            this.showWait = showWait;
        }

        private void done() {
            if (showWait) {
                ServiceLocator.get().getInstance(EventBus.class).post(10055, null);
            }
        }

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            // The answer is read here, on the network thread; the game hears of it on its own
            // thread, since its callbacks open dialogs and change the save.
            int status = httpResponse.getStatus().getStatusCode();
            String body = status == 200 ? httpResponse.getResultAsString() : null;
            Gdx.app.postRunnable(() -> deliver(httpResponse, status, body));
        }

        private void deliver(Net.HttpResponse httpResponse, int status, String body) {
            done();
            if (callback == null) {
                return;
            }
            if (status != 200) {
                callback.onUnreachable(httpResponse);
                return;
            }
            callback.onSuccess(httpResponse);
            if (debug) {
                Gdx.app.log("ServerApi", body);
            }
            JsonValue json;
            try {
                json = new JsonReader().parse(body);
            } catch (RuntimeException e) {
                callback.onFailed(e);
                return;
            }
            if (json == null) {
                callback.onFailed(new IllegalStateException("empty reply"));
                return;
            }
            callback.onResponse(httpResponse, json);
        }

        @Override
        public void failed(Throwable t) {
            Gdx.app.postRunnable(() -> {
                done();
                if (callback != null) {
                    callback.onFailed(t);
                }
            });
        }

        @Override
        public void cancelled() {
            Gdx.app.postRunnable(() -> {
                done();
                if (callback != null) {
                    callback.onCancelled();
                }
            });
        }
    }
}
