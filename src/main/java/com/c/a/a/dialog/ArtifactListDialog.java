/*
 * Shows a scrollable list of level rows for one artifact category, with all data read from the
 * shared GameProfile. buildLayout creates fourteen ArtifactItem rows once, and every category
 * reuses them. setCategory stores the category, calls refresh and scrolls back to the top. refresh
 * reads the player's level for that category, shows rows 0 to that level with the row at the level
 * selected, and collapses the rest. It then fills the text from a per-category table for
 * categories 1 to 5, or from epicArtifacts through updateCells for any other category. The dialog
 * title is set to that category's legend text.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.TriggerTracker;
import com.game.data.ArtifactInfo;
import com.game.data.HeroConfig;
import com.game.data.HeroSkillInfo;
import com.game.data.PetLevelInfo;
import com.game.data.ShopItem;
import com.game.data.SkillInfo;
import com.game.data.SkillLevelInfo;
import com.game.data.TriggerSkillInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.privodex.game.security.UiUtils;

public class ArtifactListDialog extends BaseDialog
{
    static Color     grayColor = Color.valueOf( "cdcccc" );
    static Color     goldColor = Color.valueOf( "ffcb21" );

    /**
     * Dialog manager passed to the constructor; the skin for the base dialog comes from it.
     */
    DialogManager    screen;
    /**
     * One cell per row; refresh and updateCells index these cells by level, so cell i shows level
     * i + 1.
     */
    Table            rowTable;
    /**
     * Which artifact family refresh draws: 1 to 5 have their own profile tables, and any other
     * value is a key into epicArtifacts. It is written only by setCategory.
     */
    int              category;
    /**
     * Wraps rowTable; setCategory scrolls it back to the top after each refresh.
     */
    ScrollPane       scrollPane;

    private void buildLayout()
    {
        AssetLoader assetLoader = ServiceLocator.injector().getInstance( AssetLoader.class );

        Table root = new Table();

        rowTable = new Table();
        // Visible rows get 120 here, and refresh sets 120 again when it re-shows a row. Rows that
        // should not appear get height 0 and are made invisible.
        rowTable.defaults().expandX().fillX().height( 120 ).space( 10 ).padBottom( 30 );
        rowTable.top();

        scrollPane = new ScrollPane( rowTable );

        // The row count is fixed at fourteen, and every fill loop checks i against cells.size, so
        // higher levels are never drawn.
        for ( int i = 0; i < 14; i++ )
        {
            ArtifactItem item = new ArtifactItem( this );

            // This selection only lasts until the first refresh, which resets the selected flag on
            // every row up to the player's level.
            if ( i == 9 )
            {
                item.setSelected( true );
            }

            rowTable.add( item );
            rowTable.row();
        }

        // The list area has a fixed height, so rows beyond it are reached by scrolling.
        root.add( scrollPane ).expandX().fillX().height( 430 );

        setContent( root, 70, 40, 10, 40 );
        clearButtons();
        setPreferredSize( 740, 550 );
    }

    /**
     * Fills rows 0 to level from one ArtifactInfo, taking names and descriptions by the 1-based
     * level i + 1. Then, from the level row upward, the selected row may have its description
     * replaced by a pending trigger's text, and every other row is collapsed. Example: level 2
     * fills rows 0, 1 and 2 as levels 1 to 3. If levelTriggers[2] is nonzero and not yet
     * triggered, row 2 shows that trigger's description, and rows 3 to 13 are hidden with height
     * 0.
     */
    private void updateCells( ArtifactInfo artifactInfo, int level )
    {
        GameProfile profile = ServiceLocator.injector().getInstance( GameProfile.class );
        TriggerTracker tracker = ServiceLocator.injector().getInstance( TriggerTracker.class );

        setMessage( BattleHelper.getLocalizedText( artifactInfo.legendName ) );

        Array cells = rowTable.getCells();

        // The bound is inclusive so that the row for the current level is filled too.
        for ( int i = 0; i <= level; i++ )
        {
            // levelTriggers.length serves as the number of defined levels, and cells.size caps it
            // at the fourteen rows.
            if ( i < cells.size && i < artifactInfo.levelTriggers.length )
            {
                ArtifactItem item = ( ArtifactItem ) ( ( Cell ) cells.get( i ) ).getActor();
                item.setLevelText( BattleHelper.getFormattedText( "tip_lv", i + 1 ) );
                item.setTitleText( UiUtils.formatTitle( BattleHelper.getLocalizedText( artifactInfo.getNameOf( i + 1 ) ) ) );
                item.setDescText( BattleHelper.getLocalizedText( artifactInfo.getDescOf( i + 1 ) ) );

                if ( i < artifactInfo.levelupCost.length )
                {
                    // A negative cost hides the arrow only on unselected rows; the selected row
                    // keeps its arrow.
                    if ( artifactInfo.levelupCost[i] < 0 && !item.selected )
                    {
                        item.hideArrow();
                    }
                }
            }
        }

        // This loop starts at level, not level + 1, so the selected row is revisited after its
        // normal text is set, and the trigger text can overwrite it.
        for ( int i = level; i < cells.size; i++ )
        {
            Cell cell = ( Cell ) cells.get( i );
            ArtifactItem item = ( ArtifactItem ) cell.getActor();

            if ( item.selected && i < artifactInfo.levelTriggers.length )
            {
                int trigger = artifactInfo.levelTriggers[i];
                // A trigger id of 0 means the level has no trigger. A trigger the tracker already
                // reports as fired keeps the normal description.
                if ( trigger != 0 && !tracker.isTriggered( trigger ) )
                {
                    item.setDescText( DescriptionText.triggerDesc( profile.triggers.get( trigger ) ) );
                }
            }
            else
            {
                // Rows are both hidden and set to height 0, so they leave no visible gap in the
                // table.
                cell.getActor().setVisible( false );
                cell.height( 0 );
            }
        }
    }

    /**
     * The skin must come from the manager before buildLayout runs, since building the layout
     * creates skinned widgets.
     */
    public ArtifactListDialog( DialogManager dialogManager )
    {
        super( dialogManager.getSkin() );

        this.screen = dialogManager;
        buildLayout();
    }

    /**
     * Re-syncs every row with the current category and the player's level, then fills the text
     * from the matching profile table. It is safe to call repeatedly because visibility, selection
     * and height are reset first for every row.
     */
    public void refresh()
    {
        GameProfile profile = ServiceLocator.injector().getInstance( GameProfile.class );
        TriggerTracker tracker = ServiceLocator.injector().getInstance( TriggerTracker.class );

        // Index of the player's current level. Rows below it are plain, the row equal to it is
        // selected, and rows above it are hidden. A negative value hides every row and skips all
        // fill loops.
        int id = profile.player.getEpicArtifactLevel( category );

        Array cells = rowTable.getCells();
        for ( int i = 0; i < cells.size; i++ )
        {
            Cell cell = ( Cell ) cells.get( i );

            if ( i < id )
            {
                ArtifactItem item = ( ArtifactItem ) cell.getActor();
                item.setVisible( true );
                item.setSelected( false );
                cell.height( 120 );
            }
            else if ( i == id )
            {
                ArtifactItem item = ( ArtifactItem ) cell.getActor();
                item.setVisible( true );
                item.setSelected( true );
                cell.height( 120 );
            }
            else
            {
                cell.getActor().setVisible( false );
                cell.height( 0 );
            }
        }

        // Categories 1 to 5 look up each row in a table keyed by the 1-based level i + 1. The
        // default case looks up a single ArtifactInfo by category instead.
        switch ( category )
        {
            case 1:
                for ( int i = 0; i <= id; i++ )
                {
                    if ( i < cells.size )
                    {
                        TriggerSkillInfo wandInfo = profile.artifactWands.get( i + 1 );
                        if ( wandInfo != null )
                        {
                            ArtifactItem item = ( ArtifactItem ) ( ( Cell ) cells.get( i ) ).getActor();
                            item.setLevelText( BattleHelper.getFormattedText( "tip_lv", wandInfo.level ) );
                            item.setTitleText( BattleHelper.getLocalizedText( wandInfo.skillName ) );

                            // Type 1 shows bullets per shot. Other types show the damage bonus as
                            // a whole percent, truncated by the int cast, so 0.257 becomes 25.
                            if ( wandInfo.type == 1 )
                            {
                                item.setDescText( BattleHelper.getFormattedText( "tip_wand_bps", wandInfo.bulletsPerShot ) );
                            }
                            else
                            {
                                item.setDescText( BattleHelper.getFormattedText(
                                        "tip_wand_dmg",
                                        BattleHelper.getLocalizedText( "text_hero_name" ),
                                        ( int ) ( wandInfo.damageAdded * 100 ) ) );
                            }

                            // Same arrow rule as updateCells. Only the selected row can have its
                            // description swapped for a trigger's text, and only when the trigger
                            // is nonzero and not yet fired.
                            if ( wandInfo.levelupCost < 0 && !item.selected )
                            {
                                item.hideArrow();
                            }
                            else if ( item.selected && wandInfo.trigger != 0 )
                            {
                                if ( !tracker.isTriggered( wandInfo.trigger ) )
                                {
                                    item.setDescText( DescriptionText.triggerDesc( profile.triggers.get( wandInfo.trigger ) ) );
                                }
                            }
                        }
                    }
                }

                setMessage( BattleHelper.getLocalizedText( "epic_artifact_wand_legend" ) );

                break;

            case 2:
                for ( int i = 0; i <= id; i++ )
                {
                    if ( i < cells.size )
                    {
                        // The item is fetched before the null check because a missing dragon entry
                        // hides the row.
                        SkillInfo dragonInfo = profile.flyDragons.get( i + 1 );
                        ArtifactItem item = ( ArtifactItem ) ( ( Cell ) cells.get( i ) ).getActor();
                        if ( dragonInfo != null )
                        {
                            item.setLevelText( BattleHelper.getFormattedText( "tip_lv", dragonInfo.level ) );
                            item.setTitleText( BattleHelper.getLocalizedText( dragonInfo.skillName ) );
                            item.setDescText( DescriptionText.plainDesc( dragonInfo ) );

                            if ( dragonInfo.levelupCost < 0 && !item.selected )
                            {
                                item.hideArrow();
                            }
                        }
                        else
                        {
                            item.setVisible( false );
                        }
                    }
                }

                setMessage( BattleHelper.getLocalizedText( "epic_artifact_hat_legend" ) );
                break;

            case 3:
                for ( int i = 0; i <= id; i++ )
                {
                    if ( i < cells.size )
                    {
                        PetLevelInfo contractInfo = profile.artifactContracts.get( i + 1 );
                        if ( contractInfo != null )
                        {
                            ArtifactItem item = ( ArtifactItem ) ( ( Cell ) cells.get( i ) ).getActor();
                            // The contract's display name comes from the pet's config, looked up
                            // by the contract's petId.
                            HeroConfig heroConfig = profile.pets.get( contractInfo.petId );
                            item.setLevelText( BattleHelper.getFormattedText( "tip_lv", contractInfo.level ) );
                            item.setTitleText( UiUtils.formatTitle( BattleHelper.getLocalizedText( heroConfig.contractName ) ) );
                            item.setDescText( DescriptionText.epicContractDesc( contractInfo ) );

                            if ( contractInfo.levelupCost < 0 && !item.selected )
                            {
                                item.hideArrow();
                            }
                        }
                        else
                        {
                            ( ( Cell ) cells.get( i ) ).getActor().setVisible( false );
                            ( ( Cell ) cells.get( i ) ).height( 0 );
                        }

                    }
                }

                setMessage( BattleHelper.getLocalizedText( "epic_artifact_contract_legend" ) );
                break;

            case 4:
                for ( int i = 0; i <= id; i++ )
                {
                    if ( i < cells.size )
                    {
                        HeroSkillInfo skillInfo = profile.artifactHeroSkills.get( i + 1 );
                        if ( skillInfo != null )
                        {
                            ArtifactItem item = ( ArtifactItem ) ( ( Cell ) cells.get( i ) ).getActor();
                            // The skill's display name comes from the shop entry for skillId.
                            ShopItem shopItem = profile.heroSkills.get( skillInfo.skillId );
                            item.setLevelText( BattleHelper.getFormattedText( "tip_lv", skillInfo.level ) );
                            item.setTitleText( UiUtils.formatTitle( BattleHelper.getLocalizedText( shopItem.name ) ) );
                            item.setDescText( DescriptionText.skillEffectDesc( skillInfo ) );

                            if ( skillInfo.levelupCost < 0 && !item.selected )
                            {
                                item.hideArrow();
                            }
                        }
                        else
                        {
                            ( ( Cell ) cells.get( i ) ).getActor().setVisible( false );
                            ( ( Cell ) cells.get( i ) ).height( 0 );
                        }
                    }
                }

                setMessage( BattleHelper.getLocalizedText( "epic_artifact_skill_legend" ) );
                break;

            case 5:
                for ( int i = 0; i <= id; i++ )
                {
                    if ( i < cells.size )
                    {
                        SkillLevelInfo soulInfo = profile.artifactSouls.get( i + 1 );
                        if ( soulInfo != null )
                        {
                            ArtifactItem item = ( ArtifactItem ) ( ( Cell ) cells.get( i ) ).getActor();
                            item.setLevelText( BattleHelper.getFormattedText( "tip_lv", soulInfo.level ) );
                            item.setTitleText( UiUtils.formatTitle( BattleHelper.getLocalizedText( soulInfo.skillName ) ) );
                            item.setDescText( DescriptionText.simpleEffectDesc( soulInfo ) );

                            if ( soulInfo.levelupCost < 0 && !item.selected )
                            {
                                item.hideArrow();
                            }
                        }
                        else
                        {
                            ( ( Cell ) cells.get( i ) ).getActor().setVisible( false );
                            ( ( Cell ) cells.get( i ) ).height( 0 );
                        }
                    }
                }
                setMessage( BattleHelper.getLocalizedText( "epic_artifact_soul_legend" ) );
                break;

            default:
                // If epicArtifacts has no entry for this category, the rows stay as reset above
                // and the title is not changed.
                ArtifactInfo artifactInfo = profile.epicArtifacts.get( category );
                if ( artifactInfo != null )
                {
                    this.updateCells( artifactInfo, id );
                }
        }
    }

    /**
     * The category is stored before refresh runs, because refresh reads it.
     */
    public void setCategory( int category )
    {
        this.category = category;
        refresh();
        this.scrollPane.setScrollY( 0 );
    }
}
