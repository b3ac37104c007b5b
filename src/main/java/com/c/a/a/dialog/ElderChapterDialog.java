/*
 * Dialog shown before an elder chapter fight, with three avatar slots for the player's top, middle
 * and bottom pets, tip labels and a start button. setTarget stores the chapter data and index, and
 * StartFightListener reads them when the button is clicked. refreshSlots re-reads the player's
 * slot assignments from GameProfile into the three slots. The layout is built once, in the
 * constructor.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.game.data.ChapterInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;

public class ElderChapterDialog extends BaseDialog
{
    DialogManager          screen;
    Label                  tipLabel;
    Label                  badgeHintLabel;
    /**
     * Filled by refreshSlots from the player's top, middle and bottom slot indexes.
     */
    ChapterAvatarSlot      slot1, slot2, slot3;
    /**
     * Written only by setTarget and read by StartFightListener, so setTarget must run before the
     * button is clicked.
     */
    int                    chapterIndex;
    ChapterInfo            chapterData;
    TextButtonWidget       startButton;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * buildLayout attaches it to the button.
     */
    ClickListener          startListener = new StartFightListener( this );

    private void buildLayout()
    {
        AssetLoader assetLoader = ServiceLocator.injector().getInstance( AssetLoader.class );

        Table root = new Table();

        Table avatarTable = new Table();
        avatarTable.setBackground( UiUtils.toDrawable( skin.getDrawable( "frame_bg1" ) ) );
        avatarTable.pad( 5.0f );

        avatarTable.defaults().expandX();

        // Slots are created here, after super has set the skin, because each slot reads owner.skin
        // in its constructor.
        avatarTable.add( slot1 = new ChapterAvatarSlot( this ) );
        avatarTable.add( slot2 = new ChapterAvatarSlot( this ) );
        avatarTable.add( slot3 = new ChapterAvatarSlot( this ) );

        root.add( avatarTable ).expandX().fillX().height( 240 );

        root.row();

        tipLabel = new Label( BattleHelper.getLocalizedText( "tip_elder_chapter_without_badge" ),
                assetLoader.getMediumLabelStyle() );
        root.add( tipLabel ).expandX().fillX().height( 110 ).padTop( 15 );

        root.row();
        tipLabel.setWrap( true );
        tipLabel.setAlignment( Align.top | Align.left );
        tipLabel.setFontScale( 0.8f );
        tipLabel.setColor( Color.valueOf( "474745" ) );

        badgeHintLabel = new Label( BattleHelper.getLocalizedText( "tip_how_to_get_badge" ), assetLoader.getMediumLabelStyle() );
        root.add( badgeHintLabel ).expandX().left().padBottom( 8 ).padTop( 10 );
        badgeHintLabel.setFontScale( 0.7f );
        badgeHintLabel.setColor( Color.GRAY );

        root.row();

        TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.up = UiUtils.toDrawable( skin.newDrawable( "btn_lv_up" ) );
        buttonStyle.font = assetLoader.getMediumFont();
        startButton = new TextButtonWidget( BattleHelper.getLocalizedText( "text_start_fight" ), buttonStyle );
        startButton.addListener( startListener );
        root.add( startButton ).size( 300, 60 ).center().padTop( 20 );

        root.row();

        setContent( root, 90, 40, 10, 40 );
        clearButtons();
        setPreferredSize( 600, 400 );
        setMessage( BattleHelper.getLocalizedText( "text_my_tips" ) );
    }

    public ElderChapterDialog( DialogManager dialogManager )
    {
        super( dialogManager.getSkin() );

        this.screen = dialogManager;
        buildLayout();
    }

    /**
     * Pushes the player's current pet index for each position into its slot. Index 0 empties a
     * slot.
     */
    public void refreshSlots()
    {
        GameProfile profile = ServiceLocator.injector().getInstance( GameProfile.class );
        slot1.updateSlot( profile, profile.player.topSlot );
        slot2.updateSlot( profile, profile.player.middleSlot );
        slot3.updateSlot( profile, profile.player.bottomSlot );
    }

    /**
     * Only stores the target; the dialog display does not change.
     */
    public void setTarget( ChapterInfo chapterInfo, int chapterIndex )
    {
        this.chapterIndex = chapterIndex;
        this.chapterData = chapterInfo;
    }
}
