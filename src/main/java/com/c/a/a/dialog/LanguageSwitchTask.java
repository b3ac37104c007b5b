/*
 * Runs after the player confirms a language change. It saves the chosen id, hides the language
 * dialog, and on every platform except iOS starts AppRestarter on a new thread.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.c.a.a.assets.GamePrefs;

class LanguageSwitchTask implements Runnable {
    final LanguageClickListener owner;
    private final LanguageOptionRow option;

    LanguageSwitchTask(LanguageClickListener listener, LanguageOptionRow option) {
        this.owner = listener;
        this.option = option;
    }

    @Override
    public void run() {
        GamePrefs.setLanguage(this.option.getLanguageId());
        this.owner.owner.hide();
        // On iOS the preference is saved, but no restart thread is started.
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            (new Thread(new AppRestarter(this))).start();
        }
    }
}
