// Stand-in for the payment service that the QR-code payment (WeChatPayManager's PayQrCodeTask)
// asks for an order's QR code: a plain server on loopback. Billing is not rebuilt: it answers each
// order request with a code to show for the order it names (out_trade_no), and nothing it answers
// is ever paid; whether an order is paid is the game server's answer (payCheck), which stays
// unpaid. start() points the client's setting (system property pay.order.url) at it; stop()
// clears it again.
package com.privodex.game.server;

import com.badlogic.gdx.utils.XmlReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LoopbackBillingServer {

    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pay/unifiedorder", this::order);
        server.start();
        System.setProperty("pay.order.url", base() + "/pay/unifiedorder");
        System.out.println("LoopbackBillingServer: " + base());
    }

    public void stop() {
        System.clearProperty("pay.order.url");
        if (server != null) {
            server.stop(0);
        }
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers the order request (XML) with the code of the order it names. */
    private void order(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String orderId = new XmlReader().parse(body).get("out_trade_no", "");
        String answer = "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code>"
                + "<trade_type>NATIVE</trade_type><code_url>" + base() + "/pay/" + orderId + "</code_url></xml>";
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
