/*
 * Runnable carrying one entered string; when it runs on the render thread it replaces the name
 * field's text in the listener's dialog.
 */
package com.c.a.a.dialog;

class NameTextUpdater implements Runnable {
    final NameInputListener listener;
    private final String text;

    NameTextUpdater(NameInputListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run() {
        this.listener.screen.nameField.setText(this.text);
    }
}
