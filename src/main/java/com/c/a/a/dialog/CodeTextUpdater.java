/*
 * Runnable carrying one entered string; when it runs on the render thread it replaces the code
 * field's text in the listener's dialog.
 */
package com.c.a.a.dialog;

class CodeTextUpdater implements Runnable {
    final CodeInputListener listener;
    private final String text;

    CodeTextUpdater(CodeInputListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run() {
        this.listener.screen.codeField.setText(this.text);
    }
}
