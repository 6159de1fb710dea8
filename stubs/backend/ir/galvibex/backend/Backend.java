// Stand-in for the app's JSON web service (not the real server). It runs inside the JVM that runs the
// app (Robolectric tests and the start runner): an HttpServer on a loopback port, loaded from
// /seed.json, and a URL stream handler that sends the app's hosts (*.example, galvibex.ir; http and
// https on their default ports) to that port and leaves every other URL alone.
package ir.galvibex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Backend {
    // JVM-wide (every Robolectric sandbox loads its own copy of this class): the port that the routing,
    // installed once, sends the app's hosts to, and whether the routing is installed.
    private static final String PORT = "ir.galvibex.backend.port";
    private static final String ROUTED = "ir.galvibex.backend.routed";

    static final byte[] PNG = png(64, 64, 0xB0BEC5);

    private static Api api;
    private static HttpServer server;

    private Backend() {
    }

    /** Loads the seed and starts the server (once), and points the app's hosts at it. */
    public static synchronized void start() {
        try {
            if (server == null) {
                try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
                    api = new Api(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                final Api served = api;
                final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", exchange -> serve(served, exchange));
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                // started from a daemon thread, so the server's own thread is a daemon too
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = s;
                System.out.println("[backend] stand-in listening on 127.0.0.1:" + s.getAddress().getPort());
            }
            System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
            if (System.getProperty(ROUTED) == null) {
                route();
                System.setProperty(ROUTED, "1");
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** Back to the seed state (starts the stand-in first if needed). */
    public static synchronized void reset() {
        start();
        try {
            api.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last code that send_sms "sent" to this user id (null if none); the app never reads it back. */
    public static synchronized String lastSmsCode(String userId) {
        return api == null ? null : api.code(userId);
    }

    private static void serve(Api served, HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object answer;
            try {
                answer = served.answer(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                        params(ex.getRequestURI().getRawQuery()), params(body));
            } catch (Exception e) {
                e.printStackTrace();
                answer = e;
            }
            int status = 200;
            String type = "application/json; charset=UTF-8";
            byte[] out;
            if (answer instanceof byte[]) {
                type = "image/png";
                out = (byte[]) answer;
            } else if (answer instanceof String) {
                type = "text/html; charset=UTF-8";
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof JSONObject) {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = answer == null ? 404 : 500;
                out = ("{\"success\":0,\"msg\":\"" + (answer == null ? "not found" : "error") + "\"}").getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    /** Form body or query string; "+" is a space in both (Volley's form encoding). */
    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) map.put(decode(pair, true), "");
            else map.put(decode(pair.substring(0, eq), true), decode(pair.substring(eq + 1), true));
        }
        return map;
    }

    static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- routing of the app's hosts

    private static void route() throws IOException {
        // made before the factory is installed, so they keep the JDK's own handlers
        final URL http = new URL("http://127.0.0.1/");
        final URL https = new URL("https://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return target(u).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                return target(u).openConnection(p);
            }

            @Override
            protected int getDefaultPort() {
                return protocol.equals("http") ? 80 : 443;
            }

            private URL target(URL u) throws IOException {
                String host = u.getHost().toLowerCase();
                boolean app = host.endsWith(".example") || host.equals("galvibex.ir") || host.endsWith(".galvibex.ir");
                String port = System.getProperty(PORT);
                if (app && port != null && (u.getPort() == -1 || u.getPort() == getDefaultPort()))
                    return new URL(http, "http://127.0.0.1:" + port + ascii(u.getFile()));
                return new URL(protocol.equals("http") ? http : https, u.toString());
            }
        });
    }

    /** Percent-encodes what a request line cannot carry (spaces, non-ASCII), as Android's stack does. */
    private static String ascii(String file) {
        StringBuilder b = new StringBuilder();
        for (byte c : file.getBytes(StandardCharsets.UTF_8)) {
            if (c > 0x20 && c < 0x7F) b.append((char) c);
            else b.append('%').append(String.format("%02X", c & 0xFF));
        }
        return b.toString();
    }

    // ---- the placeholder picture: one solid colour

    private static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(header);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[] {8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
