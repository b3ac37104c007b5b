/*
 * Drives the client's requests to the game server, each started by an EventBus event that
 * handleEvent receives. Most request bodies are opened by writeCommonFields and extended by the
 * caller. They are closed with writeObjectEnd and posted through ServerApi with a callback class
 * from this package. Event 2001 runs the startup checks, and 2002 sends notify, crash report and
 * connect. Events 2003 and 10066 upload the whole profile. Server instructions arrive as 10xxx
 * events carrying an Instruction, and they change flags, prefs, items or the UI.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.engine.base.event.GameEvent;
import com.engine.base.event.EventListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.CrashReporter;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GamePrefs;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.HudManager;
import com.c.a.a.assets.PaymentManager;
import com.c.a.a.assets.PlatformBridge;
import com.c.a.a.battle.ActionParams;
import com.game.data.StoreItem;
import com.game.network.NetworkErrorHandler;
import com.privodex.game.security.StringUtils;
import com.privodex.game.server.Instruction;
import com.privodex.game.server.ServerApi;
import com.privodex.game.server.ServerFlags;

import java.io.StringWriter;

import javax.inject.Singleton;

/**
 * 服务器数据同步
 */
@Singleton
public class ServerSyncService implements EventListener {
    /**
     * Opens a JSON object on a new StringWriter with the device uuid, hero name and game time, and
     * leaves it open. The caller must add its own fields and call writeObjectEnd before reading
     * the writer. The given Json stays bound to this writer. gameTime is cast to int, so 125.9 is
     * sent as 125.
     */
    private StringWriter writeCommonFields(Json json) {
        StringWriter stringWriter = new StringWriter();
        PlatformBridge platformBridge = ServiceLocator.get().getInstance(PaymentManager.class).getPlatformBridge();

        GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
        json.setWriter(stringWriter);
        json.writeObjectStart();
        //设备唯一标识
        json.writeValue("uuid", platformBridge.getUuid());
        json.writeValue("userName", user.player.heroName, String.class);
        json.writeValue("gameTime", (int) user.player.gameTime, int.class);
        return stringWriter;
    }

    /**
     * 清除数据
     */
    private void flushRecord() {
        // Runs on event 2004, which SaveDataCallback posts after a save whose status is not 1 or
        // 2. It resets only the player part of the profile.
        GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
        user.player.reset();
    }

    /**
     * Sends the whole profile as one Base64 string of its JSON form under userData, plus the
     * common fields. SaveDataCallback decides from recordStatus whether the local record is then
     * reset. handleEvent calls this inside a try block that only prints exceptions.
     */
    private void uploadSaveData() {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
        httpRequest.setUrl(BattleHelper.buildSaveUrl("saveData"));

        Json json = new Json(JsonWriter.OutputType.json);
        StringWriter stringWriter = writeCommonFields(json);
        json.writeValue("userData", Base64Coder.encodeString(user.toJsonString()), String.class);
        json.writeObjectEnd();
        httpRequest.setContent(stringWriter.toString());
        ServerApi gameServer = ServiceLocator.get().getInstance(ServerApi.class);
        gameServer.post(httpRequest, new SaveDataCallback(this), false);
    }

    /**
     * 通知服务器
     */
    private void notifyServer() {
        // The notify body holds only the common fields. The crash report and connect requests are
        // sent right after this post, and nothing from the notify reply feeds into them.
        Net.HttpRequest httpRequest = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("notify"));
        Json json = new Json(JsonWriter.OutputType.json);
        StringWriter stringWriter = writeCommonFields(json);
        json.writeObjectEnd();
        httpRequest.setContent(stringWriter.toString());
        ServerApi gameServer = ServiceLocator.get().getInstance(ServerApi.class);
        gameServer.post(httpRequest, new NotifyCallback(this), false);

        // collect crash
        this.reportCrash();

        // connect server, request instruction
        this.connectServer();
    }

    /**
     * Handler for event 2001. It starts StartupTask on a new thread, then asks for the server
     * time, which TimeCallback writes over GameState.serverTime. Last it posts the version check,
     * and none of the three steps waits for another.
     */
    private void startStartupChecks() {
        new Thread(new StartupTask(this)).start();
        // get server time
        TimeCallback callback = new TimeCallback(this);
        BattleHelper.requestServerTime(callback, false);
        // check version
        this.checkVersion();
    }

    /**
     * Sends only the common fields; the Json is then handed to CheckVersionCallback, which reuses
     * it only to read the reply.
     */
    private void checkVersion() {
        Net.HttpRequest httpRequest = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("checkVersion"));
        Json json = new Json(JsonWriter.OutputType.json);
        StringWriter stringWriter = writeCommonFields(json);
        json.writeObjectEnd();
        httpRequest.setContent(stringWriter.toString());
        ServerApi gameServer = ServiceLocator.get().getInstance(ServerApi.class);
        gameServer.post(httpRequest, new CheckVersionCallback(this, json), false);
    }

    private void reportCrash() {
        // try send crash log
        CrashReporter crashLog = ServiceLocator.get().getInstance(CrashReporter.class);
        String content = crashLog.getContent();
        // A null or whitespace-only log is not sent. Otherwise the content goes out
        // Base64-encoded, and only CrashReportCallback clears it, after a parsed response.
        if ((content != null) && (content.trim().length() > 0)) {
            Net.HttpRequest httpRequest = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("crashReport"));
            Json json = new Json(JsonWriter.OutputType.json);
            StringWriter stringWriter = writeCommonFields(json);
            json.writeValue("content", Base64Coder.encodeString(content), String.class);
            json.writeObjectEnd();
            httpRequest.setContent(stringWriter.toString());
            ServerApi serverApi = ServiceLocator.get().getInstance(ServerApi.class);
            CrashReportCallback responseCallback = new CrashReportCallback(this, crashLog);
            serverApi.post(httpRequest, responseCallback, false);
        }
    }

    /**
     * 联接服务器
     */
    private void connectServer() {
        // The game logs in to its server here (MainGame 1055), whether or not the server answers.
        ServiceLocator.get().getInstance(EventBus.class).post(1055, null);
        // send status data
        GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
        // Action 12 carries the stage in paramInt1 and the hero level in paramInt2. The reply
        // reaches ConnectListenerImpl, which handles the offline check and the server time.
        ActionParams actionParams = new ActionParams(12);
        actionParams.paramInt1 = user.player.getStage();
        actionParams.paramInt2 = user.player.getHeroLevel();
        this.send(actionParams, false, new ConnectListenerImpl(this));
    }

    /**
     * 发送激活请求
     */
    final void activate() {
        GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
        // The do-while(false) only lets the activated check leave the block with break. After
        // ActivateCallback sets actived, no activation request is built.
        do {
            if (user.actived)
                break;

            Net.HttpRequest httpRequest = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("activate"));
            Json json = new Json(JsonWriter.OutputType.json);
            StringWriter stringWriter = writeCommonFields(json);
            json.writeObjectEnd();
            httpRequest.setContent(stringWriter.toString());
            ServerApi gameServer = ServiceLocator.get().getInstance(ServerApi.class);
            gameServer.post(httpRequest, new ActivateCallback(this, user), false);
        }
        while (false);
    }

    /**
     * 发起联接请求
     *
     * @param actionParams
     * @param debugEnabled
     * @param connectListener
     */
    public void send(ActionParams actionParams, boolean debugEnabled, ConnectListener connectListener) {
        // Public entry for a connectServer request. actionParams is written under model using
        // Json's default field mapping. ConnectResponseCallback parses the reply and calls
        // connectListener, which may be null. debugEnabled is passed straight to ServerApi.post.
        Net.HttpRequest httpRequest = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("connectServer"));
        Json json = new Json(JsonWriter.OutputType.json);
        StringWriter stringWriter = writeCommonFields(json);
        json.writeValue("model", actionParams);
        json.writeObjectEnd();
        httpRequest.setContent(stringWriter.toString());
        ServerApi gameServer = ServiceLocator.get().getInstance(ServerApi.class);
        gameServer.post(httpRequest, new ConnectResponseCallback(this, connectListener), debugEnabled);
    }

    /**
     * 检查支付订单
     *
     * @param orderNo 订单编号
     */
    public void restoreTransaction(String orderNo) {
        // Asks the server to check order orderNo. Beside the common fields the body adds
        // onlineTime, the same truncated gameTime, plus userName and the order number as identify.
        // The reply only goes to a plain NetworkErrorHandler, so nothing here acts on its content.
        GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
        Net.HttpRequest httpRequest = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("restoreTransaction"));

        Json json = new Json(JsonWriter.OutputType.json);
        StringWriter stringWriter = writeCommonFields(json);
        json.writeValue("onlineTime", (int) user.player.gameTime, int.class);
        json.writeValue("userName", user.player.heroName, String.class);
        json.writeValue("identify", orderNo, String.class);
        json.writeObjectEnd();
        httpRequest.setContent(stringWriter.toString());
        ServerApi gameServer = ServiceLocator.get().getInstance(ServerApi.class);
        gameServer.post(httpRequest, new NetworkErrorHandler(), false);
    }

    /**
     * @param orderId 订单编号
     * @param amount  金额
     * @param goodsId 商品标识
     */
    public void pay(String orderId, int amount, String goodsId) {
        // Reports a purchase to the server: amount goes out as money, orderId as outTradeNo and
        // goodsId as identify. Event 10064 calls it with a store item's payload, amount and
        // identifier. As in restoreTransaction, nothing here uses the reply content.
        GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
        Net.HttpRequest httpRequest = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("pay"));

        Json json = new Json(JsonWriter.OutputType.json);
        StringWriter stringWriter = writeCommonFields(json);
        json.writeValue("money", amount, int.class);
        json.writeValue("outTradeNo", orderId);
        json.writeValue("onlineTime", (int) user.player.gameTime, int.class);
        json.writeValue("userName", user.player.heroName, String.class);
        json.writeValue("identify", goodsId, String.class);
        json.writeObjectEnd();
        httpRequest.setContent(stringWriter.toString());
        ServerApi gameServer = ServiceLocator.get().getInstance(ServerApi.class);
        gameServer.post(httpRequest, new NetworkErrorHandler(), false);
    }

    /**
     * @param message
     * @return
     */
    @Override
    public boolean handleEvent(GameEvent message) {
        // Only event 1070 reports itself as processed; every other case returns false, whether it
        // did work or not.
        boolean processed = false;
        switch (message.getId()) {
            case 2001: {
                this.startStartupChecks();
                break;
            }
            case 2002: {
                this.notifyServer();
                break;
            }
            // Both ids upload the save. Exceptions while building or posting are printed and
            // swallowed so event handling goes on.
            case 2003:
            case 10066: {
                try {
                    this.uploadSaveData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 1058: {
                GameController controller = ServiceLocator.get().getInstance(GameController.class);
                PlatformBridge platformBridge = controller.getScreen().getAppContext();
                // The platform login report is skipped when the screen has no app context.
                if (platformBridge != null) {
                    GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
                    // Hero level and game time are raised to at least 1. For example, level 0 with
                    // 0.4 of game time reports "1" and "1".
                    platformBridge.reportLogin("1", BattleHelper.getHeroName(), String.valueOf(Math.max(user.player.getHeroLevel(), 1)), "1", "光明一区", String.valueOf((int) Math.max(1.0, user.player.gameTime)));
                }
                break;
            }
            case 1070: {
                GameController controller = ServiceLocator.get().getInstance(GameController.class);
                PlatformBridge platformBridge = controller.getScreen().getAppContext();
                // Built without writeCommonFields, so gameTime is not sent. apps is a fixed string
                // here, while 10065 and 52039 send platformBridge.getApps(). A null callback goes
                // to post, so no code here reads the reply.
                Net.HttpRequest httpRequest = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("saveUserMachine"));
                Json json = new Json(JsonWriter.OutputType.json);
                StringWriter stringWriter = new StringWriter();
                json.setWriter(stringWriter);
                json.writeObjectStart();
                // 设备唯一标识
                json.writeValue("uuid", platformBridge.getUuid());
                json.writeValue("userName", BattleHelper.getHeroName(), String.class);
                json.writeValue("signature", platformBridge.getSignature());
                json.writeValue("apps", "modifyData....");
                json.writeObjectEnd();
                httpRequest.setContent(stringWriter.toString());
                ServerApi gameServer = ServiceLocator.get().getInstance(ServerApi.class);
                gameServer.post(httpRequest, null, false);
                processed = true;
                break;
            }
            case 2004: {
                this.flushRecord();
                break;
            }
            case 10001: {
                Instruction instruction = (Instruction) message.getData();
                GameController controller = ServiceLocator.get().getInstance(GameController.class);
                DialogManager dialogManager = controller.getScreen().getUi();
                // An alert that comes before the login is kept for it (MainGame 1055).
                if (!controller.getScreen().isLoggedIn()) {
                    // Only the latest early alert is kept; a second one before login replaces the
                    // first.
                    GameState.pendingAlert = instruction;
                    break;
                }
                // After login, a missing dialog manager drops the alert.
                if (dialogManager != null)
                    dialogManager.showAlert(instruction);
                break;
            }
            case 10010: {
                Instruction instruction = (Instruction) message.getData();
                GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
                // Adds one unit of the item whose id is intParam1.
                user.player.addItem(instruction.intParam1, 1);
                break;
            }
            case 10008: {
                GameProfile.clearProfile();
                break;
            }
            case 10013: {
                Instruction instruction = (Instruction) message.getData();
                GameController controller = ServiceLocator.get().getInstance(GameController.class);
                HudManager hudManager = controller.getScreen().getHud();
                if (hudManager != null)
                    hudManager.showWarning(instruction.strParam1);
                break;
            }
            case 10026: {
                // Clears flag 0x100 before posting 9999, the same event SaveDataCallback posts
                // after setting flag 0x04.
                ServerFlags.removeFlag(0x100);
                EventBus eventBus = ServiceLocator.get().getInstance(EventBus.class);
                eventBus.post(9999, null);
                break;
            }
            case 10027: {
                Instruction instruction = (Instruction) message.getData();
                String activeMachineName = instruction.strParam1;
                // Blank names are not stored in GamePrefs.
                if (!StringUtils.isBlank(activeMachineName)) {
                    GamePrefs.addApp(activeMachineName);
                }
                break;
            }
            case 10028: {
                GamePrefs.clearApps();
                break;
            }
            case 10056: {
                GameController controller = ServiceLocator.get().getInstance(GameController.class);
                HudManager hudManager = controller.getScreen().getHud();
                if (hudManager != null)
                    hudManager.showWarning((String) message.getData());
                break;
            }
            case 10057: {
                GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
                // 10057 and 10058 mirror each other: one clears flag 512 and the other sets it.
                // Both then copy the whole flag set into the profile's instructionState and post
                // 1007.
                ServerFlags.removeFlag(512);
                user.instructionState = ServerFlags.getFlags();
                EventBus eventBus = ServiceLocator.get().getInstance(EventBus.class);
                eventBus.post(1007, null);
                break;
            }
            case 10058: {
                GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
                ServerFlags.addFlag(512);
                user.instructionState = ServerFlags.getFlags();
                EventBus eventBus = ServiceLocator.get().getInstance(EventBus.class);
                eventBus.post(1007, null);
                break;
            }
            case 10061: {
                GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
                // Resets only the battle count.
                user.player.battles = 0;
                break;
            }
            case 10062: {
                Instruction instruction = (Instruction) message.getData();
                GameController controller = ServiceLocator.get().getInstance(GameController.class);
                // Only intParam1 equal to 1 counts as an upgrade; any other value, 0 included,
                // passes false.
                boolean upgrade = (instruction.intParam1 == 1);
                controller.screen.getUi().showNewVersion(upgrade, instruction.intParam2, instruction.strParam1, instruction.strParam2);
                break;
            }
            case 10063: {
                Instruction instruction = (Instruction) message.getData();
                GameController controller = ServiceLocator.get().getInstance(GameController.class);
                // Forwards the three string parameters unchanged to the platform's event report.
                controller.getScreen().getAppContext().reportEvent(instruction.strParam1, instruction.strParam2, instruction.strParam3);
                break;
            }
            case 10064: {
                Instruction instruction = (Instruction) message.getData();
                GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
                StoreItem item = user.stores.findItem(instruction.strParam1);
                // A product id with no store item does nothing. Otherwise the item goes to the
                // game loop first, then to this server through pay with its payload as the order
                // id. Last, PaymentManager reports it with the currency fixed to USD and an empty
                // first argument.
                if (item != null) {
                    BattleHelper.postToGameLoop(item);

                    // pay call
                    ServerSyncService serverSyncService = ServiceLocator.get().getInstance(ServerSyncService.class);
                    serverSyncService.pay(item.payload, item.value.getAmount(), item.identify);

                    // report to 3rd
                    PaymentManager paymentManager = ServiceLocator.get().getInstance(PaymentManager.class);
                    paymentManager.reportPayment("", item.identify, item.value.getAmount(), "USD", "iap");
                }
                break;
            }
            // Same saveUserMachine body as 1070, but with the platform's app list, and unlike 1070
            // it returns false.
            case 10065:
            case 52039: {
                GameController controller = ServiceLocator.get().getInstance(GameController.class);
                PlatformBridge platformBridge = controller.getScreen().getAppContext();
                Net.HttpRequest httpRequest = BattleHelper.createPostRequest(BattleHelper.buildSaveUrl("saveUserMachine"));
                Json json = new Json(JsonWriter.OutputType.json);
                StringWriter stringWriter = new StringWriter();
                json.setWriter(stringWriter);
                json.writeObjectStart();
                // 设备唯一标识
                json.writeValue("uuid", platformBridge.getUuid());
                json.writeValue("userName", BattleHelper.getHeroName(), String.class);
                json.writeValue("signature", platformBridge.getSignature());
                json.writeValue("apps", platformBridge.getApps());
                json.writeObjectEnd();
                httpRequest.setContent(stringWriter.toString());
                ServerApi gameServer = ServiceLocator.get().getInstance(ServerApi.class);
                gameServer.post(httpRequest, null, false);
                break;
            }
            default:
                break;
        }
        return processed;
    }
}
