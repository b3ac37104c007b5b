/*
 * The gem synthesis panel: two GemSlots feeding one result, a scrolling TipList that previews
 * per-attribute outcomes, coin and diamond cost rows, and a synthesize button. addGem and
 * removeGem only store references, so callers follow them with refresh. refresh revalidates the
 * slots, highlights the slot holding the gem BattleSimulator picks as the result, and updates the
 * tips and costs. synthesize runs the same simulation, charges its cost, applies it, and asks the
 * owning ForgePanel to refresh everything. All clicks go through one shared
 * SynthesizeClickListener.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.BattleResult;
import com.c.a.a.effect.BattleSimulator;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.ImageWidget;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;

public class SynthesizePanel extends Table {
	GemSlot slotA, slotB;
	CostRow coinRow;
	CostRow diamondRow;
    TextButton synthesizeButton;
    TipList tipList;
    Image arrowImage;
    Image helpIcon;
    Label titleLabel;
    /**
     * This is created at field initialisation, before the constructor calls buildUi, so the
     * listener already exists when the slots, button and help icon register it.
     */
    ClickListener clickListener = new SynthesizeClickListener(this);
    ForgePanel screen;
	
    public SynthesizePanel(ForgePanel screen) {
        this.screen = screen;
        buildUi();
    }
    
    private void buildUi() {
        final AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        final Skin skin = assetLoader.getSkin();
        
        setBackground(UiUtils.wrapDrawable(skin.newDrawable("bg2")));

        assetLoader.getAtlas("pack/fx.atlas");
        
        defaults().space(8);
        
        titleLabel = new Label(BattleHelper.getString("text_synthesize_gems"), assetLoader.getLabelStyle());
        add(titleLabel).height(35).center();
        titleLabel.setFontScale(0.8f);
        row();
        
        /*-------------------------------------------
         * CONTAINER TOP
         * -----------------------------------------*/
        Table container = new Table();
        container.setBackground(UiUtils.wrapDrawable(skin.newDrawable("bg_forge")));
        container.add(slotA = new GemSlot(this)).padLeft(8);
        slotA.addListener(clickListener);
        container.add(arrowImage = new Image(skin.getDrawable("arrow_left"))).expandX().center();
        container.add(slotB = new GemSlot(this)).padRight(8);
        slotB.addListener(clickListener);
        
        // A centred origin lets refresh flip the arrow by 180 degrees without moving it.
        arrowImage.setOrigin(Align.center);
        
        /*-------------------------------------------
         * TIP SETS LIST
         * -----------------------------------------*/
        ScrollPane scroll = new ScrollPane(tipList = new TipList(this));
        // Horizontal scrolling is off, so the tip rows keep the pane's width and scroll only
        // vertically.
        scroll.setScrollingDisabled(true, false);
        
        /*-------------------------------------------
         * CONTAINER BOTTOM
         * -----------------------------------------*/
        Table bottomContainer = new Table();
        
        VerticalGroup costValues = new VerticalGroup();
        costValues.addActor(coinRow = new CostRow(this, skin.getDrawable("coin")));
        costValues.addActor(diamondRow = new CostRow(this, skin.getDrawable("diamond")));
        costValues.left();
        
        TextButtonStyle style = new TextButtonStyle();
        style.up = UiUtils.wrapDrawable(skin.newDrawable("btn_darkgray_bg"));
        style.font = assetLoader.getFont();
        bottomContainer.add(costValues).expand().fill().padLeft(18);
        bottomContainer.add(synthesizeButton = new TextButtonWidget(BattleHelper.getString("text_synthesize"), style)).size(120, 55).padRight(10);
        synthesizeButton.getLabel().setFontScale(0.8f);
        synthesizeButton.addListener(clickListener);
        
        /*-------------------------------------------
         * LAYOUT
         * -----------------------------------------*/
        add(container).expandX().fillX().pad(0, 10, 0, 10).height(76);
        
        row();
        add(scroll).expand().fill().pad(0, 10, 0, 15);

        row();
        add(new Image(skin.getDrawable("line_white"))).height(1).expandX().fillX().padLeft(10).padRight(10);
        
        row();
        add(bottomContainer).expandX().fillX().padBottom(8);
        
        /*-------------------------------------------
         * OTHERS
         * -----------------------------------------*/
        helpIcon = new ImageWidget(skin.getDrawable("ic_help"));
        helpIcon.pack();
        helpIcon.setPosition(15, 400);
        helpIcon.addListener(clickListener);
        addActor(helpIcon);
    }

	/**
	 * Does nothing until both slots hold a gem. The gem BattleSimulator picks as the result
	 * survives and the other is the sacrifice. TipList uses the same order, so the cost charged
	 * matches the cost previewed in the rows.
	 */
	final void synthesize() {
    	GemInfo gem1 = slotA.getGem();
    	GemInfo gem2 = slotB.getGem();
    	
    	if (gem1 == null || gem2 == null)
    		return;
    	
        GameProfile userInfo = ServiceLocator.getInjector().getInstance(GameProfile.class);
        BattleSimulator battleSimulator = ServiceLocator.getInjector().getInstance(BattleSimulator.class);

        GemInfo result = battleSimulator.getResultGem(gem1, gem2);
        GemInfo sacrifice = (result == gem1) ? gem2 : gem1;
        
        BattleResult synthesizeResult = battleSimulator.simulate(result, sacrifice);
        
        long costCoin = synthesizeResult.getCoinCost();
        int costDiamond = synthesizeResult.getDiamondCost();
        
        // Both balances must cover their costs before either is spent. Otherwise nothing changes
        // and the overlay shows the condition message.
        if (userInfo.player.getMoney() >= costCoin
        && userInfo.player.getDiamond() >= costDiamond) {
            userInfo.player.spendMoney(costCoin, 4);
            userInfo.player.spendDiamonds(costDiamond, 6);

            // Modify gem
        	battleSimulator.apply(synthesizeResult);
            
            // Get tip text
            String tip = "";
            float success = synthesizeResult.getSuccessRate();
            
            // The success rate picks the message: 0.95 gives the big-success text, 0.4 the normal
            // one, and 0 or less the failure text.
            if (success > 0.9f)
                tip = BattleHelper.getString("tip_synthesize_success_big");
            else if (success > 0)
                tip = BattleHelper.getString("tip_synthesize_success_normal");
            else 
                tip = BattleHelper.getString("tip_synthesize_success_fail");
            
            // Play the effect on the slot holding the result's gem
            if (slotA.getGem() == synthesizeResult.attackers)
                slotA.playEffect();
            else
                slotB.playEffect();

            // Show tip, refresh and play sound
            screen.showMessage(tip, Color.YELLOW);
            screen.refreshAll();

            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_synthesize_gems.mp3");
         } else {
            screen.getContext().getGame().getOverlay()
                    .showMessage(BattleHelper.getString("text_condition_no"));
        }
    }
	
    /**
     * Refresh whole view
     */
    public void refresh() {
		BattleSimulator battleHelper = ServiceLocator.getInjector().getInstance(BattleSimulator.class);
		
    	// The slots refresh first, so any gem no longer in the player's forge is cleared before
    	// the result is worked out.
    	slotA.refresh();
    	slotB.refresh();
    	
    	GemInfo g1 = slotA.getGem();
    	GemInfo g2 = slotB.getGem();
    	
        // getResultGem receives null for an empty slot. With one gem, a non-null result only
        // highlights that slot, because the arrow needs both.
        GemInfo resultGem = battleHelper.getResultGem(g1, g2);
        
        // No result gem;
        if (resultGem == null) {
            slotA.setHighlighted(false);
            slotB.setHighlighted(false);
            arrowImage.setVisible(false);
        } else {
            slotA.setHighlighted(g1 == resultGem);
            slotB.setHighlighted(g2 == resultGem);
            
            if (g1 != null && g2 != null) {
                arrowImage.setVisible(true);
                // Rotation is 0 when slot A holds the result and 180 when slot B does.
                arrowImage.setRotation((g1 == resultGem) ? 0 : 180);
            } else {
                arrowImage.setVisible(false);
            }
        }
        
        tipList.update(g1, g2);
    }
    
    /**
     * @return true, if successful
     */
    public boolean addGem(GemInfo gemInfo) {
    	// Fills slot A first, then slot B. Returns false for null, for a gem already in either
    	// slot (compared by identity), or when both slots are full. The display is not updated
    	// here.
    	if (gemInfo == null)
    		return false;
    	
    	GemInfo g1 = slotA.getGem();
    	if (g1 == gemInfo)
    		return false;
    	
    	if (g1 == null) {
    		slotA.setGem(gemInfo);
    		return true;
    	}
    	
    	GemInfo g2 = slotB.getGem();
    	if (g2 == gemInfo)
    		return false;

    	if (g2 == null) {
    		slotB.setGem(gemInfo);
    		return true;
    	}
    	    	
    	return false;
    }
    
    /**
     * @return true, if successful
     */
    public boolean removeGem(GemInfo gemInfo) {
    	// Clears whichever slot holds this exact instance, checking A before B, and returns false
    	// when neither does. Like addGem, it does not refresh.
    	if (gemInfo == null)
    		return false;
    	
    	if (slotA.getGem() == gemInfo) {
    		slotA.setGem(null);
    		return true;
    	}
    	
    	if (slotB.getGem() == gemInfo) {
    		slotB.setGem(null);
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Check if gemInfo is already in synthesize or not
     */
    public boolean hasGem(GemInfo gemInfo) {
    	// Membership is by reference, so an equal but distinct GemInfo is not found.
    	if (gemInfo == null)
    		return false;
    	
    	if (slotA.getGem() == gemInfo) {
    		return true;
    	}
    	
    	return (slotB.getGem() == gemInfo);
    }
}
