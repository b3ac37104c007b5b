/*
 * Builds one hero slot of the battle HUD: an avatar stacked over a stats panel, a floating level
 * label, health and skill bars, and a revive badge stacked with a summon title panel. The slot's
 * HeroLevel is kept as the table's user object. Both setState and the click listener shared by the
 * avatar, label and bars read it. setState switches the visuals among three states, and
 * setSpProgress drives the avatar glow that the click listener requires. setStatsShown and
 * setActionShown choose which member of each stacked pair is visible.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.HeroLevel;
import com.c.a.a.effect.BattleHelper;

class HeroSlot extends Table {

    LevelUpBadge levelUpBadge;
    SummonTitlePanel actionButton;

    ProgressBar spBar;
    ProgressBar hpBar;
    Label levelLabel;
    AvatarPanel avatar;
    ClickListener clickListener;
    DragonStatsPanel statsPanel;

    /**
     * Holds 0, 1 or 2, as handled in setState, and starts at 0.
     */
    int state;
    int slot;
    final BattleHud screen;

    public HeroSlot(BattleHud battleHud, int idx) {
        this.screen = battleHud;
        clickListener = new SlotClickListener(this);
        AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Skin skin = loader.getSkin();

        avatar = new AvatarPanel(screen);

        avatar.addListener(clickListener);
        Drawable bg = skin.getDrawable("avatar_bg");
        avatar.setBackdrop(bg);

        slot = idx;
        // The stats panel goes into the stack before the avatar, so the avatar draws on top.
        // setStatsShown hides one or the other.
        statsPanel = new DragonStatsPanel(slot);
        Stack stack = new Stack();
        stack.add(statsPanel);
        stack.add(avatar);
        add(stack).size(87, 63);
        row();
        // Language id 3 uses the medium label style, and every other language uses the system
        // style.
        levelLabel = new Label("Lv.15", BattleHelper.getLanguageId()==3 ? loader.getMediumLabelStyle() : loader.getSysLabelStyle());
        levelLabel.setFontScale(0.7f);
        // The label is touch-disabled, so hits on the label never reach the click listener added
        // to it.
        levelLabel.setTouchable(Touchable.disabled);
        levelLabel.addListener(clickListener);
        // The label is added outside the table cells, so layout positions it by hand.
        addActor(levelLabel);

        add(hpBar = BattleHelper.createProgressBar("spbar_bg", "hpbar_fg")).width(90).padTop(10f);
        hpBar.addListener(clickListener);
        row();
        add(spBar = BattleHelper.createProgressBar("spbar_bg", "spbar_fg")).width(90).padTop(5f);
        spBar.addListener(clickListener);
        row();
        // The revive badge and the action button share one cell, and setActionShown makes exactly
        // one of them visible.
        stack(levelUpBadge = new ReviveBadge(this, screen),
                actionButton = new SummonTitlePanel(screen)).width(90).padTop(5f).height(65);

        actionButton.addListener(new SlotSelectListener(this, idx));
        levelUpBadge.addListener(new ReviveListener(this, idx));
    }

    public void setHpProgress(float cur) {
        hpBar.setValue(cur);
    }

    public void setAvatarFrame(int type) {
        Skin skin = ServiceLocator.injector().getInstance(AssetLoader.class).getSkin();
        // Frame types 1 to 4 pick a colored background. Any other value, including 0, gives red.
        Drawable bg = type == 1 ? skin.getDrawable("avatar_bg")
                : type == 2 ? skin.getDrawable("avatar_bg_orange")
                : type == 3 ? skin.getDrawable("avatar_bg_blue")
                : type == 4 ? skin.getDrawable("avatar_bg_purple")
                : skin.getDrawable("avatar_bg_red");
        avatar.setBackdrop(bg);
    }

    @Override
    public void layout() {
        super.layout();
        float w = getWidth();
        float h = getHeight();

        levelLabel.pack();
        // Centers the label horizontally and puts its top 10 units above the slot's top. For
        // example, with a slot height of 200 and a label height of 20, y is 190 and the label's
        // top is at 210.
        levelLabel.setPosition((w - levelLabel.getWidth()) / 2, h - levelLabel.getHeight() + 10);
    }

    public void setState(int state, boolean normal) {
        // The visuals are reapplied only when the state changes or normal is true. Callers pass
        // true to refresh the same state again.
        if (this.state != state || normal) {
            this.state = state;
            switch(state) {
                case 0:
                    avatar.grayscale = false;
                    HeroLevel heroLevel = (HeroLevel) getUserObject();
                    // A primaryDamage of 13 switches the badge icon to scoin15. Any other value,
                    // or a null user object, gives coin15.
                    if (heroLevel != null && heroLevel.primaryDamage == 13) {
                        levelUpBadge.setIcon(ServiceLocator.injector().getInstance(AssetLoader.class).getSkin().getDrawable("scoin15"));
                    } else {
                        levelUpBadge.setIcon(ServiceLocator.injector().getInstance(AssetLoader.class).getSkin().getDrawable("coin15"));
                    }
                    break;

                case 1:
                    // Revive state: grayscale portrait, empty bars, no glow, and a diamond icon,
                    // pink when the player is in a foreign land. It also sets a fixed cost of
                    // "10", the yellow background and the revive caption.
                    avatar.grayscale = true;
                    hpBar.setValue(0);
                    spBar.setValue(0);
                    avatar.setSelected(false);
                    GameProfile gameProfile = ServiceLocator.injector().getInstance(GameProfile.class);
                    heroLevel = (HeroLevel) getUserObject();
                    if (heroLevel != null) {

                        ServiceLocator.injector().getInstance(GameProfile.class).pets.get(heroLevel.primaryDamage);

                        levelUpBadge.setIcon(ServiceLocator.injector().getInstance(AssetLoader.class).getSkin().getDrawable(
                                gameProfile.player.inForeignLand ?
                                "diamond_pink15" : "diamond15"));
                    } else {
                        levelUpBadge.setIcon(ServiceLocator.injector().getInstance(AssetLoader.class).getSkin().getDrawable(
                                gameProfile.player.inForeignLand ?
                                "diamond_pink15" : "diamond15"));
                    }

                    levelUpBadge.setCost("10");
                    levelUpBadge.showYellowBackground();
                    levelUpBadge.setText(BattleHelper.getLocalizedText("text_revive"));
                    break;

                case 2:
                    hpBar.setValue(0);
                    spBar.setValue(0);
                    levelLabel.setText(BattleHelper.getFormattedText("text_lv", new Object[]{0}));
                    avatar.setSelected(false);
                    avatar.grayscale = false;
                    // The empty state hides the portrait through setAvatar(null) and marks the
                    // badge active, which gives it the gray background.
                    avatar.setAvatar(null);
                    levelUpBadge.setCost(BattleHelper.getLocalizedText("text_max"));
                    levelUpBadge.setActive(true);
                    levelUpBadge.setIcon(ServiceLocator.injector().getInstance(AssetLoader.class).getSkin().getDrawable("coin15"));
                    break;
            }
        }
    }

    public void setAvatarImage(Drawable drawable) {
        avatar.setAvatar(drawable);
    }

    public void setStatsShown(boolean show) {
        avatar.setVisible(!show);
        statsPanel.setVisible(show);
        levelLabel.setVisible(!show);
    }

    public void setSpProgress(float cur) {
        spBar.setValue(cur);
        // A skill value of 100 or more turns on the glow and the selected flag, which
        // SlotClickListener checks before acting. Any lower value clears both.
        if (cur>=100) {
            avatar.setSelected(true);
        } else {
            avatar.setSelected(false);
        }
    }

    public void setLevelText(int level) {
        levelLabel.setText(BattleHelper.getFormattedText("tip_lv", new Object[]{level}));
    }

    public void setActionShown(boolean b) {
        actionButton.setVisible(b);
        levelUpBadge.setVisible(!b);
    }
}
