// Small working replacement of the config server (config.example) and the update server (update.example), on the
// JDK's HTTP server: /android_agent/agent1.php answers the ad config stored as <folder>/<pkgname>.cfg and
// /android_agent/update.php the update JSON stored as <folder>/<pkgname>.json; 404 when nothing is stored.
// The library keeps its URLs: the JVM's proxy setting (http.proxyHost/http.proxyPort) points them here.
package org.cocos2dx.lib.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AgentServer {

    // starts on 127.0.0.1 (port 0: a free one) and points the JVM's HTTP proxy setting at it
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android_agent/agent1.php", exchange -> answer(exchange, folder, ".cfg"));
        server.createContext("/android_agent/update.php", exchange -> answer(exchange, folder, ".json"));
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static void answer(HttpExchange exchange, File folder, String suffix) throws IOException {
        String pkgname = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("pkgname=")) {
                pkgname = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
            }
        }
        File file = new File(folder, pkgname + suffix);
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // java AgentServer <folder> <port>
    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("agent server on 127.0.0.1:" + server.getAddress().getPort() + " serving " + args[0]);
    }
}
