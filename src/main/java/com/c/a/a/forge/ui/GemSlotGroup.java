/*
 * Shows the player avatar beside a titled row of three gem cells and keeps them in step with the
 * forge state in the profile. refreshSlots shows the gem of each slot below maxForge and locks the
 * remaining cells, then redraws the avatar with the hero gem. Highlighting changes only cell
 * backgrounds. A single click listener serves the avatar and every cell, and tells them apart by
 * the listener actor.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemForge;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

/**
 * Displays equipped gems (slots).
 */
public class GemSlotGroup extends Table {
    ForgePanel owner;

    Table slotRow;
    Label titleLabel;

    GemSlotView avatarView;

    /**
     * The same instance is attached to avatarView and to all three cells. SlotClickListener
     * compares the listener actor with avatarView to decide which case applies.
     */
    ClickListener clickListener = new SlotClickListener(this);

    public GemSlotGroup(ForgePanel ownerView_) {
        owner = ownerView_;
        buildUi();
    }


    private void buildUi() {
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();

        setBackground(UiUtils.toBackground(skin.newDrawable("bg1")));

        avatarView = new GemSlotView();
        avatarView.setAvatar(skin.getDrawable("avatar_player"));
        avatarView.addListener(clickListener);

        slotRow = new Table();
        slotRow.defaults().size(60.0F).space(6.0F);

        Table secondRow = new Table();
        secondRow.add(titleLabel = new Label(BattleHelper.getLocalizedText("text_gem_forge_slot"),
                assets.getMediumLabelStyle())).colspan(3).left();
        titleLabel.setFontScale(0.8f);

        secondRow.row();
        secondRow.add(slotRow).padTop(7.0F);

        // The count is fixed at three cells whatever maxForge is; refreshSlots decides which of
        // them are locked.
        for (int i = 0; i < 3; i++) {
            GemCell slotView = new GemCell(this);
            slotView.addListener(clickListener);
            slotRow.add(slotView);
        }

        add(avatarView).padLeft(15.0F).padRight(6.0F);
        add(secondRow).expand().fill();
    }

    /**
     * Locked cells are skipped here, whereas highlightSelected resets them to the normal
     * background.
     */
    public void clearHighlights() {
        Array cells = slotRow.getCells();

        for (int i = 0; i < cells.size; i++) {
            GemCell dst = (GemCell) ((Cell) cells.get(i)).getActor();
            if (!dst.locked)
                dst.setBackground(dst.normalBackground);
        }
    }

    public void highlightSelected(GemInfo gemInfo_) {
        if (null == gemInfo_) {
            clearHighlights();
        } else {
            Array cells = slotRow.getCells();
            for (int i = 0; i < cells.size; i++) {
                GemCell dst = (GemCell) ((Cell) cells.get(i)).getActor();
                if (dst.locked)
                    dst.setBackground(dst.normalBackground);
                else {
                    // The comparison is by reference, so only the cell holding that same GemInfo
                    // object gets the selected background.
                    Drawable paintable = (dst.getGem() == gemInfo_) ? dst.selectedBackground : dst.normalBackground;
                    dst.setBackground(paintable);
                }
            }
        }
    }

    public void refreshSlots() {
        GemForge state = ServiceLocator.get().getInstance(GameProfile.class).player.gemForge;
        Array cells = slotRow.getCells();
        for (int i = 0; i < cells.size; i++) {
            GemCell dst = (GemCell) ((Cell) cells.get(i)).getActor();
            // Cells below maxForge are unlocked. For example, maxForge 2 fills cells 0 and 1 and
            // locks cell 2. Each forgeSlots entry is resolved through getGem. Locked cells keep
            // whatever gem reference they had before.
            if (i < state.maxForge) {
                GemInfo data = state.getGem(state.forgeSlots[i]);
                dst.setLocked(false);
                dst.setGem(data);
            } else {
                dst.setLocked(true);
            }
        }
        // The avatar is always redrawn through showTemplate, so after any refresh it shows the
        // hero level and the hero gem.
        avatarView.showTemplate();
    }

    public boolean tryAddGem(GemInfo gemInfo_) {
        GemForge state = ServiceLocator.get().getInstance(GameProfile.class).player.gemForge;
        // The cells are redrawn only when the forge accepts the gem. On rejection, nothing changes
        // and false is returned.
        boolean success = state.addToForge(gemInfo_);
        if (success)
            refreshSlots();
        return success;
    }
}
