/*
 * Shows a detail dialog for one HeroConfig: a DragonInfoPanel header, a SkillInfoPanel, and a
 * scrollable two-column grid of reusable SkillDescriptionPanel slots. setDragon stores the hero
 * and calls refresh. refresh passes the hero to both panels, fills the skill grid from the hero's
 * level slots, and sets the action button's title, price and selected state from the player's
 * currency. act repeats refresh about once a second, so the button follows the player's balance.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.c.a.a.artifactui.PriceButton;
import com.c.a.a.artifactui.SkillDescriptionPanel;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.HeroStats;
import com.game.data.CharacterStats;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

public class DragonDetailDialog extends BaseDialog {
    DragonInfoPanel infoPanel;
    PriceButton actionButton;
    SkillInfoPanel itemPanel;
    Table listTable;
    HeroConfig dragon;
    ScrollPane scroll;
    /**
     * Seconds since the last periodic refresh in act.
     */
    float timer;
    /**
     * Skill ids of every level slot up to the board cap that has a nonzero skillId, locked or not,
     * in slot order; rebuilt on each refresh.
     */
    IntArray unlockedIds = new IntArray();
    /**
     * Required level for the unlockedIds entry at the same index.
     */
    IntArray levels = new IntArray();
    DialogManager owner;

    public DragonDetailDialog(DialogManager owner) {
        super( owner.getSkin() );

        this.owner = owner;
        buildLayout();
    }

    private void buildLayout() {
        ServiceLocator locator = ServiceLocator.instance();
        locator.getInstance( AssetLoader.class ).getSkin();

        Table content = new Table();
        // Building DragonInfoPanel first also assigns actionButton and places it inside that
        // panel.
        content.add( infoPanel = new DragonInfoPanel( this ) ).expandX().fillX().height( 170 );
        content.row();
        content.add( itemPanel = new SkillInfoPanel( this) ).expandX().fillX().padTop(10);
        content.row();

        listTable = new Table();
        // layout cell here, populate blank cells with monster's skill
        listTable.defaults().space(8).expandX().fillX().height( 130 );
        Color textColor = Color.valueOf( "4ae28a" );

        // Fixed pool of 24 panels, two per row (an odd i ends a row), so at most 24 skills can be
        // shown; refresh hides the panels it does not fill instead of rebuilding the table.
        for (int i = 0; i < 24; i++) {
            SkillDescriptionPanel panel = new SkillDescriptionPanel();
            panel.setNameColor( textColor );
            listTable.add( panel );
            if (i % 2 != 0)
                listTable.row();
        }

        scroll = new ScrollPane( listTable );
        // Only vertical scrolling is allowed, so the list width stays locked to the pane.
        scroll.setScrollingDisabled( true, false );
        content.add( scroll ).expandX().fillX().padTop( 10 ).height( 290 );
        content.row();
        // Empty expanding cell takes the leftover height, so the rows above keep their set sizes.
        content.add().expand();

        setContent( content, 75, 30, 0, 30 );
        setPreferredSize( 1000, 700 );
        setMessage( BattleHelper.getLocalizedText("title_dragon_infomation") );
        clearButtons();
    }

    public void refresh() {
        boolean visible, clickable;
        ServiceLocator locator = ServiceLocator.instance();
        GameProfile gameData = locator.getInstance( GameProfile.class );
        HeroStats userStats = locator.getInstance(HeroStats.class);

        infoPanel.setDragon( dragon );
        itemPanel.updateSkill( dragon );

        // rebuild skill list
        unlockedIds.clear();
        levels.clear();
        int level = dragon.levelCounter.get();
        int maxLevel = userStats.getBoardCap( dragon.monsterId );
        int slotUnlocked = 0;
        // Walks level slots 0..maxLevel-1, so dragon.levels must hold at least getBoardCap
        // entries. Example: skillIds [0,7,0,9,11] at levels [1,2,3,4,5], with current level 3 and
        // cap 5, give unlockedIds [7,9,11], levels [2,4,5] and slotUnlocked 1.
        for(int i=0; i<maxLevel; i++) {
            HeroLevel slot = dragon.levels.get(i);
            if (slot.skillId != 0) {
                if (level>=slot.level) {
                    slotUnlocked++;
                }

                unlockedIds.add( slot.skillId );
                levels.add( slot.level );					// record condition

            }
        }

        Array<Cell> cells =	listTable.getCells();
        int size = cells.size;
        // Entries beyond unlockedIds.size collapse to height 0, so the scroll pane only spans
        // filled panels.
        for (int i = 0; i < size; i++) {
            Cell cell = cells.get(i);
            SkillDescriptionPanel panel = (SkillDescriptionPanel) cell.getActor();
            if (i < unlockedIds.size) {
                int reqLevel = levels.get( i );
                CharacterStats skill = gameData.passiveSkills.get( unlockedIds.get(i) );
                if (reqLevel <= maxLevel) {
                    // show it
                    panel.setVisible( true );
                    // Restores the default height, since an earlier refresh may have set this cell
                    // to 0.
                    cell.height( 130 );

                    panel.setIcon( skin.getDrawable(skill.icon) );
                    panel.setName( BattleHelper.getLocalizedText(skill.name) );
                    panel.setDescription( BattleHelper.buildSkillTip(skill) );
                    // Treats the first slotUnlocked entries as reached, which matches the level
                    // test above only while slot levels rise with index. In the example, panel 0
                    // gets 0 and panels 1 and 2 get 4 and 5.
                    if (i <slotUnlocked) {
                        panel.setLevel( 0 );
                    } else {
                        panel.setLevel( reqLevel );
                    }
                } else {
                    panel.setVisible( false );
                    cell.height( 0 );

                }

            } else {
                panel.setVisible( false );
                cell.height( 0 );
            }
        }


        // make sure the action button is working properly
        HeroLevel slot = dragon.getCurrentLevel();
        HeroLevel next = userStats.getSlot( dragon.monsterId, slot.level + 1 );
        ArtifactStats artifacts = locator.getInstance( ArtifactStats.class );

        // rangeDamage is the key DragonInfoPanel uses to pick the resource model, so clickable
        // means the next level switches model, and the title becomes text_evolution instead of
        // text_levelup.
        clickable = next != null && next.rangeDamage != slot.rangeDamage;

        visible = false;
        long price;
        // In foreign land the price is the raw lockUntil, compared with coins. Otherwise it is
        // compared with money and gets the discount: lockUntil 1000 with petLevelupMoneyDecrease
        // 0.2 gives 800. visible turns true when the player cannot pay or there is no next level.
        if (gameData.player.inForeignLand) {
            price = slot.lockUntil;
            if (gameData.player.getCoins() < price || next==null){
                visible = true;
            }
        } else {
            // gold price gets the artifact discount
            price = (long) (slot.lockUntil * (1f - artifacts.petLevelupMoneyDecrease));
            if (gameData.player.getMoney() < price || next==null){
                visible = true;
            }
        }

        actionButton.setHighlighted( clickable );
        actionButton.setTitle( BattleHelper.getLocalizedText(clickable ? "text_evolution" : "text_levelup") );
        // Runs after infoPanel.setDragon, so this formatted price replaces the plain number that
        // panel wrote.
        actionButton.setPrice( next == null ? BattleHelper.getLocalizedText("text_max") : BattleHelper.formatLargeNumber(price) );
        actionButton.setSelected( visible );
    }

    /**
     * act calls refresh once a second, so a hero must be set before the dialog acts on a stage.
     */
    public void setDragon(HeroConfig dragon) {
        this.dragon = dragon;
        refresh();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // refresh about once per second
        timer += delta;
        // Resetting to 0 drops the overshoot, so each interval is slightly over one second.
        if (timer > 1f) {
            timer = 0f;
            refresh();
        }
    }

    @Override
    protected void setParent (Group parent) {
        // Each time the dialog is attached to a parent, the skill list scrolls back to the top; a
        // null parent (removal) leaves it alone.
        super.setParent( parent );
        if (parent != null) {
            scroll.setScrollY( 0 );
        }
    }
}
