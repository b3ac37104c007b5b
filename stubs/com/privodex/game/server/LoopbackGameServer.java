// Stand-in for the game's own HTTP servers (the save server behind BattleHelper.buildSaveUrl and
// the time server), which are not part of this tree: a plain server on loopback that answers each
// endpoint the client calls, in the shape the client's handlers read. It keeps uploaded saves per
// user name, registers names with their safe codes, hands out, resolves and cancels transfer
// codes, records version checks, payment checks, feedback, crash reports and machine reports, tells the time,
// answers the version check with no update and every payment check with unpaid. Its operator's
// path (a POST to /app/operator with {"user": name or device id, "instruction": {...}},
// {"user": ..., "feedback": {...}} or {"user": ..., "config": {...}}) queues for that user an
// instruction, sent along with the user's next reply, the reply to the user's next feedback (else
// type 0), or the config (GameConfig's keys) of the user's next version check. Built with a folder,
// it keeps its users, saves, codes and queues in a file there. start() points the client's
// settings (system properties game.server.url and game.time.url) at it; stop() clears them again.
package com.privodex.game.server;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LoopbackGameServer {

    /** How often a safe code can restore its data. */
    static final int RESTORES = 3;

    /** A user name's saved data (the profile's JSON), its safe code and its device. */
    static class Account {
        String userData;
        String safeCode;
        String uuid;
        int restoresLeft = RESTORES;
    }

    /** A transfer code: the data it carries and whether it is waiting, used or cancelled. */
    static class Transfer {
        String userName;
        String userData;
        String state = "waiting";
    }

    /** What the server keeps: users, transfer codes and, per user, the queued instructions, feedback replies and configs. */
    static class Data {
        HashMap<String, Account> accounts = new HashMap<String, Account>();
        HashMap<String, Transfer> transfers = new HashMap<String, Transfer>();
        HashMap<String, ArrayList<String>> instructions = new HashMap<String, ArrayList<String>>();
        HashMap<String, ArrayList<String>> feedback = new HashMap<String, ArrayList<String>>();
        HashMap<String, ArrayList<String>> config = new HashMap<String, ArrayList<String>>();
    }

    final Data data;
    final Map<String, Account> accounts;
    final Map<String, Transfer> transfers;
    /** The file the data is kept in, or null to keep it in memory only. */
    private final File file;
    /** Each version check, payment check, feedback, crash report and machine report received, as "endpoint body". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final Random random = new Random();
    private HttpServer server;

    public LoopbackGameServer() {
        this(null);
    }

    /** A server that keeps its data under the folder (null: in memory only). */
    public LoopbackGameServer(File folder) {
        file = folder == null ? null : new File(folder, "game-server.json");
        data = file != null && file.exists() ? read(file) : new Data();
        accounts = data.accounts;
        transfers = data.transfers;
    }

    private static Data read(File file) {
        try {
            return new Json().fromJson(Data.class, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void write() throws IOException {
        if (file != null) {
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), new Json().prettyPrint(data).getBytes(StandardCharsets.UTF_8));
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("game.server.url", base + "/app/game/");
        System.setProperty("game.time.url", base + "/app/getCurrTime");
        System.out.println("LoopbackGameServer: " + base + " (operator: POST " + base + "/app/operator)");
    }

    public void stop() {
        System.clearProperty("game.server.url");
        System.clearProperty("game.time.url");
        if (server != null) {
            server.stop(0);
        }
    }

    /** The data last saved under the user name, or null. */
    public synchronized String savedData(String userName) {
        Account account = accounts.get(userName);
        return account == null ? null : account.userData;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String answer;
        if (path.equals("/app/getCurrTime")) {
            answer = String.valueOf(System.currentTimeMillis());
        } else if (path.startsWith("/app/game/") || path.equals("/app/operator")) {
            JsonValue request = body.trim().isEmpty() ? new JsonValue(JsonValue.ValueType.object) : new JsonReader().parse(body);
            synchronized (this) {
                answer = path.equals("/app/operator") ? queue(request) : answer(path.substring("/app/game/".length()), request, body);
                write();
            }
        } else {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply to one endpoint, or null for one the server does not serve. */
    String answer(String action, JsonValue request, String body) {
        JsonValue reply = new JsonValue(JsonValue.ValueType.object);
        String userName = request.getString("userName", "");
        String code = request.getString("transferCode", request.getString("userCode", ""));
        Transfer transfer = transfers.get(code);
        switch (action) {
            case "activate":
            case "notify":
            case "restoreTransaction":
            case "pay":
                // No event to show: the client keeps what it has.
                break;
            case "checkVersion": {
                // No update: the client keeps what it has; a queued config sets its switches.
                reports.add(action + " " + body);
                String config = next(data.config, request);
                if (config != null) {
                    reply.addChild("config", new JsonReader().parse(config));
                }
                break;
            }
            case "connectServer":
                put(reply, "recordStatus", 0);
                reply.addChild("time", new JsonValue(System.currentTimeMillis()));
                break;
            case "saveData":
                account(userName, request).userData = Base64Coder.decodeString(request.getString("userData"));
                put(reply, "recordStatus", 0);
                break;
            case "saveUserName":
                put(reply, "status", saveUserName(userName, request, reply));
                break;
            case "queryUserData":
                put(reply, "status", queryUserData(userName, code, transfer, reply));
                break;
            case "confirmUserData":
                put(reply, "status", confirmUserData(userName, code, transfer, request, reply));
                break;
            case "getTransferCode": {
                String waiting = null;
                for (Map.Entry<String, Transfer> e : transfers.entrySet()) {
                    if (e.getValue().userName.equals(userName) && e.getValue().state.equals("waiting")) {
                        waiting = e.getKey();
                    }
                }
                put(reply, "recordStatus", waiting == null ? 0 : 4);
                if (waiting == null) {
                    waiting = newCode();
                    Transfer created = new Transfer();
                    created.userName = userName;
                    transfers.put(waiting, created);
                }
                transfers.get(waiting).userData = Base64Coder.decodeString(request.getString("userData"));
                reply.addChild("transferCode", new JsonValue(waiting));
                break;
            }
            case "queryTransferCode":
                put(reply, "status", transfer == null || transfer.state.equals("cancelled") ? -1 : transfer.state.equals("used") ? -3 : 0);
                break;
            case "cancelTransferCode": {
                int status;
                if (transfer == null || !transfer.userName.equals(userName)) {
                    status = -1;
                } else if (transfer.state.equals("used")) {
                    status = -3;
                } else if (transfer.state.equals("cancelled")) {
                    status = -2;
                } else {
                    transfer.state = "cancelled";
                    status = 0;
                }
                put(reply, "status", status);
                break;
            }
            case "payCheck":
            case "iapCheck":
                reports.add(action + " " + body);
                put(reply, "paySuccess", 0);
                break;
            case "feedback": {
                reports.add(action + " " + body);
                String queued = next(data.feedback, request);
                if (queued != null) {
                    reply = new JsonReader().parse(queued);
                }
                put(reply, "code", 0);
                reply.addChild("message", new JsonValue("ok"));
                if (reply.get("type") == null) {
                    put(reply, "type", 0);
                }
                break;
            }
            case "abnormalOrder":
            case "crashReport":
            case "saveUserMachine":
                reports.add(action + " " + body);
                break;
            default:
                return null;
        }
        String instruction = next(data.instructions, request);
        if (instruction != null) {
            reply.addChild("instruction", new JsonReader().parse(instruction));
        }
        return reply.toJson(JsonWriter.OutputType.json);
    }

    /** The operator's request: queues its instruction, feedback reply or config for its user. */
    private String queue(JsonValue request) {
        String user = request.getString("user");
        for (String kind : new String[] {"instruction", "feedback", "config"}) {
            JsonValue item = request.get(kind);
            if (item != null) {
                Map<String, ArrayList<String>> queues = kind.equals("instruction") ? data.instructions
                        : kind.equals("feedback") ? data.feedback : data.config;
                queues.computeIfAbsent(user, u -> new ArrayList<String>()).add(item.toJson(JsonWriter.OutputType.json));
            }
        }
        return "{\"instructions\":" + size(data.instructions, user) + ",\"feedback\":" + size(data.feedback, user)
                + ",\"config\":" + size(data.config, user) + "}";
    }

    private static int size(Map<String, ArrayList<String>> queues, String user) {
        return queues.containsKey(user) ? queues.get(user).size() : 0;
    }

    /** Takes the first item queued for the request's user (by name, else by device id), or null. */
    private static String next(Map<String, ArrayList<String>> queues, JsonValue request) {
        for (String key : new String[] {"userName", "uuid"}) {
            JsonValue user = request.get(key);
            List<String> queued = user == null || !user.isString() ? null : queues.get(user.asString());
            if (queued != null && !queued.isEmpty()) {
                return queued.remove(0);
            }
        }
        return null;
    }

    private static void put(JsonValue reply, String name, int value) {
        reply.addChild(name, new JsonValue(value));
    }

    private Account account(String userName, JsonValue request) {
        Account account = accounts.get(userName);
        if (account == null) {
            account = new Account();
            account.uuid = request.getString("uuid", null);
            accounts.put(userName, account);
        }
        return account;
    }

    /** 0 with a new safe code; -1 for an empty name or one over 12 characters, -2 for one another device holds. */
    private int saveUserName(String name, JsonValue request, JsonValue reply) {
        Account account = accounts.get(name);
        if (name.isEmpty() || name.length() > 12) {
            return -1;
        }
        if (account != null && account.uuid != null && !account.uuid.equals(request.getString("uuid", null))) {
            return -2;
        }
        account = account(name, request);
        account.userData = Base64Coder.decodeString(request.getString("userData"));
        account.safeCode = String.format("%06d", random.nextInt(1000000));
        reply.addChild("userCode", new JsonValue(account.safeCode));
        return 0;
    }

    /** 0 with the data a waiting transfer code or a safe code holds; -3 when no restore is left; -1 otherwise. */
    private int queryUserData(String name, String code, Transfer transfer, JsonValue reply) {
        String data;
        int left;
        if (transfer != null && transfer.userName.equals(name) && transfer.state.equals("waiting")) {
            data = transfer.userData;
            left = 1;
        } else {
            Account account = accounts.get(name);
            if (account == null || account.userData == null || !code.equals(account.safeCode)) {
                return -1;
            }
            if (account.restoresLeft <= 0) {
                return -3;
            }
            data = account.userData;
            left = account.restoresLeft;
        }
        put(reply, "remainderCount", left);
        reply.addChild("userData", new JsonValue(data));
        return 0;
    }

    /** Hands the data of a transfer code (once) or a safe code to the asking device. */
    private int confirmUserData(String name, String code, Transfer transfer, JsonValue request, JsonValue reply) {
        Account account;
        if (transfer != null && transfer.userName.equals(name) && transfer.state.equals("waiting")) {
            transfer.state = "used";
            account = account(name, request);
            account.userData = transfer.userData;
        } else {
            account = accounts.get(name);
            if (account == null || !code.equals(account.safeCode)) {
                return -1;
            }
            if (account.restoresLeft <= 0) {
                return -3;
            }
            account.restoresLeft--;
        }
        account.uuid = request.getString("uuid", null);
        put(reply, "transferTime", RESTORES - account.restoresLeft);
        return 0;
    }

    private String newCode() {
        String code;
        do {
            code = String.format("%08d", random.nextInt(100000000));
        } while (transfers.containsKey(code));
        return code;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
