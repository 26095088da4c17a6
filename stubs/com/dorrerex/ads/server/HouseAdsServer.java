package com.dorrerex.ads.server;

import android.content.Context;

import com.dorrerex.ads.StringIds;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the house-ads server SalemAdsView asks for local campaigns (string
 * ads_local_ad_url): an HTTP server on 127.0.0.1, at that URL's port, that answers every path
 * ending in ".json" with the campaigns JSON it was given and every path ending in ".png" with the
 * image it was given; anything else is 404. It keeps the paths it was asked for, oldest first.
 * Started by whoever needs it (a test, the start command) and stopped with stop().
 */
public final class HouseAdsServer {

    private final HttpServer server;
    private final List<String> requestedPaths = new ArrayList<>();

    public HouseAdsServer(Context context, String campaignsJson, byte[] image) throws IOException {
        int port = new URL(context.getString(StringIds.ads_local_ad_url)).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (requestedPaths) {
                requestedPaths.add(path);
            }
            if (path.endsWith(".json")) {
                answer(exchange, "application/json", campaignsJson.getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".png")) {
                answer(exchange, "image/png", image);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The server's address for a path, e.g. url("/ads/house.png") for a campaign's image. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Every path asked for so far, oldest first. */
    public List<String> getRequestedPaths() {
        synchronized (requestedPaths) {
            return Collections.unmodifiableList(new ArrayList<>(requestedPaths));
        }
    }

    public void stop() {
        server.stop(0);
    }
}
