package com.qihoo.gamecenter.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.net.SdkServers;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** A server on this machine answering the SDK's requests by path, for the tests; 404 otherwise. */
public final class LoopbackServer implements AutoCloseable {

  private final HttpServer server;
  /** The path and query of each request answered, in order. */
  public final List<String> requests = new CopyOnWriteArrayList<String>();
  /** The body of each request answered, in order (empty for a GET). */
  public final List<String> bodies = new CopyOnWriteArrayList<String>();

  public LoopbackServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.start();
    SdkServers.setServer("http://127.0.0.1:" + server.getAddress().getPort());
  }

  public LoopbackServer answer(String path, final String body) {
    server.createContext(path, exchange -> {
      requests.add(exchange.getRequestURI().toString());
      bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
      byte[] bytes = body.getBytes("UTF-8");
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    return this;
  }

  /** Runs the main looper until condition holds (background requests post back to it). */
  public static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      Thread.sleep(25);
    }
    throw new AssertionError("timed out");
  }

  @Override
  public void close() {
    SdkServers.setServer(null);
    server.stop(0);
  }
}
