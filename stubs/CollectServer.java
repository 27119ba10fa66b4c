// Stand-in for the push collect server, which can't be had here (stubs/, not the real one).
// HTTP on 127.0.0.1: /collect?os_type=..&package_name=..&channel_id=..&token=.. records the
// registration, prints it and answers with what it recorded.
// Run: java stubs/CollectServer.java PORT
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CollectServer {
    static final List<Map<String, String>> registrations = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/collect", exchange -> {
            Map<String, String> registration = new TreeMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                registration.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String body;
            synchronized (registrations) {
                registrations.add(registration);
                body = "registration " + registrations.size() + ": " + registration;
            }
            System.out.println(body);
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("collect server listening on 127.0.0.1:" + server.getAddress().getPort());
    }
}
