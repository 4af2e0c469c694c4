/*
 * A stand-in for the app's five backend hosts (backend.example, scanservice.example,
 * merchant-api.example, qrtags.example, qrtag.example); it is not the real service. One HTTPS
 * server on 127.0.0.1:443 (the address that stubs/hosts gives the five names) answers for all
 * five. Its state lives in memory, seeded from stubs/seed.json (system property stub.seed), and
 * every answer is computed from that state and the request. Card payments go to a billing
 * stand-in that declines unless a test calls setPaying(true).
 */
package stubs;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    private static final char[] PASS = "changeit".toCharArray();
    /** The JVM-wide server is kept here so that a copy of this class in another class loader
     *  (Robolectric makes one per sandbox) takes it over instead of binding the port twice. */
    private static final String HOLDER = "stubs.StubServer.server";
    private static final String IMG = "https://qrtags.example/img/", UPLOADS = "https://qrtag.example/uploads/";
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\""), FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static JSONObject seed;
    private static List<JSONObject> codes, accounts, tags;
    private static Map<String, List<JSONObject>> requests;
    private static Map<String, byte[]> uploads;
    private static Set<String> tokens, spent;
    private static int orderSeq, accountSeq, userSeq, tagSeq, tokenSeq;
    private static boolean paying;

    private StubServer() {
    }

    /** Starts the server once per JVM and seeds the state; a call from another copy of this class
     *  hands the server to that copy. */
    public static synchronized void start() {
        if (seed == null) reset();
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        HttpServer server = (HttpServer) System.getProperties().get(HOLDER);
        if (server != null && System.getProperties().get(HOLDER + ".handler") == StubServer.class) return;
        try {
            if (server == null) {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                    ks.load(in, PASS);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, PASS);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("backend.example"), 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                https.start();
                System.getProperties().put(HOLDER, https);
                server = https;
            } else {
                server.removeContext("/");
            }
            server.createContext("/", StubServer::handle);
            System.getProperties().put(HOLDER + ".handler", StubServer.class);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Reseeds every piece of state from the seed file; billing goes back to unpaid. */
    public static synchronized void reset() {
        try {
            String path = System.getProperty("stub.seed", "stubs/seed.json");
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            codes = list(seed.getJSONArray("codes"));
            accounts = list(seed.getJSONArray("accounts"));
            tags = list(seed.getJSONArray("tags"));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the stub's seed file", e);
        }
        requests = new HashMap<>();
        uploads = new HashMap<>();
        tokens = new HashSet<>();
        spent = new HashSet<>();
        orderSeq = 1001;
        tokenSeq = 1;
        accountSeq = max(accounts, "PK_ACCOUNT") + 1;
        userSeq = max(accounts, "PK_USER") + 1;
        tagSeq = max(tags, "PK_QR_MASTER") + 1;
        paying = false;
    }

    /** Billing stand-in: card payments succeed only after a test's own setPaying(true). */
    public static synchronized void setPaying(boolean pay) {
        paying = pay;
    }

    /** Requests received on a path such as "json/data.php" (any host) or
     *  "scanservice.example/json/data.php" (one host): the JSON body, or else the query and
     *  multipart text parameters. */
    public static synchronized List<JSONObject> requests(String path) {
        return requests == null ? new ArrayList<>() : new ArrayList<>(requests.getOrDefault(path, new ArrayList<>()));
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex) {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = ex.getRequestBody().readAllBytes();
            JSONObject query = new JSONObject();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            Map<String, byte[]> files = new HashMap<>();
            JSONObject in = query;
            if (type.startsWith("multipart/form-data")) {
                in = multipart(body, type, new JSONObject(query.toString()), files);
            } else if (body.length > 0) {
                in = new JSONObject(new String(body, StandardCharsets.UTF_8));
            }
            synchronized (StubServer.class) {
                for (String key : new String[]{path, host + "/" + path})
                    requests.computeIfAbsent(key, k -> new ArrayList<>()).add(in);
                reply = route(path, query, in, files);
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            out.write(reply.body);
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private static Reply route(String path, JSONObject q, JSONObject in, Map<String, byte[]> files) throws Exception {
        String id = arg(q, in, "id");
        switch (path) {
            case "json/get_qr_details.php": return json(details(code(id, true)));
            case "json/get_qr_details_by_code.php": return json(details(code(id, false)));
            case "json/data.php": return json(submit(in, code(str(in, "QRCodeID"), true)));
            case "json/data_by_code.php": return json(submit(in, code(str(in, "QR_CODE"), false)));
            case "json/login.php": return json(login(in));
            case "json/create_account.php": return json(createAccount(in));
            case "json/check_duplicate_tracking_code.php": {
                String tracking = arg(q, in, "code").trim();
                if (tracking.isEmpty()) return json(result(0, "Please enter a tracking code"));
                boolean taken = taken(tracking, num(arg(q, in, "PK_QR_MASTER")));
                return json(result(taken ? 0 : 1, taken ? "This tracking code is already taken" : "This tracking code is available"));
            }
            case "json/get_texts.php": return json(seed.getJSONArray("texts"));
            case "json/pet_type.php": return json(seed.getJSONArray("petTypes"));
            case "json/get_qr_code.php": {
                JSONObject tag = tag(num(arg(q, in, "PK_QR_MASTER")), num(arg(q, in, "PK_ACCOUNT")));
                return tag == null ? notFound() : json(tagView(tag));
            }
            case "json/create_qr_code.php": return json(saveTag(in, false));
            case "json/edit_qr_code.php": return json(saveTag(in, true));
            case "json/upload_images.php": {
                if (files.isEmpty()) return json(result(0, "No file received"));
                uploads.putAll(files);
                String name = files.keySet().iterator().next();
                return json(result(1, "Uploaded").put("URL", UPLOADS + name));
            }
            case "json/list_qr_codes.php": return listCodes(num(id));
            case "json/payment.php": return paymentPage(q);
            case "json/success.php": {
                String token = arg(q, in, "token");
                return json(new JSONObject().put("success", tokens.contains(token) ? 1 : 0).put("TOKEN", token));
            }
            case "json/make_payment.php":
                if (str(in, "STRIPE_TOKEN").isEmpty()) return json(declined("No card token"));
                return json(paying ? new JSONObject().put("success", 1)
                        : declined("Your card was declined (billing stand-in: unpaid)"));
            default: return files(path);
        }
    }

    // ---- check-in codes

    /** A seeded code by its numeric QR id (nearby flow, which also gets decoded picture text) or
     *  by its code text (code flow); null when unknown. */
    private static JSONObject code(String key, boolean byId) {
        for (JSONObject c : codes) {
            if ((byId && c.optString("ID").equals(key.trim())) || c.optString("CODE").equalsIgnoreCase(key.trim())) return c;
        }
        return null;
    }

    private static JSONObject details(JSONObject c) throws JSONException {
        JSONObject o = c == null ? new JSONObject() : new JSONObject(c.toString());
        String id = o.optString("ID");
        o.remove("ID");
        o.remove("CODE");
        o.put("IS_INVALID_CODE", c == null ? 1 : 0);
        o.put("LOGO", c == null ? "" : IMG + "logo/" + id + ".png");
        o.put("ACK_IMAGE", c == null ? "" : IMG + "ack/" + id + ".png");
        o.put("ACK_IMAGE_LARGE", c == null ? "" : IMG + "ack-large/" + id + ".png");
        Object[] defaults = {"RETURN_MSG", "", "FORM_TITLE", "", "BUSINESS_NAME", "", "CURRENCY", "", "ENABLE_COD", 0,
                "ALLOW_MULTIPLE_SCAN", 0, "IS_ORDER_FORM", 0, "INPUT_FIELDS", new JSONArray(), "ORDER", new JSONArray(),
                "TAX", new JSONArray(), "STRIPE", new JSONObject().put("ENABLED", 0).put("PUBLISHABLE_KEY", "")};
        fill(o, defaults);
        JSONArray fields = o.getJSONArray("INPUT_FIELDS");
        for (int i = 0; i < fields.length(); i++) {
            if (fields.getJSONObject(i).isNull("OPTIONS")) fields.getJSONObject(i).put("OPTIONS", new JSONArray());
        }
        o.put("HAS_USER_INPUT_FIELDS", fields.length() > 0 ? 1 : 0);
        return o;
    }

    /** Records a check-in or order post; a STRIPE_TOKEN is first charged by the billing stand-in. */
    private static JSONObject submit(JSONObject in, JSONObject c) throws JSONException {
        if (c == null) return declined("Unknown code");
        String token = str(in, "STRIPE_TOKEN");
        if (!token.isEmpty()) {
            if (!tokens.contains(token)) return declined("Unknown payment token");
            if (spent.contains(token)) return declined("This payment was already made");
            if (!paying) return declined("Your card was declined (billing stand-in: unpaid)");
            spent.add(token);
        }
        return new JSONObject().put("success", 1).put("ORDER_NO", String.valueOf(orderSeq++))
                .put("MESSAGE", "Recorded for " + c.getString("CODE"));
    }

    private static Reply paymentPage(JSONObject q) throws JSONException {
        // The page is opened with QR_CODE (code flow), QRCodeID (nearby flow) or, from a picture
        // check-in, no code at all.
        String key = q.has("QR_CODE") ? q.getString("QR_CODE") : q.optString("QRCodeID");
        JSONObject c = code(key, !q.has("QR_CODE"));
        double amount;
        try {
            amount = Double.parseDouble(q.optString("amt"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if ((c == null && !key.isEmpty()) || !(amount > 0)) {
            return new Reply(400, "text/html", "<html><body><p>Unknown code or amount</p></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String token = "tok_stub_" + tokenSeq++;
        tokens.add(token);
        String price = (c == null ? "" : c.optString("CURRENCY")) + String.format(java.util.Locale.US, "%.2f", amount);
        String html = "<html><body><h1>" + (c == null ? "Payment" : c.optString("BUSINESS_NAME")) + "</h1><p id=\"amount\">Amount: " + price
                + "</p><a id=\"pay\" href=\"https://merchant-api.example/json/success.php?token=" + token + "\">Pay "
                + price + "</a></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- accounts and registered tracking codes

    private static JSONObject login(JSONObject in) throws JSONException {
        JSONObject a = account(str(in, "EMAIL"));
        if (a == null || !a.optString("PASSWORD").equals(str(in, "PASSWORD"))) return result(0, "Invalid e-mail or password");
        return result(1, "Welcome back, " + a.optString("NAME")).put("PK_ACCOUNT", a.getInt("PK_ACCOUNT"))
                .put("PK_USER", a.getInt("PK_USER")).put("NAME", a.optString("NAME")).put("MOBILE_NO", a.optString("MOBILE_NO"));
    }

    private static JSONObject createAccount(JSONObject in) throws JSONException {
        String email = str(in, "EMAIL").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+")) return result(0, "Please enter a valid e-mail");
        if (str(in, "PASSWORD").isEmpty()) return result(0, "Please enter a password");
        if (account(email) != null) return result(0, "This e-mail is already registered");
        String business = str(in, "BUSINESS_NAME");
        JSONObject a = new JSONObject().put("PK_ACCOUNT", accountSeq++).put("PK_USER", userSeq++).put("EMAIL", email)
                .put("NAME", str(in, "NAME")).put("PASSWORD", str(in, "PASSWORD")).put("MOBILE_NO", str(in, "MOBILE_NO"))
                .put("BUSINESS_NAME", business).put("QR_TYPE", business.isEmpty() ? 2 : 1);
        accounts.add(a);
        return result(1, "Your account has been created").put("PK_ACCOUNT", a.getInt("PK_ACCOUNT")).put("PK_USER", a.getInt("PK_USER"));
    }

    private static JSONObject account(String email) {
        for (JSONObject a : accounts) if (a.optString("EMAIL").equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    private static JSONObject accountById(int id) {
        for (JSONObject a : accounts) if (a.optInt("PK_ACCOUNT") == id) return a;
        return null;
    }

    /** The account's tag with that id (any account's when account is 0), or null. */
    private static JSONObject tag(int id, int account) {
        for (JSONObject t : tags) {
            if (t.optInt("PK_QR_MASTER") == id && (account == 0 || t.optInt("PK_ACCOUNT") == account)) return t;
        }
        return null;
    }

    /** A tracking code is taken by another registered code or by a check-in code. */
    private static boolean taken(String tracking, int exceptId) {
        for (JSONObject t : tags) {
            if (t.optString("TRACKING_CODE").equalsIgnoreCase(tracking) && t.optInt("PK_QR_MASTER") != exceptId) return true;
        }
        return code(tracking, false) != null;
    }

    private static JSONObject saveTag(JSONObject in, boolean edit) throws JSONException {
        int account = in.optInt("PK_ACCOUNT");
        if (accountById(account) == null) return result(0, "Unknown account");
        String tracking = str(in, "TRACKING_CODE").trim();
        JSONObject t = edit ? tag(in.optInt("PK_QR_MASTER"), account) : new JSONObject();
        if (t == null) return result(0, "Unknown code");
        // A pet tag's code is not typed by its owner (the app has no field for it): the service gives one.
        if (tracking.isEmpty() && in.optInt("QR_TYPE") == 2) tracking = t.optString("TRACKING_CODE", "PET" + tagSeq);
        if (tracking.isEmpty()) return result(0, "Please enter a tracking code");
        if (taken(tracking, t.optInt("PK_QR_MASTER"))) return result(0, "This tracking code is already taken");
        for (java.util.Iterator<String> keys = in.keys(); keys.hasNext(); ) {
            String key = keys.next();
            t.put(key, in.get(key));
        }
        t.put("TRACKING_CODE", tracking).put("IMAGE", str(in, "IMAGE").replace(UPLOADS, ""));
        if (!edit) {
            t.put("PK_QR_MASTER", tagSeq++);
            tags.add(t);
        }
        return result(1, edit ? "Your code has been updated" : "Your code has been created")
                .put("PK_QR_MASTER", t.getInt("PK_QR_MASTER")).put("QR_IMAGE_URL", IMG + "qr/" + t.getInt("PK_QR_MASTER") + ".png");
    }

    private static JSONObject tagView(JSONObject t) throws JSONException {
        JSONObject o = new JSONObject(t.toString());
        for (String key : new String[]{"QR_TYPE", "INCLUDE_MOBILE_NO", "INCLUDE_ADDRESS"}) o.put(key, t.optInt(key));
        fill(o, new Object[]{"PK_PET_TYPE", "0", "OTHER_PET_TYPE", "", "COLOR", "", "IMAGE", "", "SEX", "", "BREED", "",
                "SIZE_OF_PET", "", "COLOR_OF_EYES", "", "DESCRIPTION", "", "ACK_MSG", "", "TEXT_MSG", "", "INPUT_FIELDS", new JSONArray()});
        if (!o.getString("IMAGE").isEmpty()) o.put("IMAGE", UPLOADS + o.getString("IMAGE"));
        return o.put("QR_IMAGE_URL", IMG + "qr/" + t.getInt("PK_QR_MASTER") + ".png");
    }

    private static Reply listCodes(int account) throws JSONException {
        JSONObject a = accountById(account);
        if (a == null) return notFound();
        JSONArray list = new JSONArray();
        int type = a.optInt("QR_TYPE", 1);
        for (JSONObject t : tags) {
            if (t.optInt("PK_ACCOUNT") != account) continue;
            if (list.length() == 0) type = t.optInt("QR_TYPE", type);
            list.put(new JSONObject().put("PK_QR_MASTER", t.getInt("PK_QR_MASTER")).put("NAME", t.optString("TRACKING_CODE")));
        }
        String owner = a.optString("BUSINESS_NAME").isEmpty() ? a.optString("NAME") : a.optString("BUSINESS_NAME");
        return json(new JSONObject().put("QR_TYPE", type).put("TITLE", owner.isEmpty() ? "Your codes" : "Codes of " + owner).put("QR_CODES", list));
    }

    // ---- images and uploaded files

    private static Reply files(String path) throws Exception {
        String[] p = path.split("/");
        if (p.length == 2 && p[0].equals("uploads") && uploads.containsKey(p[1])) {
            return new Reply(200, "image/jpeg", uploads.get(p[1]));
        }
        if (p.length != 3 || !p[0].equals("img") || !p[2].endsWith(".png")) return notFound();
        String id = p[2].substring(0, p[2].length() - 4);
        if (p[1].equals("qr")) {
            JSONObject t = tag(num(id), 0);
            if (t == null) return notFound();
            BitMatrix m = new QRCodeWriter().encode(t.getString("TRACKING_CODE"), BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++)
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            return png(img);
        }
        int size = p[1].equals("logo") ? 64 : p[1].equals("ack") ? 128 : p[1].equals("ack-large") ? 512 : 0;
        if (size == 0 || code(id, true) == null) return notFound();
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int colour = (p[1] + id).hashCode() & 0xFFFFFF;
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) img.setRGB(x, y, colour);
        return png(img);
    }

    private static Reply png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** Splits a multipart body: text parts go into fields, file parts into files (by file name,
     *  the field then holding the file name). */
    private static JSONObject multipart(byte[] body, String type, JSONObject fields, Map<String, byte[]> files) throws JSONException {
        String boundary = "--" + type.replaceFirst(".*boundary=", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (split < 0 || !name.find() || name.start() > split) continue;
            String head = part.substring(0, split), data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = FILE_NAME.matcher(head);
            if (file.find()) {
                files.put(file.group(1), bytes);
                fields.put(name.group(1), file.group(1));
            } else {
                fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    // ---- small helpers

    private static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "application/json", "{\"SUCCESS\":0,\"MESSAGE\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject result(int success, String message) throws JSONException {
        return new JSONObject().put("SUCCESS", success).put("MESSAGE", message);
    }

    private static JSONObject declined(String message) throws JSONException {
        return new JSONObject().put("success", 0).put("ERROR_MSG", message);
    }

    /** Puts each default (key, value pairs) where the key is missing or null. */
    private static void fill(JSONObject o, Object[] defaults) throws JSONException {
        for (int i = 0; i < defaults.length; i += 2) {
            if (o.isNull((String) defaults[i])) o.put((String) defaults[i], defaults[i + 1]);
        }
    }

    private static String str(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key);
    }

    private static String arg(JSONObject query, JSONObject body, String key) {
        return query.isNull(key) ? str(body, key) : str(query, key);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    private static int max(List<JSONObject> list, String key) {
        int max = 0;
        for (JSONObject o : list) max = Math.max(max, o.optInt(key));
        return max;
    }
}
