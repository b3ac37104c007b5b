/*
 * Shows one of two fixed badges, courage or wealth, in a single panel. buildLayout creates an icon
 * and two wrapped labels once, and setBadge swaps in the localized image and texts for the chosen
 * badge. Even the icon's image name comes from localized text, so each language can supply its own
 * badge art.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

public class BadgeDialog extends BaseDialog {
    /**
     * Despite its name, this image holds the icon for either badge, since setBadge replaces its
     * drawable in both branches.
     */
    Image courageIcon;
    Label titleLabel;
    Label descLabel;
    private DialogManager screen;

    public BadgeDialog(DialogManager screen) {
        super(screen.getSkin());
        this.screen = screen;
        this.buildLayout();
    }

    private void buildLayout() {
        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Table contentPanel = new Table();
        Table badgePanel = new Table();
        badgePanel.setBackground(UiUtils.decorate(this.skin.newDrawable("frame_bg1")));
        badgePanel.defaults().space(20.0F);
        badgePanel.add(this.courageIcon = new Image(this.skin.getDrawable(BattleHelper.getLocalizedText("img_badge_courage")))).left().padLeft(10.0F);
        badgePanel.row();
        badgePanel.add(this.titleLabel = new Label("", assets.getMediumLabelStyle())).width(500.0F);
        this.titleLabel.setFontScale(0.8F);
        // Alignment 10 is libGDX Align.top combined with Align.left, so wrapped text starts at the
        // top-left of its 500-wide cell.
        this.titleLabel.setAlignment(10);
        this.titleLabel.setWrap(true);
        badgePanel.row();
        badgePanel.add(this.descLabel = new Label("", assets.getMediumLabelStyle())).width(500.0F);
        this.descLabel.setFontScale(0.8F);
        this.descLabel.setAlignment(10);
        this.descLabel.setWrap(true);
        badgePanel.row();
        contentPanel.add(badgePanel).size(580.0F, 250.0F);
        this.removeButtons(false, true);
        this.setContent(contentPanel, 80.0F, 40.0F, 10.0F, 40.0F);
        this.setPreferredSize(600.0F, 300.0F);
    }

    public void setBadge(boolean isCourage) {
        if (isCourage) {
            this.courageIcon.setDrawable(this.skin.getDrawable(BattleHelper.getLocalizedText("img_badge_courage")));
            this.titleLabel.setText(BattleHelper.getLocalizedText("badge_courage1"));
            this.descLabel.setText(BattleHelper.getLocalizedText("badge_courage2"));
            this.descLabel.setVisible(true);
        } else {
            this.courageIcon.setDrawable(this.skin.getDrawable(BattleHelper.getLocalizedText("img_badge_rich")));
            this.titleLabel.setText(BattleHelper.getLocalizedText("badge_wealth"));
            this.descLabel.setVisible(false);
        }

    }
}
