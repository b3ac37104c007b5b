/*
 * Shows the four language choices as rows and marks the active one with a check. The rows share a
 * single click listener, which reads the clicked row from the event and confirms the switch.
 * refresh works out the active language from the override, then the saved preference, then
 * BattleHelper.getLanguageId, and passes it to select.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GamePrefs;
import com.c.a.a.assets.GameState;
import com.c.a.a.effect.BattleHelper;

public class LanguageDialog extends BaseDialog {
    DialogManager game;
    LanguageOptionRow chineseRow;
    LanguageOptionRow traditionalRow;
    LanguageOptionRow englishRow;
    LanguageOptionRow japaneseRow;
    /**
     * A single instance serves all four rows; it tells them apart through the event's listener
     * actor, not through any state of its own.
     */
    ClickListener listener = new LanguageClickListener(this);

    public LanguageDialog(final DialogManager core) {
        super(core.getSkin());
        this.game = core;
        this.build();
    }

    private void build() {
        Table content = new Table();
        content.defaults().padBottom(8.0F).expandX().fillX();
        // On screen the rows run English, Chinese, traditional Chinese, Japanese, while their ids
        // run 1, 2, 4, 3. That is why select matches by id rather than by position.
        content.add(this.englishRow = new LanguageOptionRow(this, 1, this.skin.getDrawable("flag_usa"), BattleHelper.getLocalizedText("text_lang_english")));
        content.row();
        content.add(this.chineseRow = new LanguageOptionRow(this, 2, this.skin.getDrawable("flag_chinese"), BattleHelper.getLocalizedText("text_lang_chinese")));
        content.row();
        content.add(this.traditionalRow = new LanguageOptionRow(this, 4, this.skin.getDrawable("flag_taiwan"), BattleHelper.getLocalizedText("text_lang_chinese_tradition")));
        content.row();
        content.add(this.japaneseRow = new LanguageOptionRow(this, 3, this.skin.getDrawable("flag_japan"), BattleHelper.getLocalizedText("text_lang_japanese")));
        content.row();
        // An empty expanding cell takes up the leftover height, which keeps the rows packed at the
        // top.
        content.add().expand();
        this.chineseRow.addListener(this.listener);
        this.traditionalRow.addListener(this.listener);
        this.englishRow.addListener(this.listener);
        this.japaneseRow.addListener(this.listener);
        this.setContent(content, 100.0F, 40.0F, 0.0F, 40.0F);
        // The dialog has no buttons of its own. LanguageSwitchTask hides it after a confirmed
        // switch.
        this.clearButtons();
        this.setPreferredSize(550.0F, 450.0F);
        this.setMessage(BattleHelper.getLocalizedText("text_language"));
    }

    public void refresh() {
        int language;
        // 0 means no override is active, so the saved preference applies
        if (GameState.languageOverride == 0) {
            language = GamePrefs.getLanguage();
        } else {
            language = GameState.languageOverride;
        }

        this.select(language == 0 ? BattleHelper.getLanguageId() : language);
    }

    /**
     * Each row is checked only for its own id, so an id outside 1 to 4 leaves every row unchecked.
     */
    public void select(int languageId) {
        this.englishRow.setSelected(1 == languageId);
        this.chineseRow.setSelected(2 == languageId);
        this.japaneseRow.setSelected(3 == languageId);
        this.traditionalRow.setSelected(4 == languageId);
    }
}
