/*
 * Shows a gem's appraisal as a vertical list of slot rows inside a brown panel. The constructor
 * creates the rows once, each reporting clicks to the owning dialog's actionListener. setGem then
 * walks them in order, giving each a slot type and text from the gem's attributes, the gem name
 * table and the attribute definitions. Attribute values come from BattleSimulator.getUnitValue.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.BattleSimulator;
import com.game.data.ForgeLevel;
import com.game.data.ItemInfo;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemAttribute;
import com.c.a.a.battle.GemInfo;
import com.privodex.game.security.UiUtils;

/**
 * Fixed pool of 12 reused slot rows; setGem() only shows, hides and refills them, so a gem's header,
 * separator and attributes together must fit in 12 rows.
 */
class RowListTable extends Table {
    final GemAppraisalDialog screen;

    public RowListTable(GemAppraisalDialog screen) {
        super();
        this.screen = screen;
        defaults().center().space(5f);
        setBackground(UiUtils.toBackground(screen.skin.newDrawable("bg_cover_brown")));
        pad(10f, 0f, 5f, 0f);
        top();
        for (int i=0; i<12; i++) {
            GemSlot slot = new GemSlot(screen);
            slot.addListener(screen.actionListener);
            add(slot).expandX().fillX();
            row();
        }
    }

    // Row 0 is the header; base attributes follow, then a separator row and the extra attributes.
    public void setGem(GemInfo gemInfo) {
        GameProfile gameProfile = ServiceLocator.get().getInstance(GameProfile.class);
        ItemInfo def = gameProfile.gemNames.get(gemInfo.nameId);
        Array<GemAttribute> gemAttributes = gemInfo.getAttrs();

        BattleSimulator simulator = ServiceLocator.get().getInstance(BattleSimulator.class);

        boolean cantain = false;
        int index = 0;
        Array<Cell> cells = getCells();
        int i = 0;
        for (int n=cells.size; i<n; i++) {
            Cell cell = cells.get(i);
            GemSlot slot = (GemSlot) cell.getActor();
            // Every row is reset first, because a row hidden or padded by an earlier setGem keeps
            // those settings otherwise.
            slot.setVisible(true);
            cell.height(22f).padTop(0f).padBottom(0f);
            if (i == 0) {
                slot.setSlotType(2);
                cell.padBottom(2f);
            } else if (index < def.attr) {
                GemAttribute gemAttribute = gemAttributes.get(index);
                ForgeLevel forgeLevel = gameProfile.gemAttributes.get(gemAttribute.attrId);
                slot.setSlotType(1);
                slot.attrLabel.setColor(forgeLevel.color);
                // Base attribute rows carry no attribute object, while extra rows below store
                // theirs through setGem.
                slot.setGem(null);
                float value = simulator.getUnitValue(gemAttribute);
                // Type 4 values are shown with 1 added, e.g. a unit value of 0.25 is formatted as
                // 1.25.
                if (forgeLevel.type == 4) value += 1f;
                slot.attrLabel.setText(BattleHelper.getFormattedText(forgeLevel.desc, new Object[]{value}));
                index ++;
            } else if (index < gemAttributes.size) {
                // The first row past the base attributes becomes the separator and leaves index
                // unchanged, so that attribute goes to the next row. Example: attr = 2 with 4
                // attributes fills rows 1-2 with base attributes, row 3 with the separator, rows
                // 4-5 with extras, and hides rows 6-11.
                if (!cantain) {
                    cantain = true;
                    slot.setSlotType(3);
                    cell.padTop(5f).padBottom(2f);
                } else {
                    slot.setSlotType(1);
                    GemAttribute gemAttribute = gemAttributes.get(index);
                    ForgeLevel forgeLevel = gameProfile.gemAttributes.get(gemAttribute.attrId);
                    float value = simulator.getUnitValue(gemAttribute);
                    if (forgeLevel.type == 4) value += 1f;
                    slot.attrLabel.setText(BattleHelper.getFormattedText(forgeLevel.desc, new Object[]{value}));
                    slot.attrLabel.setColor(forgeLevel.color);
                    slot.setGem(gemAttribute);
                    index ++;
                }
            } else {
                // Unused rows are hidden and collapsed to zero height so they take no space in the
                // list.
                slot.setVisible(false);
                slot.setGem(null);
                cell.height(0f);
            }
        }
    }
}
