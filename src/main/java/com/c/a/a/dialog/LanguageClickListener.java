/*
 * Reacts to a click on a language row. If the row's id differs from the active language, it asks
 * for confirmation and hands over a LanguageSwitchTask to run on accept. Clicking the active
 * language does nothing.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GamePrefs;
import com.c.a.a.assets.GameState;
import com.c.a.a.effect.BattleHelper;

class LanguageClickListener extends ClickListener {
    final LanguageDialog owner;

    LanguageClickListener(LanguageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        LanguageOptionRow row = (LanguageOptionRow) event.getListenerActor();
        // An override of 0 means none is set, so the saved preference is used. Unlike
        // LanguageDialog.refresh, there is no further fallback when that preference is also 0.
        int selected = GameState.languageOverride == 0 ? GamePrefs.getLanguage() : GameState.languageOverride;
        if (row.getLanguageId() != selected) {
            this.owner.game.showSimpleConfirm(BattleHelper.getFormattedText("tip_switch_language", new Object[]{row.getDisplayName()}), new LanguageSwitchTask(this, row));
        }
    }
}
