/* Stand-in for the app's own backend (its many .example hosts), which cannot be had here: a small HTTP server on
   127.0.0.1 that answers the routes the live screens call from records in data/*.json, keeping writes in memory.
   It also takes the uploads of the Qiniu stand-in on /_standin/qiniu and serves them back as /<key> on any host. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request goes through one handler, which checks in a fixed order: first the Qiniu upload
 * route, then stored uploads looked up by key, then generated images, PDFs and HLS files chosen by
 * extension, then placeholder HTML for page routes that Routes does not handle, and last the JSON
 * answer from Routes. An unknown route gets a 404 with code 1, and a RuntimeException gets a 500
 * with a generic error body.
 */
public class Backend {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Set<String> PAGES = Set.of("Section/showContent", "Near/showContent", "amyc/privacClause",
            "amyc/serviceAgreement", "page/policy", "ali/playVideo", "portraitMaster/index", "app_member/index",
            "memberIntroduce/index", "usercase/index", "workshop/workshop");
    private final HttpServer http;
    private final Store store;
    private final Routes routes;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private Backend(int port) throws IOException {
        store = new Store(Paths.get(System.getProperty("mae.backend.data", "stubs/server/data")));
        routes = new Routes(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8777).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath().trim();
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (path.equals("/_standin/qiniu")) {
                upload(ex, p);
                return;
            }
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            byte[] file = store.files.get(dec(path.substring(1)));
            if (file != null) {
                log(ex, path, p, 200);
                String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
                send(ex, 200, type == null ? "application/octet-stream" : type, file);
                return;
            }
            String[] seg = path.replaceAll("^/+|/+$", "").split("/");
            String last = seg[seg.length - 1], key = seg.length > 1 ? seg[seg.length - 2] + "/" + last : last;
            if (path.matches("(?i).*\\.(jpe?g|png|gif|webp)$")) {
                log(ex, path, p, 200);
                send(ex, 200, "image/png", image(last));
                return;
            }
            if (path.toLowerCase().endsWith(".pdf")) {
                log(ex, path, p, 200);
                send(ex, 200, "application/pdf", pdf(last));
                return;
            }
            if (path.matches("(?i).*\\.(m3u8|ts)$")) {
                log(ex, path, p, 200);
                send(ex, 200, "application/octet-stream", last.endsWith(".ts") ? segment() : playlist(last).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!routes.has(key) && (PAGES.contains(key) || key.startsWith("page/") || last.endsWith(".html"))) {
                log(ex, path, p, 200);
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + last + "</title></head><body><h1>"
                        + last + "</h1><p>" + p.toString().replace("<", "&lt;") + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement out = routes.answer(routes.has(key) ? key : last, p);
            int status = out == null ? 404 : 200;
            if (out == null) out = Routes.o("code", 1, "msg", "unknown route", "data", null);
            JsonElement code = out.getAsJsonObject().get("code");
            log(ex, path, p, status == 404 ? 404 : code == null ? 0 : code.getAsInt());
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(Routes.o("code", 1, "msg", "服务器错误", "data", null))
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private void upload(HttpExchange ex, Map<String, String> p) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        // The key and token are read from the query string and the whole raw body is stored as the
        // file, whereas Qiniu's form upload sends token, key and file as multipart/form-data
        // fields.
        String key = p.getOrDefault("key", "");
        int status = key.isEmpty() ? 400 : store.upTokens.contains(p.getOrDefault("token", "")) ? 200 : 401;
        log(ex, "/_standin/qiniu", Map.of("key", key, "bytes", String.valueOf(body.length)), status);
        JsonElement out = Routes.o("error", status == 400 ? "key missing" : "bad token");
        if (status == 200) {
            store.files.put(key, body);
            try {
                // The hash is the SHA-1 digest in lowercase hex, unlike Qiniu, whose hash field is
                // its own etag: a URL-safe Base64 string built on SHA-1 with a leading marker
                // byte.
                out = Routes.o("key", key, "hash", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(body)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void log(HttpExchange ex, String path, Map<String, String> p, int code) {
        System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " " + p + " -> " + code);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** A one-page PDF whose page shows the file's name. */
    private static byte[] pdf(String name) {
        String text = "BT /F1 12 Tf 20 100 Td (" + name.replaceAll("[^\\w.-]", "_") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder();
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int at = out.length();
        out.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n").append(xref).append("trailer\n<< /Size ")
                .append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A video's HLS playlist: three 10-second segments in a folder named after it ("a.m3u8" lists "a/0.ts" ...). */
    static String playlist(String name) {
        String base = name.replaceAll("(?i)\\.m3u8$", "");
        StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
        for (int i = 0; i < 3; i++) out.append("#EXTINF:10.0,\n").append(base).append('/').append(i).append(".ts\n");
        return out.append("#EXT-X-ENDLIST\n").toString();
    }

    /** A segment of SEGMENT bytes: MPEG-TS null packets (188 bytes each, sync byte 0x47, PID 0x1FFF). */
    static final int SEGMENT = 188 * 5577;

    private static byte[] segment() {
        byte[] out = new byte[SEGMENT];
        java.util.Arrays.fill(out, (byte) 0xFF);
        for (int i = 0; i < out.length; i += 188) {
            out[i] = 0x47;
            out[i + 1] = 0x1F;
            out[i + 3] = 0x10;
        }
        return out;
    }

    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 60; y++) for (int x = 0; x < 80; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
