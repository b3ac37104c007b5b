/*
 * Confirmation action that, once accepted, makes the safe-code restore dialog submit its stored
 * user data.
 */
package com.c.a.a.dialog;

class SafeCodeRestoreAction implements Runnable {
    final SafeCodeRestoreListener listener;

    SafeCodeRestoreAction(SafeCodeRestoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.submitUserData();
    }
}
