/*
 * Shows a read-only help dialog about gems: four localized tip paragraphs stacked in one column
 * under a localized title. The layout is built once in the constructor. The dialog keeps no state
 * beyond the dialog manager it was given.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.effect.BattleHelper;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.framework.core.service.ServiceLocator;

public class GemTipDialog extends BaseDialog {
    DialogManager screen;

    public GemTipDialog(DialogManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        buildLayout();
    }

    private Label createTipLabel(String text) {
        AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Label tipLabel = new Label(text, loader.getMediumLabelStyle());
        tipLabel.setColor(DragonConfig.shadowColor);
        tipLabel.setWrap(true);
        // Alignment 10 is libGDX Align.top | Align.left (2 + 8), so wrapped lines start at the
        // top-left of the cell.
        tipLabel.setAlignment(10);
        tipLabel.setFontScale(0.7f);
        return tipLabel;
    }

    private void buildLayout() {
        Table content = new Table();
        // Wrapping labels need a fixed width to break lines, so every cell gets 640 units and a
        // 10-unit gap.
        content.defaults().width(640.0f).space(10.0f);
        content.add(createTipLabel(BattleHelper.getLocalizedText("tip_gem1")));
        content.row();
        content.add(createTipLabel(BattleHelper.getLocalizedText("tip_gem2")));
        content.row();
        content.add(createTipLabel(BattleHelper.getLocalizedText("tip_gem3")));
        content.row();
        content.add(createTipLabel(BattleHelper.getLocalizedText("tip_gem4"))).padBottom(10.0f);
        content.row();
        setContent(content, 100.0f, 40.0f, 20.0f, 40.0f);
        removeButtons(false, true);
        setMessage(BattleHelper.getLocalizedText("text_gem_detail"));
    }
}
