/*
 * Lays out the forge screen as a two-row table and relays calls between its five child panels, so
 * each child only needs a reference to this panel rather than to its siblings. The top row holds
 * the slot group and the info panel; the bottom row holds the synthesis, bag and detail panels.
 * Selecting a gem pushes it to both the detail panel and the bag panel, and refreshAll redraws all
 * five from shared game state. The first layout pass posts a one-time event on the event bus.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.dialog.MainDialog;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

/**
 * Main panel for the gem forge
 */
public class ForgePanel extends Table {

    MainDialog context;

    GemSlotGroup gemSlots;
    GemSlotPanel infoPanel;
    SynthesizePanel resultPanel;
    GemBagPanel statPanel;
    GemDetailPanel materialPanel;

    boolean layoutDone;

    public ForgePanel(MainDialog context_) {

        this.context = context_;
        buildUi();
    }

    private void buildUi() {
        this.padTop(2f);
        defaults().space(6f);

        add(gemSlots = new GemSlotGroup(this)).size(310.0f, 110f);
        // The colspan of 2 makes the top row span the same three columns as the bottom row. The
        // fixed 310 width of the slot group matches the synthesis panel's width below it.
        add(infoPanel = new GemSlotPanel(this)).height(110.0f).expandX().fillX().colspan(2);
        row();
        add(resultPanel = new SynthesizePanel(this)).expandY().fillY().width(310.0f);
        add(statPanel = new GemBagPanel(this)).expand().fill();
        add(materialPanel = new GemDetailPanel(this)).width(270.0f).expandY().fillY();
    }

    public void clearSelection() {
        gemSlots.clearHighlights();
    }

    public void showMessage(String message_, Color color_) {
        context.getGame().getHud().showText(message_, color_);
    }

    public void updateStats(GemInfo gemInfo_) {
        statPanel.selectGem(gemInfo_);
    }

    /**
     * gemType is passed to the detail panel unchanged; the slot click listener always passes 2.
     */
    public void selectGem(GemInfo gemInfo_, int gemType) {
        materialPanel.setGem(gemInfo_, gemType);
        statPanel.selectGem(gemInfo_);
    }

    public void refreshAll() {
        gemSlots.refreshSlots();
        statPanel.refresh();
        materialPanel.refresh();
        resultPanel.refresh();
        infoPanel.refresh();
    }

    public void highlightGem(GemInfo gemInfo_) {
        gemSlots.highlightSelected(gemInfo_);
    }

    public MainDialog getContext() {
        return context;
    }

    /**
     * All three gem queries delegate to the synthesis panel and return its boolean as is:
     * isPlaceable to hasGem, isRemovable to addGem and isUpgradable to removeGem.
     */
    public boolean isPlaceable(GemInfo gemInfo_) {
        return resultPanel.hasGem(gemInfo_);
    }

    public boolean tryAddGem(GemInfo gemInfo_) {
        return gemSlots.tryAddGem(gemInfo_);
    }

    public boolean isRemovable(GemInfo gemInfo_) {
        return resultPanel.addGem(gemInfo_);
    }

    public boolean isUpgradable(GemInfo gemInfo_) {
        return resultPanel.removeGem(gemInfo_);
    }

    @Override
    public void layout() {
        super.layout();
        // layout runs on every relayout. The flag limits the post of event 1033 to the first pass,
        // after super.layout has sized the children.
        if (!layoutDone) {
            layoutDone = true;
            EventBus eventBus = ServiceLocator.get().getInstance(EventBus.class);
            eventBus.post(1033, (Object) null);
        }

    }
}
