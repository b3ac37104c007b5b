/*
 * Posted by PayQrCodeTask through Gdx.app.postRunnable so that the payment QR code dialog opens on
 * the main loop, using the code_url from the order reply.
 */
package com.c.a.a.effect;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameController;

class ShowPayQrCodeTask implements Runnable {
    final PayQrCodeTask owner;
    private final String codeUrl;

    ShowPayQrCodeTask(PayQrCodeTask task, String codeUrl) {
        super();
        this.owner = task;
        this.codeUrl = codeUrl;
    }

    @Override
    public void run() {
        // show dialog/message
        GameController screen = ServiceLocator.get().getInstance(GameController.class);
        screen.getScreen().getUi().showPayQrCode(this.codeUrl);
    }
}
