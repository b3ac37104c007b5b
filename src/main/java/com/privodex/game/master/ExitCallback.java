/*
 * Reads the which field from a JSON dispatcher result. A value of 0 leaves the game running, while
 * any other value, including a missing field read as -1, reports an exitServer event and exits the
 * libGDX application.
 */
package com.privodex.game.master;

import com.badlogic.gdx.Gdx;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

class ExitCallback implements IDispatcherCallback {
    final AndroidLauncher launcher;

    ExitCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onFinished(String data) {
        try {
            JSONObject jsonResult = new JSONObject(data);
            int which = jsonResult.optInt("which", -1);
            String label = jsonResult.optString("label");
            switch (which) {
                case 0:
                    // stay in the game
                    break;
                default:
                    EventStatistics.reportEvent(launcher, "exitServer");
                    Gdx.app.exit();
                    break;
            }
        } catch (Exception e) {
            // Malformed JSON lands here, so the event is not reported and the app does not exit.
            e.printStackTrace();
        }
    }
}
