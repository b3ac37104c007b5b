/*
 * Handles the crashReport upload made by ServerSyncService.reportCrash. A parsed response clears
 * the local crash log, so reportCrash finds nothing to send next time. Failure callbacks are
 * empty, so after a failure the log stays for a later notify.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.assets.CrashReporter;
import com.privodex.game.server.ResponseCallback;

class CrashReportCallback implements ResponseCallback {
    final ServerSyncService owner;
    private final CrashReporter crashLog;

    CrashReportCallback(ServerSyncService serverSyncService, CrashReporter crashLog) {
        super();
        this.owner = serverSyncService;
        this.crashLog = crashLog;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(Net.HttpResponse httpResponse) {

    }

    @Override
    public void onResponse(Net.HttpResponse response, JsonValue json) {
        // Cleared on any parsed response, without looking at its content.
        this.crashLog.clearLog();
    }

    @Override
    public void onFailed(Throwable throwable) {

    }

    @Override
    public void onUnreachable(Net.HttpResponse response) {

    }
}
