/*
 * Shows a titled text notice. buildUi puts a header bar for the title above a wrapped, padded body
 * label, keeps only the confirm button and sets a 650x500 floor; setInfo then fills both labels
 * from an Instruction's two string parameters. The confirm result is ignored, so clicking it only
 * closes the dialog.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;
import com.privodex.game.server.Instruction;

public class InfoDialog extends BaseDialog {
    Label titleLabel, bodyLabel;

    DialogManager host;

    public InfoDialog(DialogManager host) {
        super(host.getSkin());

        this.host = host;

        buildUi();
    }

    private void buildUi() {
        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);

        Table table = new Table();

        Table headerTable = new Table();
        headerTable.setBackground(UiUtils.toNinePatch(skin.newDrawable("frame_bg2")));

        titleLabel = new Label("", assets.getMediumLabelStyle());
        headerTable.add(titleLabel).padLeft(10).expandX().fillX();


        titleLabel.setFontScale(0.8f);

        table.add(headerTable).expandX().fillX().height(50).center();
        table.row();

        Label.LabelStyle style = new Label.LabelStyle(assets.getMediumFont(), Color.WHITE);
        style.background = UiUtils.toNinePatch(skin.newDrawable("frame_bg3"));

        style.background.setTopHeight(10);
        style.background.setLeftWidth(10);
        style.background.setRightWidth(10);
        style.background.setBottomHeight(10);

        bodyLabel = new Label("", style);
        bodyLabel.setWrap(true);
        bodyLabel.setAlignment(Align.topLeft);
        bodyLabel.setFontScale(0.8f);
        table.add(bodyLabel).expand().fill().padTop(20).padBottom(20);

        // The 90 top padding keeps the content below BaseDialog's message label, which layout
        // places near the top edge.
        setContent(table, 90, 40, 0, 40);

        // Only the cancel button is removed; confirm remains alongside the close button.
        removeButtons(false, true);

        setPreferredSize(650, 500);

        setMessage(BattleHelper.getLocalizedText("text_system_info"));
    }

    public void setInfo(Instruction instruction) {

        // strParam1 becomes the title and strParam2 the body.
        titleLabel.setText(instruction.strParam1);
        bodyLabel.setText(instruction.strParam2);
    }

    /**
     * Ignores the clicked value; Dialog still hides afterward.
     */
    @Override
    protected void result(Object object) {
    }


}
