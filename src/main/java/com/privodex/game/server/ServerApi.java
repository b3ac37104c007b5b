package com.privodex.game.server;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.net.http.AcceptHandler;
import com.privodex.game.net.http.DelayedExitHandler;
import com.privodex.game.net.http.MessageSendHandler;
import com.privodex.game.net.http.ResponseHandler;
import com.privodex.game.net.http.SettingToggleHandler;

import javax.inject.Singleton;

/**
 * The game server's client. Requests go through Gdx.net; the answer reaches the callback on the
 * application thread, between two frames, since callbacks change dialogs and the game. A reply may carry the server's instruction (its "instruction" field): it goes to
 * the handler registered for its kind before the callback gets the reply. Kind 0 is accepted as
 * is; a kind that is one of ServerSyncService's instruction events (10001 alert, 10008 clear
 * profile, 10010 item, 10013 warning, 10026 and 10057/10058 flags, 10027/10028 machine apps, 10061
 * battles, 10062 notice, 10063 report, 10064 store item, 10065 save machine) posts that event;
 * kind 1 disables purchases (server flag 32), kind 2 enables them again; kind 3 ends the game.
 */
@Singleton
public class ServerApi {

    /** With debug on, each request and reply is logged. */
    public static boolean debug;

    /** The handler of each instruction kind. */
    final IntMap<ResponseHandler> handlers = new IntMap<ResponseHandler>();

    public ServerApi() {
        handlers.put(0, new AcceptHandler());
        for (int event : new int[] {10001, 10008, 10010, 10013, 10026, 10027, 10028, 10057, 10058, 10061, 10062, 10063, 10064, 10065}) {
            handlers.put(event, new MessageSendHandler(event));
        }
        handlers.put(1, new SettingToggleHandler(32, false));
        handlers.put(2, new SettingToggleHandler(32, true));
        handlers.put(3, new DelayedExitHandler());
    }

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
        Gdx.net.sendHttpRequest(request, new Reply(this, callback, showWait));
    }

    static class Reply implements Net.HttpResponseListener {

        private final ServerApi api;
        private final ResponseCallback callback;
        private final boolean showWait;

        Reply(ServerApi api, ResponseCallback callback, boolean showWait) {
            this.api = api;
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
            int status = httpResponse.getStatus().getStatusCode();
            String body = status == 200 ? httpResponse.getResultAsString() : null;
            Gdx.app.postRunnable(() -> answer(httpResponse, status, body));
        }

        private void answer(Net.HttpResponse httpResponse, int status, String body) {
            done();
            if (status != 200) {
                if (callback != null) {
                    callback.onUnreachable(httpResponse);
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(httpResponse);
            }
            if (debug) {
                Gdx.app.log("ServerApi", body);
            }
            JsonValue json;
            try {
                json = new JsonReader().parse(body);
            } catch (RuntimeException e) {
                json = null;
            }
            if (json != null && json.get("instruction") != null) {
                Json reader = new Json();
                reader.setIgnoreUnknownFields(true);
                Instruction instruction = reader.readValue(Instruction.class, json.get("instruction"));
                ResponseHandler handler = api.handlers.get(instruction.kind);
                if (handler != null) {
                    handler.handle(httpResponse, instruction);
                }
            }
            if (callback == null) {
                return;
            }
            if (json == null) {
                callback.onFailed(new IllegalStateException("no JSON reply"));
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
