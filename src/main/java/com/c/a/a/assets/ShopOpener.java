package com.c.a.a.assets;

/**
 * Opens the shop tab of the main panel; the confirm of a coin or diamond shortage runs it.
 */
class ShopOpener implements Runnable {
    final DialogManager owner;

    ShopOpener(DialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showStageSelect(2);
    }
}
