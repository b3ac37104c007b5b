/*
 * Runs the game's main tabbed menu: a currency bar above a TabView of ten tab buttons, whose pages
 * are created by the build methods and filled from the GameProfile fetched from ServiceLocator.
 * onTabSelected refreshes the chosen page, sets the currency bar's mode and posts event 1033 on
 * the EventBus. act calls refreshAll about once a second; it refreshes only the selected page,
 * then tab visibility and the NEW badge. Most pages switch between a home and a foreign-land
 * variant by profile.player.inForeignLand. Many refreshers skip a page whose field is still null,
 * but the road, shop, hero and orb refreshers expect their builder to have run first.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.game.battle.BattleState;
import com.game.data.ArtifactInfo;
import com.game.data.SwordmanSkillInfo;
import com.game.data.SwordmanSkillTable;
import com.game.data.HeroConfig;
import com.game.data.HeroInfo;
import com.game.data.PetLevel;
import com.game.data.ShopItem;
import com.game.data.StoreItem;
import com.game.data.TaskInfo;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.HeroStateResolver;
import com.c.a.a.battle.HeroStats;
import com.c.a.a.battle.PetAbilityProgress;
import com.c.a.a.battle.TriggerTracker;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.artifactui.ArtifactCard;
import com.c.a.a.artifactui.ArtifactCard2;
import com.c.a.a.artifactui.AvatarCard;
import com.c.a.a.artifactui.EpicArtifactCard;
import com.c.a.a.artifactui.HeroInfoPanel;
import com.c.a.a.artifactui.HeroPanel;
import com.c.a.a.artifactui.LandPanel;
import com.c.a.a.artifactui.SkillInfoPanel;
import com.c.a.a.artifactui.PriceButton;
import com.c.a.a.artifactui.OrbSkillPanel;
import com.c.a.a.artifactui.SkillInfoPanel;
import com.c.a.a.artifactui.SkillDescriptionPanel;
import com.c.a.a.artifactui.TabSelectionListener;
import com.c.a.a.artifactui.TabView;
import com.c.a.a.artifactui.TabFactory;
import com.c.a.a.artifactui.TaskRewardPanel;
import com.c.a.a.artifactui.WareCard;
import com.game.core.app.artifactui.fashion.FashionPanel;
import com.c.a.a.forge.ui.ForgePanel;
import com.ralterix.ui.UpgradePanel;
import com.c.a.a.effect.DescriptionText;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ButtonWidget;

import java.util.Map;

/**
 * Acts as its own TabSelectionListener: initialize registers this instance on tabBar, so
 * onTabSelected runs when the bar reports a tab change.
 */
public class MainDialog extends BaseDialog implements TabSelectionListener {
	/**
	 * Placed above the tabs at (30, 562). refreshAll refreshes it on every pass, and onTabSelected
	 * switches its currency mode for each tab.
	 */
	CurrencyBar topBar;
	
	//切换按钮的标签
	TabView tabBar;
	/**
	 * Each tab button is created in initialize with a normal and a selected drawable. Of these
	 * fields only tabEpicArtifact is read later, to hide its tab until the player owns an epic
	 * artifact.
	 */
	Button tabHero;
	Button tabDragon;
	Button tabShop;
	Button tabArtifact;
	Button tabAchievement;
	Button tabEpicArtifact;
	Button tabGem;
	Button tabBall;
	Button tabClothes;
	Button tabCosmos;
	
	//龙路界面的顶层容器面板
	Table roadTable;
	//龙路上三个节点的宠物卡
	HeroInfoPanel roadTop;
	/**
	 * refreshRoad fills the three slot panels from the player's slot ids. getTargetBounds and
	 * getCurrentRoadActor both pick the first panel with no hero, checking top, then middle, then
	 * bottom.
	 */
	HeroInfoPanel roadMiddle;
	HeroInfoPanel roadBottom;
	
	// 龙路上的技能列表
	ScrollPane roadScroll;
	/**
	 * A column of SkillInfoPanel rows. buildRoadPanel seeds four rows; refreshRoad reuses them in
	 * order, appends rows when it needs more and hides the rest, so rows are never removed.
	 */
	Table roadList;
	/**
	 * Sits in the fourth column of roadTable. refreshRoad sizes its cell to 130x120 when the
	 * player has an assistant and to 0 otherwise.
	 */
	AvatarCard roadIcon;
	
	
	/**
	 * The scrolling column of the hero tab. refreshCards collapses or restores the combatSkillBar
	 * cell inside it.
	 */
	Table heroContent;
	//宝物界面
	Table artifactPage;
	/**
	 * refreshArtifactPage builds artifactPage and epicArtifactPage on first need and keeps them.
	 * At most one of the two is visible inside artifactStack at a time.
	 */
	Table epicArtifactPage;
	
	/**
	 * refreshSkillPage builds the home page (category 1 achievements) and the foreign-land page
	 * (category 2) lazily, and keeps them.
	 */
	Table normalSkillPage;
	Table awakeSkillPage;
	
	/**
	 * Built by buildShopGrid. refreshShopItems casts every child to WareCard, so only WareCards
	 * may be added to it.
	 */
	ActorGrid shopGrid;

	/**
	 * Grids of TaskRewardPanel. refreshArtifactItems casts every child to that type.
	 */
	ActorGrid normalArtifactGrid;
	ActorGrid awakeArtifactGrid;
	
	/**
	 * Containers that each show one of their two pages, stacked. They stay null until
	 * buildArtifactStack or buildSkillStack runs, and the matching refresh methods return early
	 * until then.
	 */
	Stack artifactStack;
	Stack skillStack;
	
	/**
	 * Built in buildHeroTab. refreshCards shows it only while unlock state 8 is set.
	 */
	LandPanel combatSkillBar;
	/**
	 * Tip labels kept so refreshTip can rewrite the text later. The foreign-land label takes a
	 * formatted text that includes the currency name.
	 */
	Label artifactTipLabel;
	Label epicTipLabel;
	/**
	 * Card grids whose cells refreshArtifacts and refreshEpicSkills read by index. Each cell holds
	 * a card cast to ArtifactCard2 or to ArtifactCard, respectively.
	 */
	Table artifactCardTable;
	Table skillCardTable;

	/**
	 * Vertical scroll panes that wrap the whole artifact pages.
	 */
	ScrollPane artifactScroll;
	ScrollPane epicScroll;
	
	/**
	 * 已获得宝物数量
	 */
	int artifactCount;
	/**
	 * Counts seen on the last refresh of the epic skill cards, the artifact cards and the weapon
	 * cards. The card table is invalidated only when a new count differs from the stored one.
	 */
	int skillCount;
	int weaponCount;
	
	/**
	 * Created on first use by setNewBadgeVisible, then only shown or hidden.
	 */
	Image newBadge;
	
	/**
	 * The shop card whose item has parami1 equal to 3. If several items match, buildShopGrid keeps
	 * the last one.
	 */
	public WareCard dragonCard;
	/**
	 * These panels stay null until their build methods run, so refreshAll and onTabSelected check
	 * each one for null before calling it.
	 */
	UpgradePanel shopPanel;
	HeroPanel statusBar;
	FashionPanel dragonPanel;
	ForgePanel heroPanel;
	
	
	/**
	 * Set by buildActionPanel. refreshActionPanel calls it without a null check, while the
	 * animation and board methods do check.
	 */
	OrbSkillPanel actionPanel;
	/**
	 * Seconds accumulated by act since the last timed refreshAll.
	 */
	float elapsed;
	
	//神兵界面
	Table weaponTable;
	
	/**
	 * Holds the skill description cards two per row. equipmentCards keeps the same cards in
	 * insertion order so refreshCards can look up each cell.
	 */
	Table equipmentTable;
	Array<SkillDescriptionPanel> equipmentCards;
	
	
	
	/**
	 * Set by show and cleared by refreshShopItems, which lays out the shop grid once after the
	 * dialog is shown.
	 */
	boolean needsRefresh;
	
	/**
	 * Takes its skin from the manager and then sets up only the currency bar and the tab bar. The
	 * pages are created later by the build methods.
	 */
	public MainDialog(DialogManager game) {
		super(game.getSkin());
		this.game = game;
		initialize();
	}

	DialogManager game;
	/**
	 * One listener is shared by the cost buttons of all thirteen epic artifact cards.
	 */
	ClickListener weaponListener = new ArtifactSlotClickListener(this);
	

	/**
	 * Wraps the UpgradePanel in a 1140x550 scroll pane that scrolls vertically only. onTabSelected
	 * and refreshAll refresh that panel for tab 9.
	 */
	final Actor buildShopPanel() {
		Table root = new Table();
		
		shopPanel = new UpgradePanel(this);
		ScrollPane scroll = new ScrollPane(shopPanel);
		scroll.setScrollingDisabled(true, false);
		root.add(scroll).pad(5, 5, 0, 5).height(550).width(1140);
		
		return root;
	}
	
	
	/**
	 * Fills a 1140x550 cell with the FashionPanel. Tab 8 refreshes it and clears its selection
	 * when selected.
	 */
	final Actor buildDragonPanel() {
		Table root = new Table();
		dragonPanel = new FashionPanel(this);
		root.add(dragonPanel).expand().fill().pad(5, 5, 0, 5).height(550).width(1140);
		
		return root;
	}
	
	/**
	 * Unlike the sibling panels, the orb panel gets no fixed height, only the width of 1140 and a
	 * top pad of 15.
	 */
	final Actor buildActionPanel() {
		Table root = new Table();
		actionPanel = new OrbSkillPanel(this);
		root.add(actionPanel).expand().fill().pad(15, 10, 0, 10).width(1140);
		
		
		return root;
	}
	
	
	
	/**
	 * Builds thirteen epic artifact cards: ids 1 to 6, then seven with id 0. refreshWeapons hides
	 * any card whose id the player does not own. refillWeapons leaves the first five cards alone
	 * and reassigns ids to the rest, starting with the card created with id 6.
	 */
	final Actor buildWeaponPanel() {
		Table root = new Table();
		weaponTable = new Table();
		weaponTable.left();
		// These cell defaults give each card a width of 470, but refreshWeapons later sets each
		// cell to 490 or 1.
		weaponTable.defaults().space(20).expandY().fillY().width(470);
		
		EpicArtifactCard card1 = new EpicArtifactCard(1);
		weaponTable.add(card1);
		card1.addCostListener(weaponListener);
		EpicArtifactCard card2 = new EpicArtifactCard(2);
		weaponTable.add(card2);
		card2.addCostListener(weaponListener);
		EpicArtifactCard card3 = new EpicArtifactCard(3);
		weaponTable.add(card3);
		card3.addCostListener(weaponListener);
		EpicArtifactCard card4 = new EpicArtifactCard(4);
		weaponTable.add(card4);
		card4.addCostListener(weaponListener);
		EpicArtifactCard card5 = new EpicArtifactCard(5);
		weaponTable.add(card5);
		card5.addCostListener(weaponListener);
		EpicArtifactCard card6 = new EpicArtifactCard(6);
		weaponTable.add(card6);
		card6.addCostListener(weaponListener);
		// Cards seven to thirteen start with id 0 and only show an artifact once refillWeapons
		// gives them one.
		EpicArtifactCard card7 = new EpicArtifactCard(0);
		weaponTable.add(card7);
		card7.addCostListener(weaponListener);
		EpicArtifactCard card8 = new EpicArtifactCard(0);
		weaponTable.add(card8);
		card8.addCostListener(weaponListener);
		EpicArtifactCard card9 = new EpicArtifactCard(0);
		weaponTable.add(card9);
		card9.addCostListener(weaponListener);
		EpicArtifactCard card10 = new EpicArtifactCard(0);
		weaponTable.add(card10);
		card10.addCostListener(weaponListener);
		EpicArtifactCard card11 = new EpicArtifactCard(0);
		weaponTable.add(card11);
		card11.addCostListener(weaponListener);
		EpicArtifactCard card12 = new EpicArtifactCard(0);
		weaponTable.add(card12);
		card12.addCostListener(weaponListener);
		EpicArtifactCard card13 = new EpicArtifactCard(0);
		weaponTable.add(card13);
		card13.addCostListener(weaponListener);
		
		
		
		ScrollPane scroll = new ScrollPane(weaponTable);
		// Scrolls horizontally only, since the cards sit in a single row.
		scroll.setScrollingDisabled(false, true);
		scroll.setupOverscroll(200, 250, 500);
		
		root.add(scroll).width(1140).height(550).padLeft(10).padRight(10).padTop(10);
		
		// Must come after weaponTable is assigned, because refillWeapons returns early while it is
		// null. It also needs at least five owned epic artifacts.
		refillWeapons();
		
		return root;
	}
	
	
	/**
	 * Fills a grid with one TaskRewardPanel for each achievement of category 1, in the iteration
	 * order of the achievement map.
	 */
	private Table buildNormalArtifactPage() {
		Table root = new Table();
		
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		normalArtifactGrid = new ActorGrid(10, 2, true);
		normalArtifactGrid.setSpacing(10, 10);
		for (TaskInfo task : profile.achievements.getAll().values()) {
			if (task.category != 1)
				continue;
			TaskRewardPanel panel = new TaskRewardPanel();
			panel.setTask(task);
			normalArtifactGrid.addActor(panel);
		}
		ScrollPane scroll = new ScrollPane(normalArtifactGrid);
		scroll.setScrollingDisabled(true, false);
		scroll.setupOverscroll(200, 250, 500);
		root.add(scroll).expandX().fillX().height(550).padLeft(16).padRight(16).padTop(11).width(1140);
		
		return root;
	}
	
	/**
	 * Same as the home page, but for achievements of category 2. refreshSkillPage uses it while
	 * the player is in foreign land.
	 */
	private Table buildAwakeArtifactPage() {
		Table root = new Table();
		
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		awakeArtifactGrid = new ActorGrid(10, 2, true);
		awakeArtifactGrid.setSpacing(10, 10);
		for (TaskInfo task : profile.achievements.getAll().values()) {
			if (task.category != 2)
				continue;
			TaskRewardPanel panel = new TaskRewardPanel();
			panel.setTask(task);
			awakeArtifactGrid.addActor(panel);
		}
		ScrollPane scroll = new ScrollPane(awakeArtifactGrid);
		scroll.setScrollingDisabled(true, false);
		scroll.setupOverscroll(200, 250, 500);
		root.add(scroll).expandX().fillX().height(550).padLeft(16).padRight(16).padTop(11).width(1140);
		
		return root;
	}
	
	
	

	/**
	 * Builds the home artifact page: a header row with an icon, a title, the tip label and the
	 * purchase button, then a "my artifacts" label, then 15 ArtifactCard2 cards. The whole page
	 * sits in one vertical scroll pane.
	 */
	private Table buildArtifactTab() {
		Table tab = new Table();
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
				
 		Table root = new Table();
 		root.defaults().space(10);
 		
 		LabelStyle artifactNameStyle = new LabelStyle(assets.getMediumFont(), Color.WHITE);
 		artifactNameStyle.background = skin.newDrawable("artifact_title_bg");
 		// The minimum width of 250 matches the width given to the header label's cell below.
 		artifactNameStyle.background.setMinWidth(250);
 		artifactNameStyle.background.setLeftWidth(25);
 		
 		//添加使用说明
		Table info = new Table();
		info.setBackground(UiUtils.toBackground(skin.newDrawable("frame_bg1")));
		
		LabelStyle tipStyle = new LabelStyle(assets.getMediumFont(), Color.WHITE);
		tipStyle.background = skin.newDrawable("hpdmg_bg");
		tipStyle.background.setMinWidth(250);
		tipStyle.background.setLeftWidth(30);
		tipStyle.background.setRightWidth(10);
		tipStyle.background.setTopHeight(10);
		
		
		
		Image icon = new Image(skin.getDrawable("ic_artifact"), Scaling.fit);
		info.add(icon).pad(20, 40, 20, 20);
		
		Label label = new Label(BattleHelper.getText("text_artifacts"), assets.getTitleStyle());
		info.add(label).center().padLeft(10).padRight(30);
		label.setColor(Color.valueOf("ffcb21"));
		
		
		Label tip = new Label(BattleHelper.getText("tip_purchase_artifact"), tipStyle);
		info.add(tip).size(640, 80).pad(8);
		tip.setWrap(true); 
		tip.setFontScale(0.7f);
		tip.setAlignment(Align.topLeft);
		artifactTipLabel = tip;
		
 		//添加升级按钮
 		artifactUpgradeButton = new PriceButton();
 		info.add(artifactUpgradeButton).expand().fill().pad(15, 20, 15, 20);
 		
 		artifactUpgradeButton.setCoinIcon(skin.getDrawable("longzu"));
 		artifactUpgradeButton.setTitle(BattleHelper.getText("text_purchase_next_artifact"));
 		artifactUpgradeButton.setNormalBackground();
 		artifactUpgradeButton.setTitleColor(Color.WHITE);
 		artifactUpgradeButton.setTitleScale(0.9f);
 		// Buying is done elsewhere; refreshArtifacts only sets this button's price and background.
 		artifactUpgradeButton.addListener(new CloseClickListener(this));
 		
 		root.add(info).expandX().fillX().pad(0, 15, 0, 15).height(100);
 		root.row();
 		
		Label artifacts = new Label(BattleHelper.getText("text_my_artifacts"), artifactNameStyle);
		artifacts.setAlignment(Align.left);
 		root.add(artifacts).left().width(250).height(40).padLeft(7);
 		root.row();
 		
 		//添加宝物表格
 		
 		artifactCardTable = new Table();
 		root.add(artifactCardTable).expandX().fillX();
 		artifactCardTable.defaults().size(370, 270).space(10);
		// This local shadows the field of the same name. The field holds the owned count that
		// refreshArtifacts compares against.
		int artifactCount = 15;
		for (int i = 0; i < artifactCount; i++) {
			// Starts a new row before indexes 3, 6, 9 and 12, so the 15 cards form 5 rows of 3.
			if (i != 0 && i % 3 == 0)
				artifactCardTable.row();
			ArtifactCard2 card = new ArtifactCard2();
			card.addButtonListener(artifactListener);
			// Only when the artifact debug flag is set do the card's action events also reach
			// artifactListener.
			if (DebugFlags.artifactDebug) {
				card.addActionListener(artifactListener);
			}
			artifactCardTable.add(card);
		}
		
 		root.top();
 		artifactScroll = new ScrollPane(root);
		artifactScroll.setScrollingDisabled(true, false);
		artifactScroll.setupOverscroll(200, 250, 500);
		
		tab.add(artifactScroll).expandX().fillX().height(550).padTop(10);
		
		return tab;
	}
	
	
	/**
	 * Builds the foreign-land page with the same header and layout as the home artifact page. It
	 * uses the longyu coin and skillUpgradeButton, and 12 ArtifactCard cards of 560x200 in rows of
	 * 2.
	 */
	private Table buildEpicArtifactTab() {
		Table tab = new Table();
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		
 		Table root = new Table();
 		
 		
 		root.defaults().space(10);
 		
 		LabelStyle artifactNameStyle = new LabelStyle(assets.getMediumFont(), Color.WHITE);
 		artifactNameStyle.background = skin.newDrawable("artifact_title_bg");
 		artifactNameStyle.background.setMinWidth(250);
 		artifactNameStyle.background.setLeftWidth(25);
 		
 		//添加使用说明
		Table info = new Table();
		info.setBackground(UiUtils.toBackground(skin.newDrawable("frame_bg1")));
		
		LabelStyle tipStyle = new LabelStyle(assets.getMediumFont(), Color.WHITE);
		tipStyle.background = skin.newDrawable("hpdmg_bg");
		tipStyle.background.setMinWidth(250);
		tipStyle.background.setLeftWidth(30);
		tipStyle.background.setRightWidth(10);
		tipStyle.background.setTopHeight(10);
		
		
		Image icon = new Image(skin.getDrawable("ic_artifact"), Scaling.fit);
		info.add(icon).pad(20, 40, 20, 20);
		
		Label label = new Label(BattleHelper.getText("text_artifacts"), assets.getTitleStyle());
		info.add(label).center().padLeft(10).padRight(30);
		label.setColor(Color.valueOf("ffcb21"));
		
		
		Label tip = new Label(BattleHelper.getText("tip_purchase_artifact"), tipStyle);
		info.add(tip).size(640, 80).pad(8);
		tip.setWrap(true); 
		tip.setFontScale(0.7f);
		tip.setAlignment(Align.topLeft);
		epicTipLabel = tip;
		
 		//添加升级按钮
 		skillUpgradeButton = new PriceButton();
 		info.add(skillUpgradeButton).expand().fill().pad(15, 20, 15, 20);
 		
 		skillUpgradeButton.setCoinIcon(skin.getDrawable("longyu"));
 		skillUpgradeButton.setTitle(BattleHelper.getText("tip_purchase_new_combat_skill"));
 		skillUpgradeButton.setNormalBackground();
 		skillUpgradeButton.setTitleColor(Color.WHITE);
 		skillUpgradeButton.setTitleScale(0.9f);
 		skillUpgradeButton.addListener(new PanelCloseListener(this));
 		
 		root.add(info).expandX().fillX().pad(0, 15, 0, 15).height(100);
 		root.row();
 		
		Label artifacts = new Label(BattleHelper.getText("text_my_artifacts"), artifactNameStyle);
		artifacts.setAlignment(Align.left);
 		root.add(artifacts).left().width(250).height(40).padLeft(7);
 		root.row();
 		
 		//添加宝物表格
 		
 		skillCardTable = new Table();
 		root.add(skillCardTable).expandX().fillX();
 		skillCardTable.defaults().size(560, 200).space(10);
		int artifactCount = 12;
		// Starts a new row before indexes 2, 4, 6, 8 and 10, so the 12 cards form 6 rows of 2.
		for (int i = 0; i < artifactCount; i++) {
			if (i != 0 && i % 2 == 0)
				skillCardTable.row();
			
			ArtifactCard card = new ArtifactCard();
			card.addUpgradeListener(skillCardListener);
			skillCardTable.add(card);
		}
		
 		root.top();
 		epicScroll = new ScrollPane(root);
 		epicScroll.setScrollingDisabled(true, false);
 		epicScroll.setupOverscroll(200, 250, 500);
		
		tab.add(epicScroll).expandX().fillX().height(550).padTop(10);
		
		return tab;
	}
	
	
	
	/**
	 * Does nothing until buildHeroPanel has created the ForgePanel.
	 */
	private void refreshHeroPanel() {
		if (heroPanel != null) {
			heroPanel.refreshAll();
		}
	}
	
	private void refreshDragonPanel() {
		if (dragonPanel != null)
			dragonPanel.refresh();
	}
	
	/**
	 * Shows each epic artifact card whose id the player owns, refreshes it and widens its cell to
	 * 490. Every other card is hidden and its cell narrowed to 1, so the row collapses around the
	 * owned cards. For example, owning ids 1, 2 and 3 shows three cards and sets weaponCount to 3.
	 */
	private void refreshWeapons() {
		if (weaponTable == null)
			return;
		
		Array<Cell> cells = weaponTable.getCells();
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		int newCount = 0;
		
		for (int i = 0; i < cells.size; i++) {
			Cell cell = cells.get(i);
			Actor actor = cell.getActor();
			if (actor == null || !(actor instanceof EpicArtifactCard))
				continue;
			
			EpicArtifactCard card = (EpicArtifactCard)actor;
			int artifactId = card.getArtifactId();
			if (profile.player.hasEpicArtifact(artifactId)) {
				card.setVisible(true);
				card.refresh();
				cell.width(490);
				newCount++;
			} else {
				card.setVisible(false);
				cell.width(1);
			}
		}
		
		// The widths set above only take effect on the next layout. A relayout is requested here
		// only when the number of shown cards changes.
		if (weaponCount != newCount) {
			weaponCount = newCount;
			weaponTable.invalidateHierarchy();
		}
	}
	
	/**
	 * Expects buildActionPanel to have run, since actionPanel is not checked for null here.
	 */
	private void refreshActionPanel() {
		actionPanel.refreshSlots();
	}
	
	/**
	 * Shows the NEW badge when at least one progress entry is reached but not at its max step. The
	 * loop stops at the first such entry.
	 */
	private void refreshNewBadge() {
		// 更新角色页的tip标签
		final GameProfile gameProfile = ServiceLocator.get().getInstance(GameProfile.class);
		boolean hasNewSkill = false;
		for (PetAbilityProgress progress : gameProfile.player.achievements.values()) {
			// 有新习得的技能
			if (progress.isReached() && !progress.isMaxStep()) {
				hasNewSkill = true;
				break;
			}
		}
		setNewBadgeVisible(hasNewSkill);
	}
	
	/**
	 * Fills the three slot panels, the assistant icon and the list of unlocked road pets. At home
	 * it reads topSlot, middleSlot and bottomSlot; in foreign land it reads the same fields with a
	 * 2 suffix.
	 */
	private void refreshRoad() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		//三条槽
		if (!profile.player.inForeignLand) {
			// A non-zero slot whose id passes hasFarmingPlot shows as empty (hero 0); any other
			// slot shows its own id. For example, topSlot 5 with hasFarmingPlot(5) true gives
			// showHero(0), and topSlot 0 gives showHero(0) directly.
			if (profile.player.topSlot != 0 && profile.player.hasFarmingPlot(profile.player.topSlot)) {
				roadTop.showHero(0);
			} else {
				roadTop.showHero(profile.player.topSlot);
			}
			
			if (profile.player.middleSlot != 0 && profile.player.hasFarmingPlot(profile.player.middleSlot)) {
				roadMiddle.showHero(0);
			} else {
				roadMiddle.showHero(profile.player.middleSlot);
			}
			
			if (profile.player.bottomSlot != 0 && profile.player.hasFarmingPlot(profile.player.bottomSlot)) {
				roadBottom.showHero(0);
			} else {
				roadBottom.showHero(profile.player.bottomSlot);
			}
		} else {
			if (profile.player.topSlot2 != 0 && profile.player.hasFarmingPlot(profile.player.topSlot2)) {
				roadTop.showHero(0);
			} else {
				roadTop.showHero(profile.player.topSlot2);
			}
			
			if (profile.player.middleSlot2 != 0 && profile.player.hasFarmingPlot(profile.player.middleSlot2)) {
				roadMiddle.showHero(0);
			} else {
				roadMiddle.showHero(profile.player.middleSlot2);
			}
			
			if (profile.player.bottomSlot2 != 0 && profile.player.hasFarmingPlot(profile.player.bottomSlot2)) {
				roadBottom.showHero(0);
			} else {
				roadBottom.showHero(profile.player.bottomSlot2);
			}
		}	
		
		// The cell always exists, because buildRoadPanel adds roadIcon to roadTable. Sizing it to
		// 0 collapses the column instead of leaving a gap.
		Cell cell = roadTable.getCell(roadIcon);
		if (profile.player.hasAssistant) {
			cell.size(130, 120);
			cell.getActor().setVisible(true);
			roadIcon.setSelected(profile.player.assistantBattle);
			roadTable.invalidateHierarchy();
		} else {
			cell.size(0);
			cell.getActor().setVisible(false);
			roadTable.invalidateHierarchy();
		}
		
		IntMap<ObfuscatedInt> unlockedSkillsMap = profile.player.dragonLevels;
		Array<StoreItem> allSkills = profile.stores.getAll();
		
		Array<Cell> cells = roadList.getCells();
		int k = 0;
		// Walks the store items from last to first. Every category 3 item whose parami1 is a key
		// in dragonLevels fills the next row.
		for (int i = allSkills.size - 1; i >= 0; i--) {
			StoreItem skill = allSkills.get(i);
			if (skill.category == 3) {
				if (unlockedSkillsMap.containsKey(skill.parami1)) {
					HeroConfig hero = profile.pets.get(skill.parami1);
					
					// In foreign land only pets of type 2 are listed.
					if (profile.player.inForeignLand && hero.type != 2)
						continue;
					// getCells returns the table's own cell array, so appended rows grow
					// cells.size. The hiding loop below therefore still starts just after the last
					// row shown.
					if (k < cells.size) {
						SkillInfoPanel panel = (SkillInfoPanel)cells.get(k).getActor();
						panel.setVisible(true);
						
						panel.setSkill(hero);
					} else {
						// 增加新的行
						SkillInfoPanel card = new SkillInfoPanel(null);
						card.addListener(roadCardListener);
						roadList.row();
						roadList.add(card).expandX().fillX().height(110).padBottom(15);
						card.setSkill(hero);
					}
					k++;
				}
			}
			
		}
		
		// In foreign land, a set companion adds one more row after the store entries, filled the
		// same way.
		if (profile.player.inForeignLand && profile.player.companion.heroId != 0) {
			HeroConfig hero = profile.pets.get(profile.player.companion.heroId);
			if (k < cells.size) {
				SkillInfoPanel panel = (SkillInfoPanel)cells.get(k).getActor();
				panel.setVisible(true);
				
				panel.setSkill(hero);
			} else {
				// 增加新的行
				SkillInfoPanel card = new SkillInfoPanel(null);
				card.addListener(roadCardListener);
				roadList.row();
				roadList.add(card).expandX().fillX().height(110).padBottom(15);
				card.setSkill(hero);
			}
			k++;
		}
		//隐藏剩下的
		for (int i = k; i < cells.size; i++) {
			cells.get(i).getActor().setVisible(false);
		}
		
	}
	
	/**
	 * Creates the currency bar and the tab bar and adds the ten tab buttons. The pages are not
	 * built here. The seventh button, tabEpicArtifact, gets the same epic-artifact rule that
	 * refreshAll later applies to tab index 6.
	 */
	private void initialize() {
		
		Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
		
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		topBar = new CurrencyBar(this);
		topBar.setSize(1140, 40);
		topBar.setPosition(30, 562);
		
		// The TabView receives two objects: tabListener, which builds its pages, and this dialog,
		// which hears its selection changes.
		tabBar = new TabView(tabListener);
		tabBar.setListener(this);
		
		tabBar.addTabButton(tabHero = new ButtonWidget(skin.getDrawable("tab_hero_nomal"), null, skin.getDrawable("tab_hero_select")));
		tabBar.addTabButton(tabDragon = new ButtonWidget(skin.getDrawable("tab_dragon_nomal"), null, skin.getDrawable("tab_dragon_select")));
		tabBar.addTabButton(tabShop = new ButtonWidget(skin.getDrawable("tab_shop_nomal"), null, skin.getDrawable("tab_shop_select")));
		tabBar.addTabButton(tabArtifact = new ButtonWidget(skin.getDrawable("tab_artifact_nomal"), null, skin.getDrawable("tab_artifact_select")));
		tabBar.addTabButton(tabAchievement = new ButtonWidget(skin.getDrawable("tab_achievement_nomal"), null, skin.getDrawable("tab_achievement_select")));
		tabBar.addTabButton(tabBall = new ButtonWidget(skin.getDrawable("tab_ball_nomal"), null, skin.getDrawable("tab_ball_select")));
		tabBar.addTabButton(tabEpicArtifact = new ButtonWidget(skin.getDrawable("tab_epic_artifact_nomal"), null, skin.getDrawable("tab_epic_artifact_select")));
		
		tabBar.addTabButton(tabGem = new ButtonWidget(skin.getDrawable("tab_gem_normal"), null, skin.getDrawable("tab_gem_select")));
		tabBar.addTabButton(tabClothes = new ButtonWidget(skin.getDrawable("tab_clothes_nomal"), null, skin.getDrawable("tab_clothes_select")));
		tabBar.addTabButton(tabCosmos = new ButtonWidget(skin.getDrawable("tab_cosmos_nomal"), null, skin.getDrawable("tab_cosmos_select")));
		
		// Hidden until the player owns at least one epic artifact. refreshAll re-checks the same
		// condition on every pass.
		tabEpicArtifact.setVisible(profile.player.epicArtifacts.size > 0);
		addActor(topBar);
		setContent(tabBar, 0, 5, 0, 5);
		
		// Sets the 1200x650 size, removes the default dialog buttons and shows the close button.
		setPreferredSize(1200, 650);
		clearButtons();
		setCloseButtonVisible(true);
		
	}

	public DialogManager getGame() {
		return game;
	}
	
	
	
	/**
	 * Wraps the ForgePanel in a 1140x550 cell. refreshHeroPanel and tab 7 refresh it.
	 */
	protected Actor buildHeroPanel() {
		Table root = new Table();
		heroPanel = new ForgePanel(this);
		root.add(heroPanel).expand().fill().pad(5, 5, 0, 5).height(550).width(1140);
		
		return root;
	}
	
	public void selectTab(int index) {
		tabBar.selectTab(index);
	}
	
	
	

	
	/**
	 * Refreshes roughly once a second. At 60 frames per second, elapsed passes 1 after about 61
	 * frames and resets to 0, which drops any overshoot.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		elapsed += delta;
		if (elapsed > 1) {
			elapsed = 0;
			refreshAll();
		}
	}
	
	/**
	 * Refreshes the page that was just selected. Tabs 1 to 4 follow the land for the currency bar,
	 * tabs 0 and 5 to 8 force it off, and tab 9 forces it on.
	 */
	@Override
	public void onTabSelected(int tabIndex) {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		switch (tabIndex) {
		case 0:
			refreshCards();
			topBar.setCurrencyMode(false);
			break;
		case 1:
			refreshRoad();
			// Puts the road list back at the top each time its tab is opened. This needs
			// buildRoadPanel to have set roadScroll.
			roadScroll.setScrollY(0);
			topBar.setCurrencyMode(profile.player.inForeignLand);
			break;
		case 2:
			refreshShopItems();
			topBar.setCurrencyMode(profile.player.inForeignLand);
			break;
		case 3:
			refreshTip();
			topBar.setCurrencyMode(profile.player.inForeignLand);
			break;
		case 4:
			refreshArtifactItems();
			topBar.setCurrencyMode(profile.player.inForeignLand);
			break;
		case 5:
			refreshActionPanel();
			topBar.setCurrencyMode(false);
			break;
		case 6:
			refreshWeapons();
			topBar.setCurrencyMode(false);
			break;
		case 7:
			refreshHeroPanel();
			topBar.setCurrencyMode(false);
			break;
		case 8:
			refreshDragonPanel();
			topBar.setCurrencyMode(false);
			if (dragonPanel != null)
				dragonPanel.clearSelection();
			break;
		case 9:
			if (shopPanel != null)
				shopPanel.refresh();
			topBar.setCurrencyMode(true);
			break;
		default:
			break;
		}
		
		// Posts event 1033 with the selected tab actor; purchaseArtifactUpgrade posts the same
		// event with its button.
		ServiceLocator.get().getInstance(EventBus.class)
			.post(1033, tabBar.getTab(tabIndex));
		
	}
	
	/**
	 * Null until buildHeroTab creates the HeroPanel.
	 */
	public HeroPanel getStatusBar() {
		return statusBar;
	}
	
	/**
	 * 获得放置在路上的龙的目标区域
	 */
	public Rectangle getTargetBounds() {
		// Returns null when all three slot panels hold a hero. Otherwise it returns the bounds
		// that UiUtils.getStageBounds gives for the first empty panel.
		if (roadTop.getHero() == null) {
			return UiUtils.getStageBounds(roadTop);
		}
		if (roadMiddle.getHero() == null) {
			return UiUtils.getStageBounds(roadMiddle);
		}
		if (roadBottom.getHero() == null) {
			return UiUtils.getStageBounds(roadBottom);
		}
		return null;
	}
	
	/**
	 * Rewrites the tip of whichever artifact page matches the land, then refreshes that page's
	 * cards. It does nothing until refreshArtifactPage has built that page.
	 */
	private void refreshTip() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		if (profile.player.inForeignLand) {
			if (epicArtifactPage != null) {
				epicTipLabel.setText(BattleHelper.format("tip_swordman_skill", 
						new Object[]{BattleHelper.getCurrencyName()}));
				refreshEpicSkills();
			}
		} else {
			if (artifactPage != null) {
				artifactTipLabel.setText(BattleHelper.getText("tip_purchase_artifact"));
				refreshArtifacts();
			}
		}
	}
	
	
	/**
	 * Shows the skill page for the current land, building it on first use. Removing the page and
	 * re-adding it places it last in the stack, without a duplicate child, before the other page
	 * is hidden. It returns early until buildSkillStack sets skillStack.
	 */
	public void refreshSkillPage() {
		if (skillStack == null)
			return;
		
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		if (profile.player.inForeignLand) {
			if (awakeSkillPage == null) {
				awakeSkillPage = buildAwakeArtifactPage();
			}
			
			awakeSkillPage.remove();
			skillStack.add(awakeSkillPage);
			
			if (!awakeSkillPage.isVisible())
				awakeSkillPage.setVisible(true);
			if (normalSkillPage != null)
				normalSkillPage.setVisible(false);
			
		} else {
			if (normalSkillPage == null) {
				normalSkillPage = buildNormalArtifactPage();
			}
			
			normalSkillPage.remove();
			skillStack.add(normalSkillPage);
			if (!normalSkillPage.isVisible())
				normalSkillPage.setVisible(true);
			if (awakeSkillPage != null)
				awakeSkillPage.setVisible(false);
		}
	}
	
	/**
	 * Works the same way as refreshSkillPage for the artifact pages. Only the home branch then
	 * refreshes its cards at once; the foreign-land cards are filled by refreshTip.
	 */
	public void refreshArtifactPage() {
		if (artifactStack == null)
			return;
		
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		if (profile.player.inForeignLand) {
			if (epicArtifactPage == null) {
				epicArtifactPage = buildEpicArtifactTab();
			}
			
			epicArtifactPage.remove();
			artifactStack.add(epicArtifactPage);
			
			if (!epicArtifactPage.isVisible())
				epicArtifactPage.setVisible(true);
			if (artifactPage != null)
				artifactPage.setVisible(false);
			
		} else {
			if (artifactPage == null) {
				artifactPage = buildArtifactTab();
			}
			
			artifactPage.remove();
			artifactStack.add(artifactPage);
			
			if (!artifactPage.isVisible())
				artifactPage.setVisible(true);
			if (epicArtifactPage != null)
				epicArtifactPage.setVisible(false);
			
			refreshArtifacts();
		}
	}
	
	
	public void updateAction() {
		if (actionPanel != null)
			actionPanel.refreshSkillButton();
	}
	
	/**
	 * 获得路上第一个没有英雄的面板
	 */
	public Actor getCurrentRoadActor() {
		// Uses the same top, middle, bottom order as getTargetBounds, but returns the panel
		// itself, or null when all three hold a hero.
		if (roadTop.getHero() == null) {
			return roadTop;
		}
		if (roadMiddle.getHero() == null) {
			return roadMiddle;
		}
		if (roadBottom.getHero() == null) {
			return roadBottom;
		}
		return null;
	}
	

	/**
	 * Created by the two artifact page builders. refreshArtifacts and refreshEpicSkills set their
	 * price text and background.
	 */
	PriceButton artifactUpgradeButton;
	PriceButton skillUpgradeButton;
	
	/**
	 * Buys one artifact draw when the cost is positive and the longzhu balance covers it. For
	 * example, a cost of 500 with a balance of 499 does nothing. All follow-up work runs only if
	 * spendLongzhu returns true.
	 */
	protected void purchaseArtifactUpgrade() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		int cost = profile.player.getArtifactCost();
		long money = profile.player.getLongzhu();
		if (cost > 0 && money >= cost) {
			if (profile.player.spendLongzhu(cost, 2)) {
				HeroInfo upgraded = profile.player.drawArtifact();
				
				// Re-applies artifact stats before the type-specific refreshes below.
				ServiceLocator.get().getInstance(ArtifactStats.class).applyArtifacts();
				
				if (upgraded.type == 1) {
					BattleHelper.refreshArtifactEffects();
				} else
				if (upgraded.type == 6) {
					// All three slots are reset before any of them is refreshed.
					BattleHelper.resetSlot(GameState.FIRST_SLOT);
					BattleHelper.resetSlot(GameState.SECOND_SLOT);
					BattleHelper.resetSlot(GameState.THIRD_SLOT);
					
					BattleHelper.refreshSlot(GameState.FIRST_SLOT);
					BattleHelper.refreshSlot(GameState.SECOND_SLOT);
					BattleHelper.refreshSlot(GameState.THIRD_SLOT);
				}
				// Refreshes the dialog, plays the upgrade sound, then posts event 1016 and event
				// 1033 with the purchase button.
				refreshAll();
				ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_upgrade_artifact.mp3");
				ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
				ServiceLocator.get().getInstance(EventBus.class).post(1033, artifactUpgradeButton);
			}
		}
	}
	
	/**
	 * Buys a random sword skill when the cost is positive and the longyu balance covers it.
	 * Playing sounds are stopped before spendLongyu is called.
	 */
	protected void purchaseSwordSkill() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		int cost = profile.player.getSwordSkillCost();
		long money = profile.player.getLongyu();
		
		if (cost > 0 && money >= cost) {
			ServiceLocator.get().getInstance(MusicManager.class).stopSounds();
			
			
			if (profile.player.spendLongyu(cost, 1)) {
				int unlockId = profile.player.swordman.pickRandomSword();
				// An id of 0 from pickRandomSword unlocks nothing. In that case there is no
				// refresh, no sound and no battle setup.
				if (unlockId != 0) {
					profile.player.swordman.unlockSword(unlockId);
					refreshAll();
					ServiceLocator.get().getInstance(
							MusicManager.class).playSound("sfx_purchase_sword_skill.mp3");
					
					ServiceLocator.get().getInstance(BattleState.class).setup();
				}
			}
		}
	}
	
	
	/**
	 * The stack must be assigned before refreshSkillPage runs, because that method returns early
	 * while skillStack is null.
	 */
	protected Actor buildSkillStack() {
		
		skillStack = new Stack();
		
		refreshSkillPage();
		
		return skillStack;
	}
	
	/**
	 * The stack must be assigned before refreshArtifactPage runs, because that method returns
	 * early while artifactStack is null.
	 */
	protected Actor buildArtifactStack() {
		
		artifactStack = new Stack();
		
		refreshArtifactPage();
		
		return artifactStack;
	}
	
	/**
	 * Runs every second from act and after purchases. It refreshes the currency bar and only the
	 * selected page. Index 8 has no case, so the fashion panel is refreshed only when its tab is
	 * selected.
	 */
	public void refreshAll() {
		int tabIndex = tabBar.getSelectedIndex();
		
		topBar.refresh();
		
		switch (tabIndex) {
		case 0:
			refreshCards();
			break;
		case 1:
			refreshRoad();
			break;
		case 2:
			refreshShopItems();
			break;
		case 3:
			refreshTip();
			break;
		case 4:
			refreshArtifactItems();
			break;
		case 5:
			refreshActionPanel();
			break;
		case 6:
			refreshWeapons();
			break;
		case 7:
			refreshHeroPanel();
			break;
		case 9:
			if (shopPanel != null)
				shopPanel.refresh();
			break;
		default:
			break;
		}
		
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		// Hides the epic artifact tab until the player owns an epic artifact, using the same rule
		// as initialize.
		tabBar.getTab(6).setVisible(profile.player.epicArtifacts.size > 0);
		// a tab shown since the last layout takes its place in the row, as the road badge's does
		tabBar.refresh();
		
		Actor roadBadge = tabBar.getTab(9);
		// Unlock state 16 shows tab 9; without it the tab is hidden. showRoadBadge is called only
		// while the tab is hidden, so the relayout it triggers does not happen every second.
		if (profile.player.hasUnlockState(16)) {
			if (!roadBadge.isVisible()) {
				showRoadBadge();
			}
		} else {
			roadBadge.setVisible(false);
		}
		refreshNewBadge();
		
	}
	
	/** The names the manager's callers and the game use for refreshAll and refillWeapons. */
	public void refresh() {
		refreshAll();
	}

	/**
	 * Same as refresh: no page is rebuilt, and the existing actors are only refreshed.
	 */
	public void rebuild() {
		refreshAll();
	}

	/**
	 * Also calls refillWeapons, so it is bound by the same early return while weaponTable is null
	 * or fewer than five epic artifacts are owned.
	 */
	public void reloadData() {
		refillWeapons();
	}

	public void onItemUnlocked() {
		refillWeapons();
	}

	/**
	 * Shows tab 9 and refreshes and invalidates the bar so the newly visible button takes its
	 * place in the row.
	 */
	public void showRoadBadge() {
		tabBar.getTab(9).setVisible(true);
		tabBar.refresh();
		tabBar.invalidateHierarchy();
	}

	/**
	 * Collects the ids to show on the weapon cards from sixth onward: the player's
	 * epicArtifactOrder, then every configured epic artifact not yet listed whose goldenFragment
	 * is positive and whose trigger is 0 or already fired. It returns early while weaponTable is
	 * null or fewer than five epic artifacts are owned.
	 */
	public void refillWeapons() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		if (weaponTable == null || profile.player.epicArtifacts.size < 5)
			return;
		
		IntArray equipped = Pools.obtain(IntArray.class);
		// A pooled IntArray may still hold values from its last use, so it is cleared before being
		// filled.
		equipped.clear();
		equipped.addAll(profile.player.epicArtifactOrder);
		
		TriggerTracker tracker = ServiceLocator.get().getInstance(TriggerTracker.class);
		
		//如果有解锁的装备，则添加到装备列表里
		for (ArtifactInfo artifact : profile.epicArtifacts.getAll().values()) {
			if (artifact.goldenFragment > 0 && !equipped.contains(artifact.id)) {
				//如果有触发条件，需要检查是否满足
				if (artifact.trigger != 0 && !tracker.isTriggered(artifact.trigger)) {
					continue;
				}
				equipped.add(artifact.id);
				
				// A newly listed id missing from the player's epic artifacts is added there with a
				// value of 0. This writes to the profile, not only to the cards.
				if (!profile.player.hasEpicArtifact(artifact.id)) {
					profile.player.epicArtifacts.put(artifact.id, new ObfuscatedInt(0));
				}
			}
		}
		
		int equipmentIndex = 0;
		Array<Cell> cells = weaponTable.getCells();
		int pointer = 0;
		for (int i = 0; i < cells.size; i++) {
			Cell cell = cells.get(i);
			Actor actor = cell.getActor();
			if (actor == null || !(actor instanceof EpicArtifactCard))
				continue;
			
			// Counts cards rather than cells, so the first five cards keep their ids. For example,
			// with equipped [7, 8, 9], the cards in positions six, seven and eight get ids 7, 8
			// and 9.
			pointer++;
			//前5个神兵卡片固定，不自动填充
			if (pointer <= 5)
				continue;
			// Once the ids run out, the remaining cards keep the ids they already had.
			if (equipmentIndex >= equipped.size)
				break;
			
			EpicArtifactCard card = (EpicArtifactCard)actor;
			
			card.setArtifactId(equipped.get(equipmentIndex));
			equipmentIndex++;
			
		}
		// Returns the list to the pool, then refreshWeapons shows or hides the cards by their new
		// ids.
		Pools.free(equipped);
		
		refreshWeapons();
	}

	/**
	 * These four methods pass animation and board calls to the orb panel, and do nothing until
	 * buildActionPanel has created it.
	 */
	public void beginActionAnim() {
		if (actionPanel != null)
			actionPanel.showOrbBoard();
	}
	
	/**
	 * Resumes the orb board; close pauses it.
	 */
	public void open() {
		if (actionPanel != null)
			actionPanel.resumeBoard();
	}
	
	public void close() {
		if (actionPanel != null)
			actionPanel.pauseBoard();
	}
	
	
	public void endActionAnim() {
		if (actionPanel != null)
			actionPanel.flashOrbs();
	}
	
	@Override
	public Dialog show(Stage stage) {
		// Marks the shop grid for one relayout on the next refreshShopItems, since a page laid out
		// while hidden may be stale.
		needsRefresh = true;
		return super.show(stage);
	}

	/**
	 * The dialog keeps the width it was designed for: a tab whose filled content prefers more
	 * shares that width instead of widening the dialog past the screen.
	 */
	@Override
	public float getPrefWidth() {
		return prefWidth;
	}

	ClickListener skillListener = new ItemInfoClickListener(this);
	/**
	 * Builds a 5-column grid of WareCards from the store table, after handing that table to the
	 * app context. Listed identifiers are always skipped, remove_ad is shown only while ads are
	 * enabled, and a restricted shop also drops categories 2 and 4 and dragon_golden.
	 */
	protected Actor buildShopGrid() {
		Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
		
		Table root = new Table();
		shopGrid = new ActorGrid(5, 5, true);
		shopGrid.setSpacing(10, 10);
		shopGrid.setPadding(0, 5, 0, 5);
		
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		game.getGameApp().getAppContext().setStoreTable(profile.stores);
		Array<StoreItem> items = profile.stores.getAll();
		
		for (int i = 0; i < items.size; i++) {
			StoreItem item = items.get(i);
			if ("giftbox2".equals(item.identify) || "dress_man".equals(item.identify) || 
					"endless_ticket".equals(item.identify) ||
					"foreign_giftbox2".equals(item.identify) || "gem_spirit_x4".equals(item.identify) || "gem_spirit_x8".equals(item.identify)) {
				continue;
			}
			if ("remove_ad".equals(item.identify) && !DebugFlags.adsEnabled) {
				continue;
			}
			if (DebugFlags.restrictedShop) {
				if (item.category == 2 || 
						item.category == 4 ||
						"dragon_golden".equals(item.identify)) {
					continue;
				}
			}
			
			// Chooses the small currency icon. Categories 1, 5, 7 and 11 get diamond, category 12
			// gets diamond_pink, and other categories get none. Category 3 maps currency 2 to
			// coin, 4 to longzu, 1 to none and 103 to diamond_pink; currency 10 gets diamond_pink
			// when parami1 is 13 (else diamond); any other currency gets diamond.
			Drawable icon = null;
			if (item.category == 1 || 
					item.category == 5 ||
					item.category == 7) {
				icon = skin.newDrawable("diamond");
			} else
			if (item.category == 3) {
				if (item.currency == 2) {
					icon = skin.getDrawable("coin");
				} else
				if (item.currency == 4) {
					icon = skin.getDrawable("longzu");
				} else
				if (item.currency == 1) {
					icon = null;
				} else
				if (item.currency == 103) {
					icon = skin.getDrawable("diamond_pink");
				} else
				if (item.currency == 10) {
					if (item.parami1 == 13) {
						icon = skin.getDrawable("diamond_pink");
					} else {
						icon = skin.newDrawable("diamond");
					}
				} else {
					icon = skin.newDrawable("diamond");
				}
					
			} else
			if (item.category == 11) {
				icon = skin.newDrawable("diamond");
			} else
			if (item.category == 12) {
				icon = skin.getDrawable("diamond_pink");
			}
			
			WareCard card = new WareCard(
					skin.getDrawable(item.icon), icon);
			
			card.setProduct(item);
			card.addListener(shopListener);
			
			shopGrid.addActor(card);
			// The last item with parami1 3 is the one kept in dragonCard.
			if (item.parami1 == 3) {
				dragonCard = card;
			}
		}
		
		ScrollPane scroll = new ScrollPane(shopGrid);
		scroll.setScrollingDisabled(true, false);
		scroll.setupOverscroll(200, 250, 500);
		root.add(scroll).expandX().fillX().height(550).padLeft(10).padRight(10).padTop(10);
		
		
		return root;
	}
	
	// 角色按钮的OnClick实现函数
	ClickListener roadListener = new TabClickListener(this);
	ClickListener artifactListener = new ArtifactUpgradeClickListener(this);
	ClickListener skillCardListener = new ArtifactLevelUpClickListener(this);
	
	ClickListener shopListener = new ShopPurchaseListener(this);
	
	/**
	 * Builds the road page: a spacer row, a row with the three slot panels and the assistant icon
	 * sharing roadListener, and a 420-high scroll list of four SkillInfoPanel seed rows.
	 */
	protected Actor buildRoadPanel() {
		Table root = new Table();
		root.pad(0, 5, 0, 5);
		root.add().colspan(4).height(10);
		
		root.row();
		
		roadTable = new Table();
		roadTable.add(roadTop = new HeroInfoPanel(BattleHelper.getText("title_road_top"))).expandX().fillX().padRight(10).padLeft(10);
		roadTable.add(roadMiddle = new HeroInfoPanel(BattleHelper.getText("title_road_middle"))).expandX().fillX().padRight(10);
		roadTable.add(roadBottom = new HeroInfoPanel(BattleHelper.getText("title_road_bottom"))).expandX().fillX().padRight(10);
		roadTable.add(roadIcon = new AvatarCard()).padRight(10);
		
		root.add(roadTable).expandX().fillX();
		root.row();
		
		//三槽Click监听器
		roadTop.addListener(roadListener);
		roadMiddle.addListener(roadListener);
		roadBottom.addListener(roadListener);
		roadIcon.addListener(roadListener);
		
		//技能卡
		roadList = new Table();
		for (int i = 0; i < 4; i++) {
			// Only the first seed row is linked to roadTop; the other seed rows and all rows added
			// later get null.
			SkillInfoPanel card = new SkillInfoPanel(i == 0 ? roadTop : null);
			card.addListener(roadCardListener);
			roadList.add(card).expandX().fillX().height(110).padBottom(15);
			roadList.row();
		}
		roadScroll = new ScrollPane(roadList);
		roadScroll.setScrollingDisabled(true, false);
		root.add(roadScroll)
				.colspan(4).expandX().fillX()
				.height(420).padTop(10).padLeft(10).padRight(10);
		
		return root;
	}
	
	/**
	 * Declared after buildRoadPanel, but as a field initializer it is set before the constructor
	 * body runs, so the road rows always receive it.
	 */
	ClickListener roadCardListener = new ItemSlotClickListener(this);
	
	/**
	 * Scans every row, visible or hidden, and casts each row's user object to HeroConfig. It
	 * returns the stage bounds of the action button of the first row whose monsterId is 3, or null
	 * when no row matches.
	 */
	public Rectangle getEggBounds() {
		Array<Cell> cells = roadList.getCells();
		for (int i = 0; i < cells.size; i++) {
			Actor actor = cells.get(i).getActor();
			if (actor == null || !(actor instanceof SkillInfoPanel)) {
				continue;
			}
			SkillInfoPanel panel = (SkillInfoPanel)actor;
			HeroConfig hero = (HeroConfig)panel.getUserObject();
			if (hero.monsterId == 3) {
				return UiUtils.getStageBounds(panel.getActionButton());
			}
		}
		
		return null;
	}
	
	/**
	 * Uses the same scan as getEggBounds but returns the action button itself.
	 */
	public Actor getEggActor() {
		Array<Cell> cells = roadList.getCells();
		for (int i = 0; i < cells.size; i++) {
			Actor actor = cells.get(i).getActor();
			if (actor == null || !(actor instanceof SkillInfoPanel)) {
				continue;
			}
			SkillInfoPanel panel = (SkillInfoPanel)actor;
			HeroConfig hero = (HeroConfig)panel.getUserObject();
			if (hero.monsterId == 3) {
				return panel.getActionButton();
			}
		}
		return null;
	}
	
	/**
	 * Builds the hero tab: the HeroPanel status bar, the combat skill bar, then one description
	 * card for each hero level whose skill is non-zero. The cards sit two per row, and the whole
	 * column scrolls vertically.
	 */
	protected Actor buildHeroTab() {
		heroContent = new Table();
		
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		heroContent.top();
		heroContent.add(statusBar = new HeroPanel())
			.expandX().fillX().height(220)
			.pad(0, 5, 0, 5);
		
		heroContent.row();
		//技能按钮
		heroContent.add(combatSkillBar = new LandPanel())
			.expandX().fillX().height(95).pad(5);
		
		
		heroContent.row();
		combatSkillBar.addListener(new BackButtonListener(this));
		
		equipmentTable = new Table();
		equipmentTable.defaults().space(6).expandX().fillX();
		
		equipmentCards = new Array<SkillDescriptionPanel>();
		
		Array<PetLevel> skills = profile.heroConfig.getAll();
		int number = 1;
		
		for (int i = 0; i < skills.size; i++) {
			PetLevel skill = skills.get(i);
			if (skill.skill == 0) {
				continue;
			}
			// The level's skill id looks up the shop item that supplies the card's icon, title,
			// description and user object.
			ShopItem equipment = profile.heroSkills.get(skill.skill);
			
			SkillDescriptionPanel card;
			// Only the first card is created as a DpadUpInputListener; every later card is a plain
			// SkillDescriptionPanel.
			if (equipmentCards.size == 0) {
				card = new DpadUpInputListener(this);
				
			} else {
				card = new SkillDescriptionPanel();
			}
			
			card.setIcon(skin.getDrawable(equipment.icon));
			card.setTitle(BattleHelper.getText(equipment.name));
			String text = DescriptionText.describe(equipment);
			card.setDescription(text);
			card.setUserObject(equipment);
			equipmentTable.add(card);
			// number starts at 1 and a row ends after each even value. Cards 1 and 2 share a row,
			// then cards 3 and 4, and so on.
			if (number % 2 == 0)
				equipmentTable.row();
			number++;
			equipmentCards.add(card);
		}
		
		heroContent.add(equipmentTable).expandX().fillX().pad(5);
		heroContent.row();
		ScrollPane scroll = new ScrollPane(heroContent);
		scroll.setScrollingDisabled(true, false);
		scroll.setupOverscroll(200, 250, 500);
		
		Table root = new Table();
		root.add(scroll).expandX().fillX().height(550).padTop(14).padLeft(10).padRight(10);
		
		return root;
	}
	
	/**
	 * Handed to the TabView in initialize. Like the other listener fields, it is set before the
	 * constructor body runs.
	 */
	TabFactory tabListener = new MenuActorResolver(this);
	
	
	
	
	/**
	 * Sets the sword skill button: a negative cost shows gray with the max text; otherwise it
	 * shows the formatted cost, with a normal background when the longyu balance covers it and
	 * gray when it does not. It then fills cards from the player's swords in map iteration order.
	 */
	private void refreshEpicSkills() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		SwordmanSkillTable table = profile.getSwordmanSkillConfig();
		
		
		int cost = profile.player.getSwordSkillCost();
		long money = profile.player.getLongyu();
		if (cost < 0) {
			skillUpgradeButton.setGrayBackground();
			skillUpgradeButton.setPrice(BattleHelper.getText("text_max"));
		} else {
			if (cost <= money) {
				skillUpgradeButton.setNormalBackground();
			} else {
				skillUpgradeButton.setGrayBackground();
			}
			skillUpgradeButton.setPrice(BattleHelper.formatNumber(cost));
		}
		
		
		Array<Cell> cells = skillCardTable.getCells();
		
		int cellIndex = 0;
		for (Map.Entry<Integer, ObfuscatedInt> entry : profile.player.swordman.swords.entrySet()) {
			int artifactId = entry.getKey();
			int level = entry.getValue().getValue();
			
			SwordmanSkillInfo info = table.get(artifactId);
			// Entries beyond the 12 cells are skipped rather than breaking the loop. Entries
			// without a skill config take no card, so cellIndex counts only cards filled.
			if (cellIndex >= cells.size) {
				continue;
			}
			if (info != null) {
				ArtifactCard card = (ArtifactCard) cells.get(cellIndex).getActor();
				card.setVisible(true);
				
				card.setArtifact(info, level);
				cellIndex++;
			}
		}
		
		//隐藏多余的
		for (int i = cellIndex; i < cells.size; i++) {
			Actor actor = cells.get(i).getActor();
			actor.setVisible(false);
		}
		// Relayout happens only when the number of shown cards changes; for example, going from 3
		// swords to 4 triggers it.
		if (skillCount != cellIndex) {
			skillCount = cellIndex;
			skillCardTable.invalidateHierarchy();
		}
	}
	
	/**
	 * Sets the artifact button from the longzhu balance, using the same rules as the sword button.
	 * Cards are then filled by position in artTimes, card i for entry i, when the artifact has a
	 * config.
	 */
	private void refreshArtifacts() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		
		int cost = profile.player.getArtifactCost();
		long money = profile.player.getLongzhu();
		if (cost < 0) {
			artifactUpgradeButton.setGrayBackground();
			artifactUpgradeButton.setPrice(BattleHelper.getText("text_max"));
		} else {
			if (cost <= money) {
				artifactUpgradeButton.setNormalBackground();
			} else {
				artifactUpgradeButton.setGrayBackground();
			}
			artifactUpgradeButton.setPrice(BattleHelper.formatNumber(cost));
		}
		
		
		Array<Cell> cells = artifactCardTable.getCells();
		
		IntArray artifacts = profile.player.artTimes;
		for (int i = 0; i < artifacts.size; i++) {
			int artifactId = artifacts.get(i);
			HeroInfo info = profile.artifacts.get(artifactId);
			
			
			if (i >= cells.size) {
				continue;
			}
			// When an id has no config, the card at that position keeps whatever it showed before.
			if (info != null) {
				ArtifactCard2 card = (ArtifactCard2) cells.get(i).getActor();
				card.setVisible(true);
				
				card.setArtifact(info);
			}
		}
		
		//隐藏多余的
		for (int i = artifacts.size; i < cells.size; i++) {
			Actor actor = cells.get(i).getActor();
			actor.setVisible(false);
		}
		if (artifactCount != artifacts.size) {
			artifactCount = artifacts.size;
			artifactCardTable.invalidateHierarchy();
		}
	}
	
	/**
	 * Refreshes each achievement panel in the grid for the current land. It does nothing until
	 * refreshSkillPage has built that grid.
	 */
	private void refreshArtifactItems() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		if (profile.player.inForeignLand) {
			if (awakeArtifactGrid == null) {
				return;
			}
			SnapshotArray<Actor> awakeItems = awakeArtifactGrid.getChildren();
			for (int i = 0; i < awakeItems.size; i++) {
				((TaskRewardPanel)awakeItems.get(i)).refresh();
			}
			return;
		} else {
			if (normalArtifactGrid == null) {
				return;
			}
			SnapshotArray<Actor> normalItems = normalArtifactGrid.getChildren();
			for (int i = 0; i < normalItems.size; i++) {
				((TaskRewardPanel)normalItems.get(i)).refresh();
			}
		}
	}
	

	/**
	 * Sets each shop card's visibility by land. Category 3 pets of type 1 show only at home and
	 * other pet types only abroad; a category 3 item with no pet config keeps its visibility.
	 * Category 2 is hidden abroad, category 8 at home, and categories 11 and 12 show only abroad.
	 */
	private void refreshShopItems() {
		SnapshotArray<Actor> shopItems = shopGrid.getChildren();
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		
		for (int i = 0; i < shopItems.size; i++) {
			WareCard card = (WareCard)shopItems.get(i);
			
			StoreItem store = card.getProduct();
			if (store.category == 3) {
				HeroConfig heroConfig = profile.pets.get(store.parami1);
				if (heroConfig != null) {
					if (heroConfig.type == 1) {
						card.setVisible(!profile.player.inForeignLand);
					} else {
						card.setVisible(profile.player.inForeignLand);
					}
				}
			} else {
				if (store.category == 2 && profile.player.inForeignLand ||
					store.category == 8 && !profile.player.inForeignLand) {
					card.setVisible(false);
				} else {
					card.setVisible(true);
				}
				// Overrides the general rule just above: a category 11 item at home is first made
				// visible, then hidden here.
				if (store.category == 11) {
					card.setVisible(profile.player.inForeignLand);
				} else
				if (store.category == 12) {
					card.setVisible(profile.player.inForeignLand);
				}
			}
			
			card.updateView();
		}

		//如果是从其它界面切过来，就刷新
		if (needsRefresh) {
			needsRefresh = false;
			shopGrid.invalidateHierarchy();
		}
	}
	
	/**
	 * Refreshes the hero tab. The combat skill bar is shown or collapsed by unlock state 8. Each
	 * skill card is shown at level 0 once learned; otherwise it shows its required level when that
	 * level is at most heroStats.getMaxHp(), else it is hidden.
	 */
	private void refreshCards() {
		statusBar.refresh();
		
		//技能面板
		HeroStateResolver heroState = ServiceLocator.get().getInstance(HeroStateResolver.class);
		HeroStats heroStats = ServiceLocator.get().getInstance(HeroStats.class);
		if (ServiceLocator.get().getInstance(GameProfile.class).player.hasUnlockState(8)) {
			if (!combatSkillBar.isVisible()) {
				combatSkillBar.setVisible(true);;
				// Restores the height of 95 that the hidden branch set to 0, so the bar takes
				// space again.
				heroContent.getCell(combatSkillBar).height(95).pad(0, 5, 0, 5);
			}
			combatSkillBar.updateBars();
		} else {
			//如果出现是隐藏的，要把它隐藏起来
			if (combatSkillBar.isVisible()) {
				heroContent.getCell(combatSkillBar).height(0).pad(0, 0, 0, 0);
				combatSkillBar.setVisible(false);
			}
		}
		
		//技能加分面板
		int count = equipmentCards.size;
		for (int i = 0; i < count; i++) {
			SkillDescriptionPanel card = equipmentCards.get(i);
			
			ShopItem shopItem = (ShopItem)card.getUserObject();
			Cell cell = equipmentTable.getCell(card);
			
			//技能已学会
			if (heroState.hasSkill(shopItem.id)) {
				card.setLevel(0);
				cell.height(130);
				card.setVisible(true);
			} else {
				// 技能未学会
				int requiredLevel = heroState.getLevel(shopItem.id);
				// For example, a required value of 30 against a getMaxHp value of 25 hides the
				// card and collapses its cell to height 0.
				if (requiredLevel <= heroStats.getMaxHp()) {
					card.setVisible(true);
					card.setLevel(requiredLevel);
					cell.height(130);
				} else {
					card.setVisible(false);
					cell.height(0);
				}
			}
		}
	}

	public int getCurrentTab() {
		return tabBar.getSelectedIndex();
	}

	/**
	 * Invalidates the tab bar and the dialog so both are laid out again on the next frame.
	 */
	public void refreshLayout() {
		tabBar.invalidateHierarchy();
		tabBar.invalidate();
		tabBar.refresh();
		invalidate();
		invalidateHierarchy();
	}


	/**
	 * Posts the message task with Gdx.app.postRunnable, so it runs on the rendering thread at the
	 * start of a later frame rather than inside the caller.
	 */
	void showMessage(String text, Color color) {
		Gdx.app.postRunnable(new ShowMessageTask(this, text, color));
	}

	/**
	 * 设置NEW标签
	 */
	private void setNewBadgeVisible(boolean visible) {
		// 是否已经设置tip标签
		if (visible) {
			// The badge is created once, added hidden at (544, 655) in the content table, and then
			// only toggled.
			if (newBadge == null) {
				newBadge = new Image(skin.getDrawable("tip_new"));
				newBadge.pack();
				newBadge.setPosition(544, 655);
				newBadge.setVisible(false);
				getContentTable().addActor(newBadge);
			}
			
			newBadge.setVisible(true);
			
		} else
		if (newBadge != null) {
			newBadge.setVisible(false);
		}
	}







}
