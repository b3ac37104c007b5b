/*
 * Boss display inside BattleHud, driven by the boss entity held in GameState.fontF. refresh looks
 * up the entity's ActorComponent, maps its resId through the profile's resConfig to an avatar
 * name, sets the avatar and the localized name, shows the box, then calls refreshHp. refreshHp
 * copies the entity's Measure current and max into the info panel. hide and reset both only hide
 * the box.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.ui.BattleHud;
import com.privodex.game.motion.Measure;

public class BossPanel extends Table {

    final BattleHud parent;
    BossInfoPanel infoBox;

    public BossPanel(BattleHud hud) {
        this.parent = hud;
        buildLayout();
    }

    private void buildLayout() {
        infoBox = new BossInfoPanel(this);
        add(infoBox).expand().fill().pad(0f, 75f, 0f, 6f);
    }

    public void hide() {
        infoBox.setVisible(false);
    }

    public void reset() {
        infoBox.setVisible(false);
    }

    public void refresh() {
        // With no entity the call does nothing, so the box keeps its current visibility.
        if (GameState.fontF == null)
            return;
        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);

        Skin skin = assets.getSkin();
        ActorComponent foe = ResourceRegistry.bulletGroup.getSafe(GameState.fontF);
        ResInfo resInfo = profile.resConfig.get(foe.heroAction.resId);
        infoBox.setVisible(true);
        infoBox.iconFrame.setIcon(skin.getDrawable(resInfo.avatar));
        infoBox.nameLabel.setText(BattleHelper.getLocalizedText(foe.heroAction.name));
        refreshHp();
    }

    public void refreshHp() {
        // Also skipped once the entity is inactive, which leaves the last HP shown.
        if (GameState.fontF == null || !GameState.fontF.isActive())
            return;

        Measure measure = ResourceRegistry.measureTable.getSafe(GameState.fontF);
        infoBox.setHp(measure.current, measure.max);

    }
}
