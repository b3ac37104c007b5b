/*
 * Lists a gem's attributes as up to twelve stat bars inside a fixed-size scroll pane. The bars are
 * created once, hidden and at zero height. refresh reuses them in order: the first bar becomes a
 * header, then come the gem's primary attributes, then a section title followed by the remaining
 * attributes, and any leftover bars are hidden. Each attribute bar shows a value from the battle
 * simulator formatted by the attribute's config, plus a progress value. A bar is dimmed when the
 * gem sits in a forge slot that the attribute's effectPlayers list does not contain.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.battle.GemAttribute;
import com.c.a.a.effect.BattleSimulator;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.AssetLoader;
import com.game.data.ItemInfo;
import com.game.data.ForgeLevel;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

class MaterialListPanel extends Table {
    final GemDetailPanel owner;

    Table slotTable;
    ScrollPane scrollPane;

    public MaterialListPanel(GemDetailPanel gemDetailPanel_) {
        owner = gemDetailPanel_;
        AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();

        defaults().center().space(3f);
        setBackground(UiUtils.toBackground(skin.newDrawable("bg_cover_brown")));

        slotTable = new Table();
        slotTable.pad(10f).left().top();
        slotTable.defaults().space(4f);
        slotTable.defaults().fillX().expandX();

        scrollPane = new ScrollPane(slotTable);

        // Twelve bars is a hard limit: one header, one title and at most ten attribute rows, and
        // any attributes beyond that are not shown. The modes set here apply only until the first
        // refresh, which sets the mode of every visible row again.
        for (int i = 0; i < 12; i++) {
            GemStatBar widget = new GemStatBar(gemDetailPanel_);
            if (0 == i) {
                widget.setMode(2);
            }

            if (3 == i) {
                widget.setMode(3);
            }

            widget.setVisible(false);
            if (i == 11) {
                // Only the last cell expands vertically, which keeps the visible rows packed at
                // the top of the scroll area.
                slotTable.add(widget).expandX().fillX().height(0f).expandY();
            } else {
                slotTable.add(widget).expandX().fillX().height(0f);
            }
            slotTable.row();
        }

        add(scrollPane).size(224.0f, 240.0f).pad(5f);
    }

    /**
     * Displays the attributes of the selected gem.
     */
    public void refresh(GameProfile gameProfile, GemInfo gemInfo_, int gemType) {
        // A null gem hides every bar and collapses it to zero height. Otherwise i walks the cells
        // and j walks the attributes. For example, itemInfo.attr 2 with four attributes gives:
        // header, attr0, attr1, title, attr2, attr3, and then six hidden rows. If attr is at least
        // attrs.size, no title row appears.
        Array<Cell> cells = slotTable.getCells();
        if (null == gemInfo_) {
            int i = 0;
            for (int n = cells.size; i < n; i++) {
                Cell cell = cells.get(i);
                cell.height(0f);
                cell.getActor().setVisible(false);
            }
            return;
        }

        // A forgeIndex of -1 turns dimming off, so every attribute of a gem outside the forge is
        // shown undimmed.
        int forgeIndex = gameProfile.player.gemForge.slotOf(gemInfo_);
        ItemInfo itemInfo = gameProfile.gemNames.get(gemInfo_.nameId);
        Array attrs = gemInfo_.getAttrs();
        BattleSimulator simulator = ServiceLocator.get().getInstance(BattleSimulator.class);

        int j = 0;

        boolean titleOnes = false;
        int i = 0;

        for (int n = cells.size; i < n; i++) {
            Cell cell = cells.get(i);
            GemStatBar widget = (GemStatBar) cell.getActor();

            widget.setVisible(true);
            // Height 25 and zero padding are restored on every pass, because an earlier call may
            // have collapsed or padded this cell.
            cell.height(25f).padTop(0f).padBottom(0f);

            if (0 == i) {
                // header row
                widget.setMode(2);
                cell.padBottom(2f);
            } else {

                if (j < itemInfo.attr) {
                    GemAttribute modifier = (GemAttribute) attrs.get(j);
                    ForgeLevel setCfg = gameProfile.gemAttributes.get(modifier.attrId);

                    widget.setMode(1);
                    widget.label.setColor(setCfg.color);
                    float used = simulator.getUnitValue(modifier);
                    // Attributes of type 4 display the simulator value plus one; for example, 0.25
                    // is shown as 1.25.
                    if (4 == setCfg.type) {
                        used += 1;
                    }
                    widget.label.setText(BattleHelper.getFormattedText(setCfg.desc, new Object[]{Float.valueOf(used)}));
                    j++;
                    // dimmed when the attribute does not apply to the gem's forge slot
                    widget.setDimmed((-1 != forgeIndex) && !setCfg.effectPlayers.contains(forgeIndex));
                    // The progress is scaled by 100; for example, 0.4 becomes 40.
                    widget.setProgress(modifier.getProgress() * 100f);

                } else if (j < attrs.size) {
                    if (!titleOnes) {
                        // title row before the remaining attributes
                        widget.setMode(3);
                        cell.padTop(10f).padBottom(2f);
                        titleOnes = true;
                    } else {

                        widget.setMode(1);
                        GemAttribute modifier2 = (GemAttribute) attrs.get(j);
                        ForgeLevel setCfg = gameProfile.gemAttributes.get(modifier2.attrId);
                        float used2 = simulator.getUnitValue(modifier2);
                        if (4 == setCfg.type) {
                            used2 += 1;
                        }
                        widget.label.setText(BattleHelper.getFormattedText(setCfg.desc, new Object[]{Float.valueOf(used2)}));
                        widget.label.setColor(setCfg.color);

                        j++;

                        // dimmed when the attribute does not apply to the gem's forge slot
                        widget.setDimmed((-1 != forgeIndex) && !setCfg.effectPlayers.contains(forgeIndex));
                        widget.setProgress(modifier2.getProgress() * 100f);
                    }
                } else {
                    // Cells left over after the last attribute are hidden and collapsed so that
                    // they take no space.
                    widget.setVisible(false);
                    cell.height(0f);
                }
            }

        }
    }
}
