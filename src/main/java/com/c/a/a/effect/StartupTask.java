package com.c.a.a.effect;

/**
 * Runs on its own thread at start-up (ServerSyncService.startStartupChecks): sends the one-time
 * activation request, which ServerSyncService.activate skips once the profile is activated.
 */
class StartupTask implements Runnable {
    final ServerSyncService owner;

    StartupTask(ServerSyncService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activate();
    }
}
