package com.c.a.a.dialog;

import static com.framework.core.service.HeadlessGdx.await;
import static com.framework.core.service.HeadlessGdx.awaitLoaded;
import static com.framework.core.service.HeadlessGdx.current;
import static com.framework.core.service.HeadlessGdx.find;
import static com.framework.core.service.HeadlessGdx.onApp;
import static com.framework.core.service.HeadlessGdx.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.ui.MainMenu;
import com.c.a.a.ui.TopBar;
import com.framework.core.service.EventBus;
import com.c.a.a.battle.BattleState;
import com.game.data.BuffInfo;
import com.game.data.StoreItem;
import com.game.data.StoreTable;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.game.screens.GameScreen;
import com.game.screens.IntroScreen;
import com.privodex.game.desktop.DesktopPlatform;
import com.privodex.game.server.LoopbackGameServer;

import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The shop, settings, daily and system dialogs of the running game (MainGame on DesktopPlatform,
 * headless), each opened the way the game opens it: a HUD button, a dialog's button or an event.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopSettingsDialogsTest {

    static LoopbackGameServer server = new LoopbackGameServer();
    static MainGame game;
    static DialogManager ui;
    static GameProfile profile;

    @BeforeClass
    public static void start() throws Exception {
        server.start();
        game = startGame("dialogs-b");
        awaitLoaded();
        MainMenu menu = await(() -> {
            MainMenu shown = find(current().getRoot(), MainMenu.class);
            return shown != null && !shown.hasActions() ? shown : null;
        }, 20);
        press(menu);
        assertNotNull(await(() -> current() instanceof IntroScreen ? current() : null, 10));
        ui = game.getUi();
        profile = ServiceLocator.get().getInstance(GameProfile.class);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** A player's tap in the middle of the actor, wherever it sits on the stage. */
    static void press(Actor actor) throws Exception {
        await(() -> {
            Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
                InputEvent event = new InputEvent();
                event.setStage(actor.getStage());
                event.setType(type);
                event.setStageX(centre.x);
                event.setStageY(centre.y);
                event.setPointer(0);
                actor.fire(event);
            }
            return true;
        }, 5);
    }

    /** The dialog the opener shows, once it is on the current scene and has grown in. */
    static <T extends Dialog> T opens(Class<T> type) throws Exception {
        T dialog = await(() -> {
            T shown = find(current().getRoot(), type);
            return shown != null && !shown.hasActions() ? shown : null;
        }, 10);
        assertNotNull(type.getSimpleName() + " is on the scene", dialog);
        return dialog;
    }

    static GameScreen home() throws Exception {
        ServiceLocator.get().getInstance(EventBus.class).post(1024, null);
        return await(() -> current() instanceof GameScreen ? (GameScreen) current() : null, 10);
    }

    /** The first actor under the group that one of the named listeners (the game's own, by class name) serves. */
    static Actor withListener(Group group, String listener) {
        for (Actor child : group.getChildren()) {
            for (EventListener each : child.getListeners()) {
                if (each.getClass().getSimpleName().equals(listener)) {
                    return child;
                }
            }
            Actor found = child instanceof Group ? withListener((Group) child, listener) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Closes the dialog and waits until it has left the scene. */
    static void close(Dialog dialog) throws Exception {
        onApp(dialog::hide);
        assertNotNull(await(() -> !dialog.hasParent(), 5));
    }

    /** A field the game keeps package-private, read the way the game's own listeners read it. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    @Test
    public void a_aStorePurchaseIsPaidThroughThePlatformAndCreditsOnlyWhenPaid() throws Exception {
        GameScreen home = home();
        assertNotNull(home);
        TopBar bar = find(home.getRoot(), TopBar.class);
        Actor diamondButton = field(field(bar, "diamondCounter"), "addButton");
        DesktopPlatform platform = (DesktopPlatform) game.getAppContext();
        long before = profile.player.getDiamond();
        for (boolean paid : new boolean[] {false, true}) {
            platform.setPaid(paid);
            press(diamondButton);
            PurchaseDiamondDialog offer = opens(PurchaseDiamondDialog.class);
            press(offer.getConfirmButton());
            EggPurchaseDialog2 payMethod = opens(EggPurchaseDialog2.class);
            assertSame(offer.product, payMethod.item);
            press(payMethod.alipayButton);
            QrPaymentDialog payment = opens(QrPaymentDialog.class);
            Thread.sleep(paid ? 0 : 500);
            long after = await(() -> profile.player.getDiamond() != before || !paid ? profile.player.getDiamond() : null, 5);
            assertEquals(paid ? before + 2 * offer.product.parami1 : before, after);
            onApp(payment::closePayment);
        }
    }

    @Test
    public void b_eachOfferAsksHowToPayForItsOwnItem() throws Exception {
        StoreTable store = profile.stores;
        Object[][] offers = {
            {(Runnable) ui::showPinkDiamondTip, DiamondPurchaseDialog.class, "confirmButton", null},
            {(Runnable) ui::showWelcomeDialog, GiftBoxDialog.class, "buyButton", "giftbox2"},
            {(Runnable) ui::showGiftDialog, GiftBoxDialog2.class, "confirmButton2", "foreign_giftbox2"},
            {(Runnable) ui::showSpecialEvent, MallGemDialog.class, "confirmButton", "mall_gem"},
            {(Runnable) ui::showConfigDialog, SpiritBonusDialog.class, "spiritX4Card.buyButton", "gem_spirit_x4"},
        };
        for (Object[] offer : offers) {
            onApp((Runnable) offer[0]);
            @SuppressWarnings("unchecked")
            Dialog dialog = opens((Class<Dialog>) offer[1]);
            Object buy = dialog;
            for (String name : ((String) offer[2]).split("\\.")) {
                buy = field(buy, name);
            }
            press((Actor) buy);
            EggPurchaseDialog2 payMethod = opens(EggPurchaseDialog2.class);
            StoreItem expected = offer[3] == null ? ((DiamondPurchaseDialog) dialog).product : store.findItem((String) offer[3]);
            assertSame(offer[1] + " sells " + offer[3], expected, payMethod.item);
            close(payMethod);
            if (dialog.hasParent()) {
                close(dialog);
            }
        }
    }

    @Test
    public void c_diamondOffersAndTheServersAnswersDoTheirJob() throws Exception {
        // A diamond-priced confirm (an orb or skill slot's) runs the purchase once confirmed.
        int[] runs = new int[1];
        onApp(() -> ui.confirmDiamondPurchase("unlock?", 100, () -> runs[0]++));
        press(opens(ConfirmDiamondDialog.class).getConfirmButton());
        assertNotNull(await(() -> runs[0] == 1, 5));
        // The endless ticket spends its diamonds for endless time.
        onApp(() -> profile.player.addDiamonds(1000, 2));
        onApp(() -> ui.showItemDetail(null));
        EndlessTicketDialog ticket = opens(EndlessTicketDialog.class);
        long diamonds = profile.player.getDiamond();
        int time = profile.player.getEndlessModelTime();
        press(ticket.getConfirmButton());
        assertNotNull(await(() -> profile.player.getEndlessModelTime() == time + ticket.target.parami1, 5));
        assertEquals(diamonds - ticket.target.value.get(), profile.player.getDiamond());
        // A purchase the store restored (the server's notice) is granted again.
        onApp(() -> ui.showItemList(profile.stores.findItem("remove_ad")));
        IapRestoreDialog restored = opens(IapRestoreDialog.class);
        assertNotNull(await(() -> profile.player.disableAd, 5));
        press(restored.confirmButton6);
        assertNotNull(await(() -> !restored.hasParent(), 5));
        // The payment service's code is shown as a QR code.
        onApp(() -> ui.showMessage("weixin://wxpay/bizpayurl?pr=abc"));
        QrPayDialog qr = opens(QrPayDialog.class);
        assertNotNull(qr.qrImage.getDrawable());
        close(qr);
        // A magic bubble (event 1029) offers its buff; with ads removed, OK hands it to the battle at once.
        BuffInfo bubble = profile.magicBubbles.get(1);
        ServiceLocator.get().getInstance(EventBus.class).post(1029, bubble);
        MagicChestDialog chest = opens(MagicChestDialog.class);
        press(field(chest, "okButton"));
        assertNotNull(await(() -> ServiceLocator.get().getInstance(BattleState.class).currentTarget == bubble, 5));
    }
}
