/*
 * Announces a reward and credits it. setReward picks the icon for the reward type, adds the amount
 * to the player's profile at once, fills the amount and description labels, and posts two events.
 * Clicking confirm then opens the stored url if one was given. The layout mirrors InfoDialog,
 * except that the header holds a fixed prompt, the reward icon and the amount instead of a title.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.StringUtils;
import com.privodex.game.security.UiUtils;

public class RewardDialog extends BaseDialog {

    Image rewardIcon;
    Label amountLabel;
    Label descLabel;
    String url;

    DialogManager host;

    public RewardDialog(DialogManager host) {
        super(host.getSkin());

        this.host = host;

        buildUi();
    }

    private void buildUi() {
        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);

        Table table = new Table();

        Table headerTable = new Table();
        headerTable.setBackground(UiUtils.toNinePatch(skin.newDrawable("frame_bg2")));

        // A local header label, separate from the inherited messageLabel that setMessage fills
        // below.
        Label messageLabel = new Label(BattleHelper.getLocalizedText("tip_reward_text"), assets.getMediumLabelStyle());
        headerTable.add(messageLabel).padLeft(10);

        messageLabel.setFontScale(0.8f);

        headerTable.add(rewardIcon = new Image(skin.getDrawable("longzu"), Scaling.fit)).size(30).padLeft(20);
        headerTable.add(amountLabel = new Label("", assets.getSysLabelStyle())).expandX().left().padLeft(10);
        amountLabel.setColor(Color.WHITE);

        table.add(headerTable).expandX().fillX().height(50).center();
        table.row();

        Label.LabelStyle style = new Label.LabelStyle(assets.getMediumFont(), Color.WHITE);
        style.background = UiUtils.toNinePatch(skin.newDrawable("frame_bg3"));

        style.background.setTopHeight(10);
        style.background.setLeftWidth(10);
        style.background.setRightWidth(10);
        style.background.setBottomHeight(10);

        descLabel = new Label("", style);
        descLabel.setWrap(true);
        descLabel.setAlignment(Align.topLeft);
        descLabel.setFontScale(0.8f);
        table.add(descLabel).expand().fill().padTop(20).padBottom(20);

        setContent(table, 90, 40, 0, 40);

        removeButtons(false, true);

        setPreferredSize(650, 500);

        setMessage(BattleHelper.getLocalizedText("text_system_info"));
    }

    public void setReward(int type, int amount, String desc, String url) {
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);

        // Kept for result(); with a blank url, confirm just closes the dialog.
        this.url = url;

        // Crediting happens here, not on confirm, so each call adds the amount again. A type other
        // than 2, 3, 4, 103 or 105 credits nothing and leaves the previous icon.
        if (type == 2) {
            rewardIcon.setDrawable(skin.getDrawable("coin"));
            profile.player.addTraceSrc1(amount, 1);

        } else if (type == 3) {
            rewardIcon.setDrawable(skin.getDrawable("diamond"));
            profile.player.addDiamonds(amount, 1);

        } else if (type == 4) {
            rewardIcon.setDrawable(skin.getDrawable("longzu"));
            profile.player.addTraceSrc3(amount, 1);

        } else if (type == 103) {
            rewardIcon.setDrawable(skin.getDrawable("diamond_pink"));
            profile.player.addPinkDiamondSrc(amount, 3);
        } else if (type == 105) {
            rewardIcon.setDrawable(skin.getDrawable("longyu"));
            profile.player.addTraceSrc5(amount, 2);
        }

        // Prefixes the formatted amount with " x " for display beside the icon.
        amountLabel.setText(String.format(" x %s", BattleHelper.formatLargeNumber(amount)));

        descLabel.setText(desc);

        EventBus eventBus = ServiceLocator.getInjector().getInstance(EventBus.class);
        // Both events are posted after the profile has been updated.
        eventBus.post(1016, null);
        eventBus.post(1007, null);
    }

    @Override
    protected void result(Object object) {
        // Runs when confirm is clicked and opens the link through the platform, after which Dialog
        // hides as usual.
        if (!StringUtils.isBlank(url))
            Gdx.net.openURI(url);
    }
}
