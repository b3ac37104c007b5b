/*
 * Success handler for the connectServer request. It uses the record's server time to decide
 * whether to show the offline dialog. It then broadcasts that time to game systems in message 27
 * and stores it as the first known server time. Failures are ignored.
 */
package com.c.a.a.effect;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameState;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.system.MessageEvent;

class ConnectListenerImpl implements ConnectListener {
    final ServerSyncService owner;

    ConnectListenerImpl(ServerSyncService data) {
        super();
        this.owner = data;
    }

    @Override
    public void onSuccess(ActivityRecord record) {
        // Threshold in seconds. elapsedSince gives milliseconds, so deltaTime is divided by 1000
        // before the compare. For example, 360000 ms becomes 360 s, which is more than 300, so the
        // dialog opens.
        final long START_OFFLINE_TIME = 5 * 60;//5 minutes
        long time = record.time;
        GameController controller = ServiceLocator.get().getInstance(GameController.class);
        // The offline check runs only once the player holds unlock state 6; the message dispatch
        // below runs either way.
        if (controller.getScreen().getGameData().player.hasUnlockState(6)) {
            // check time offset
            long deltaTime = controller.getScreen().getGameData().player.elapsedSince(time);
            long seconds = deltaTime / 1000;
            System.out.println("offline:" + seconds + " deltaTime=" + deltaTime);
            if (seconds > START_OFFLINE_TIME) {
                // only open offline dialog
                DialogManager dialogManager = controller.getScreen().getUi();
                dialogManager.showTimeDialog(time);
            }
        }
        MessageEvent messageEvent = MessageEvent.of(27);
        messageEvent.timestamp = time;
        controller.systemRegistry.dispatch(messageEvent);

        // save time stamp
        if (GameState.serverTime == 0) {
            GameState.serverTime = time;
        }
    }

    @Override
    public void onFailure(ActivityRecord record) {

    }
}
