/*
 * A stand-in for the app's server, for runs and tests on this machine, written from the app's
 * client code (PostRequestThread, RequestBuilder, ResponseHandler, ImageFileReader).
 *
 * POST /duk/npaper/sbianMsg.action, form field "duk" = the request JSON {engine_id, magazine_id,
 * type, msisdn, imei, device_info, body}. Reply: {"result", "type": the request's type, "body"}.
 * Result "0000", or 1001 service error (unexpected exception), 1002 bad or missing data,
 * 1003 not logged in (guest), 1004 wrong id or password, 1006 id taken. Numbers are sent as
 * strings, since the app reads them with getString.
 *
 * Update rule: the newest engine package is the file dataDir/engine/NAME-VV.VV.VV.apk with the
 * highest version (numeric fields compared in order). Not newer than body.engine_version:
 * update_type "0". Newer with a higher first (major) field: update_type "2" with
 * new_engine {"url"}. Newer in the last two fields only: update_type "1" with res_url.
 *
 * The rest comes from dataDir/catalog.json, read on each request:
 * {"periodical_timestamp", "advertisement_timestamp", "play_time",
 *  "periodicals": [{"periodical_id", "name", "pages", "cover", "recommend"}],
 *  "ads": [{"ad_id", "type", "pos", "icon", "desc", "img", "res"}]}
 * where pages, cover, icon, img and res are paths under dataDir; reply URLs are absolute.
 * GET /files/PATH serves dataDir/PATH: 200 with Content-Length, or 206 with Content-Range and the
 * rest of the file for "Range: bytes=N-"; 404 when missing or outside dataDir. GET
 * /files/PAGES.dmag for a periodical's pages folder is packed on the fly (see pack) from the files
 * in that folder, in file-name order.
 * Registered accounts are kept in memory only.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MagazineServer {
    private static final String ACTION = "/duk/npaper/sbianMsg.action";
    private static final Pattern VERSION = Pattern.compile("(\\d{1,9})\\.(\\d{1,9})\\.(\\d{1,9})");
    private static final Pattern ENGINE = Pattern.compile(".+-(\\d{1,9})\\.(\\d{1,9})\\.(\\d{1,9})\\.apk");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d{1,18})-(\\d{0,18})");

    private final Path root;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>(); // id -> {sec_info, user_name}
    private final List<JSONObject> servicePvs = new CopyOnWriteArrayList<>();

    /** Bad or missing data in a request, answered with 1002. */
    private static final class BadRequest extends Exception {
        private static final long serialVersionUID = 1L;
    }

    private MagazineServer(File dataDir) throws IOException {
        root = dataDir.toPath().toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext(ACTION, this::handleAction);
        http.createContext("/files/", this::handleFile);
        http.setExecutor(pool);
        http.start();
    }

    public static MagazineServer start(File dataDir) throws IOException {
        return new MagazineServer(dataDir);
    }

    public String actionUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ACTION;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public List<JSONObject> servicePvs() {
        return new ArrayList<>(servicePvs);
    }

    private String fileUrl(String path) throws Exception {
        return new URI("http", null, "127.0.0.1", http.getAddress().getPort(), "/files/" + path, null, null)
                .toASCIIString();
    }

    private JSONObject catalog() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(root.resolve("catalog.json")), UTF_8));
    }

    private void handleAction(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals(ACTION) || !"POST".equals(ex.getRequestMethod())) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = "";
        String result;
        JSONObject body = new JSONObject();
        try {
            JSONObject request = parseRequest(ex);
            type = request.optString("type", "");
            result = answer(type, request.optJSONObject("body"), body);
        } catch (BadRequest e) {
            result = "1002";
        } catch (Exception e) {
            e.printStackTrace();
            result = "1001";
        }
        String reply = "{\"result\":" + JSONObject.quote(result) + ",\"type\":" + JSONObject.quote(type)
                + ",\"body\":" + (result.equals("0000") ? body : "{}") + "}";
        send(ex, 200, "application/json;charset=UTF-8", reply.getBytes(UTF_8));
    }

    private static JSONObject parseRequest(HttpExchange ex) throws BadRequest {
        try {
            for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                if (pair.startsWith("duk=")) {
                    return new JSONObject(URLDecoder.decode(pair.substring(4), UTF_8));
                }
            }
        } catch (Exception e) {
            // answered below as bad data
        }
        throw new BadRequest();
    }

    /** Fills the reply body for a request body; returns the result code. */
    private String answer(String type, JSONObject body, JSONObject reply) throws Exception {
        if (body == null) {
            throw new BadRequest();
        }
        switch (type) {
            case "update":
                return update(need(body, "engine_version"), reply);
            case "online": {
                String userType = need(body, "user_type");
                if (userType.equals("0")) {
                    return "1003";
                } else if (!userType.equals("1")) {
                    throw new BadRequest();
                }
                String id = need(body, "user_id");
                String[] account = accounts.get(id);
                if (account == null || !account[0].equals(need(body, "sec_info"))) {
                    return "1004";
                }
                reply.put("user_info", new JSONObject().put("user_id", id).put("user_name", account[1]));
                return "0000";
            }
            case "register": {
                String id = need(body, "user_id");
                String[] account = {need(body, "sec_info"), need(body, "user_name")};
                need(body, "mail");
                if (accounts.putIfAbsent(id, account) != null) {
                    return "1006";
                }
                reply.put("user_info", new JSONObject().put("user_id", id).put("user_name", account[1]));
                return "0000";
            }
            case "live": {
                Object pvs = body.opt("service_pvs"); // absent when there is nothing to report
                List<JSONObject> received = new ArrayList<>();
                for (int i = 0; pvs instanceof JSONArray && i < ((JSONArray) pvs).length(); i++) {
                    received.add(((JSONArray) pvs).optJSONObject(i));
                }
                if ((pvs != null && !(pvs instanceof JSONArray)) || received.contains(null)) {
                    throw new BadRequest();
                }
                servicePvs.addAll(received);
                JSONObject catalog = catalog();
                reply.put("periodical_timestamp", catalog.getString("periodical_timestamp"));
                reply.put("advertisement_timestamp", catalog.getString("advertisement_timestamp"));
                return "0000";
            }
            case "periodicallist":
            case "recommendlist": {
                boolean recommended = type.equals("recommendlist");
                JSONObject catalog = catalog();
                JSONArray periodicals = catalog.getJSONArray("periodicals");
                JSONArray list = new JSONArray();
                for (int i = 0; i < periodicals.length(); i++) {
                    JSONObject p = periodicals.getJSONObject(i);
                    if (recommended && !p.optBoolean("recommend")) {
                        continue;
                    }
                    JSONObject item = new JSONObject().put("periodical_id", p.getString("periodical_id"))
                            .put("name", p.getString("name")).put("res_url", fileUrl(p.getString("pages") + ".dmag"));
                    list.put(recommended ? item.put("cover", fileUrl(p.getString("cover"))) : item);
                }
                reply.put("timestamp", catalog.getString("periodical_timestamp")).put("periodicals", list);
                return "0000";
            }
            case "adlist": {
                JSONObject catalog = catalog();
                JSONArray ads = catalog.getJSONArray("ads");
                JSONArray list = new JSONArray();
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject ad = ads.getJSONObject(i);
                    String adType = ad.getString("type");
                    JSONObject item = new JSONObject().put("ad_id", ad.getString("ad_id")).put("type", adType)
                            .put("pos", ad.getString("pos")).put("res_url", fileUrl(ad.getString("res")));
                    if (adType.equals("1")) {
                        item.put("icon", fileUrl(ad.getString("icon"))).put("desc", ad.getString("desc"));
                    } else if (adType.equals("2")) {
                        item.put("img_url", fileUrl(ad.getString("img")));
                    }
                    list.put(item);
                }
                reply.put("timestamp", catalog.getString("advertisement_timestamp"))
                        .put("play_time", catalog.getString("play_time")).put("advertisements", list);
                return "0000";
            }
            default:
                throw new BadRequest();
        }
    }

    private String update(String engineVersion, JSONObject reply) throws Exception {
        Matcher current = VERSION.matcher(engineVersion);
        if (!current.matches()) {
            throw new BadRequest();
        }
        int[] have = version(current);
        int[] best = have;
        String newest = null;
        File[] files = root.resolve("engine").toFile().listFiles();
        for (File f : files == null ? new File[0] : files) {
            Matcher m = ENGINE.matcher(f.getName());
            if (f.isFile() && m.matches() && Arrays.compare(version(m), best) > 0) {
                newest = f.getName();
                best = version(m);
            }
        }
        if (newest == null) {
            reply.put("update_type", "0");
        } else if (best[0] > have[0]) {
            reply.put("update_type", "2").put("new_engine", new JSONObject().put("url", fileUrl("engine/" + newest)));
        } else {
            reply.put("update_type", "1").put("res_url", fileUrl("engine/" + newest));
        }
        return "0000";
    }

    private static int[] version(Matcher m) {
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
    }

    /** A field of the request body that must be there, as a non-empty string or number. */
    private static String need(JSONObject body, String key) throws BadRequest {
        Object value = body.opt(key);
        if (!(value instanceof String || value instanceof Number) || value.toString().isEmpty()) {
            throw new BadRequest();
        }
        return value.toString();
    }

    private void handleFile(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/files/".length());
            Path target = root.resolve(path).normalize();
            byte[] data = null;
            if ("GET".equals(ex.getRequestMethod()) && target.startsWith(root)) { // nothing outside dataDir
                data = Files.isRegularFile(target) ? Files.readAllBytes(target)
                        : path.endsWith(".dmag") ? packPeriodical(target) : null;
            }
            if (data == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
            if (!range.matches()) {
                send(ex, 200, contentType(path), data);
                return;
            }
            long start = Long.parseLong(range.group(1));
            long end = data.length - 1;
            if (!range.group(2).isEmpty()) {
                end = Math.min(Long.parseLong(range.group(2)), end);
            }
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            send(ex, 206, contentType(path), Arrays.copyOfRange(data, (int) start, (int) end + 1));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    /** The packed pages of the catalog's periodical whose pages folder is target minus ".dmag"; null if none. */
    private byte[] packPeriodical(Path target) throws Exception {
        String name = target.getFileName().toString();
        Path folder = target.resolveSibling(name.substring(0, name.length() - ".dmag".length()));
        JSONArray periodicals = catalog().getJSONArray("periodicals");
        for (int i = 0; i < periodicals.length(); i++) {
            if (Files.isDirectory(folder)
                    && root.resolve(periodicals.getJSONObject(i).getString("pages")).normalize().equals(folder)) {
                List<byte[]> pages = new ArrayList<>();
                try (Stream<Path> files = Files.list(folder)) {
                    for (Path page : files.filter(Files::isRegularFile).sorted().toList()) {
                        pages.add(Files.readAllBytes(page));
                    }
                }
                return pack(pages);
            }
        }
        return null;
    }

    /**
     * A .dmag as ImageFileReader reads it: the ASCII header "DUK-1-COUNT-png-HEADERLENGTH#", one
     * "START,END#" per page (offsets in the whole file, END exclusive), "END"; then the pages.
     */
    public static byte[] pack(List<byte[]> pages) {
        String header;
        int length = 0;
        while (true) {
            StringBuilder sb = new StringBuilder("DUK-1-" + pages.size() + "-png-" + length + "#");
            long offset = length;
            for (byte[] page : pages) {
                sb.append(offset).append(',').append(offset + page.length).append('#');
                offset += page.length;
            }
            header = sb.append("END").toString();
            if (header.length() == length) {
                break;
            }
            length = header.length(); // again until the length's digit count is stable
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(header.getBytes(US_ASCII));
        pages.forEach(out::writeBytes);
        return out.toByteArray();
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".html") ? "text/html;charset=UTF-8"
                : p.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
