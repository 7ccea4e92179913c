/*
 * Stand-in for the app's servers, on this machine (the JDK's HTTP server). The app reaches it
 * through its one setting, the system property "ips.server.local"; the header "X-Original-Host"
 * names the server that a request was meant for. It serves MCS geofencing (geofences of the auto
 * clients in a box: this stand-in holds no promotions, so each package named in the request gets
 * an empty promotion list). Requests for other servers are answered 404 with the path, so the
 * app's own error handling runs.
 */
package com.samsung.android.ipsgeofence;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class LocalServers {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static HttpServer server;

    private LocalServers() {
    }

    /** Starts the servers once per process and points the app's setting at them. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", LocalServers::handle);
            server.start();
            System.setProperty("ips.server.local", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/cmn/location/geofencing") && "POST".equals(exchange.getRequestMethod())) {
            Map<?, ?> request = JSON.readValue(exchange.getRequestBody(), Map.class);
            ObjectNode response = JSON.createObjectNode().put("resultCode", 0).put("resultMessage", "").put("boundaryLevel", 1);
            ArrayNode packages = response.putArray("packageList");
            for (String packageName : String.valueOf(request.get("packages")).split(",")) {
                packages.addObject().put("packageName", packageName).put("dbUpdatePeriod", 24)
                        .put("minimumBroadcastInterval", 0).putArray("promotionList");
            }
            reply(exchange, 200, JSON.writeValueAsString(response));
        } else {
            reply(exchange, 404, "{\"resultCode\":\"404\",\"resultMessage\":\"no stand-in for "
                    + exchange.getRequestHeaders().getFirst("X-Original-Host") + path + "\"}");
        }
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
