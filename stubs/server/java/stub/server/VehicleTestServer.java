// A stand-in for the vehicle-test server (the real one commands vehicles' trackers), for tests and the start example.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-process HTTP server answering the calls the app makes to the vehicle-test server.
 * Users, cars and fault test types come from /stub/server/data.json; everything else
 * (tokens, SMS codes, tasks, reports, test units) is kept in memory by this instance.
 */
public class VehicleTestServer {

    /** Test unit statuses, in order; "status less than X" means earlier in this list. */
    private static final List<String> STATUS_ORDER = Arrays.asList("NO", "RUNNING", "PAUSE", "DONE");
    private static final int MONITOR_FIELDS = 35;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService executor;

    // Data loaded from data.json (one copy per instance, since cars' hasReport changes).
    private final JsonArray users;
    private final Map<String, JsonObject> cars = new LinkedHashMap<String, JsonObject>();
    private final JsonArray testTypes;

    // In-memory state.
    private final Map<String, String> smsCodes = new HashMap<String, String>();     // phone -> code
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();     // token -> userId
    private final Map<Integer, String> tasks = new HashMap<Integer, String>();      // task id -> carId
    private final Map<Integer, JsonArray> reports = new HashMap<Integer, JsonArray>(); // report id -> faults
    private final Map<Integer, Unit> units = new LinkedHashMap<Integer, Unit>();
    private int nextTaskId = 1;
    private int nextReportId = 5001;
    private int nextUnitId = 1;

    /** A continuous test of one car. */
    private static class Unit {
        int id;
        int brandId = 1;
        String carId, name, imei;
        int frequency;
        String status = "NO";
        String startDate, endDate;
        int sysuserId;
        int lastReportId;
        long runMillis;      // time spent RUNNING before the current run
        long runningSince;   // when the current run began (valid while RUNNING)

        long runningSeconds() {
            long ms = runMillis;
            if ("RUNNING".equals(status)) {
                ms += System.currentTimeMillis() - runningSince;
            }
            return ms / 1000;
        }
    }

    /** An HTTP status and the JSON body to send. */
    private static class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private VehicleTestServer(int port) throws IOException {
        JsonObject data = loadData();
        users = data.getAsJsonArray("users");
        testTypes = data.getAsJsonArray("testTypes");
        for (JsonElement e : data.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            cars.put(car.get("carId").getAsString(), car);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "vehicle-test-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on the given port (0 = any free port) and starts serving. */
    public static VehicleTestServer start(int port) {
        try {
            VehicleTestServer server = new VehicleTestServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the vehicle-test stub server on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code currently kept for the phone, or null. */
    public synchronized String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9080;
        VehicleTestServer server = start(port);
        System.out.println("Vehicle-test stub server listening on " + server.getBaseUrl());
        // The HttpServer's dispatcher thread keeps the JVM running.
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = VehicleTestServer.class.getResourceAsStream("/stub/server/data.json");
        if (in == null) {
            throw new IOException("resource /stub/server/data.json not found on the classpath");
        }
        try {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            reply = dispatch(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), body);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            // Malformed JSON, or JSON of the wrong shape.
            reply = new Reply(400, message(0, "bad request: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, message(0, "server error: " + e));
        }
        byte[] out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(reply.status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized Reply dispatch(String method, String path, String query, String body) {
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        boolean get = "GET".equals(method), post = "POST".equals(method), put = "PUT".equals(method);
        Map<String, String> params = parseForm(query);

        if (post && path.equals("/tokens")) {
            params.putAll(parseForm(body));
            return ok(login(params.get("username"), params.get("password")));
        }
        if (post && path.equals("/tokens/smssend")) {
            params.putAll(parseForm(body));
            return ok(smsSend(params.get("phone")));
        }
        if (post && path.equals("/tokens/smslogin")) {
            params.putAll(parseForm(body));
            return ok(smsLogin(params.get("phone"), params.get("code")));
        }
        if (get && path.startsWith("/appcarinfos/")) {
            return ok(carInfo(path.substring("/appcarinfos/".length())));
        }
        if (post && path.equals("/apptesttasks")) {
            return ok(createTask(parseJson(body)));
        }
        if (put && path.equals("/apptesttasks")) {
            return ok(submitTask(parseJson(body)));
        }
        if (get && path.equals("/api/testTypes/search/findByTestmethod")) {
            return ok(findTestTypes(params.get("testmethod")));
        }
        if (get && path.startsWith("/api/testScenes/")) {
            return ok(testScenes(path.substring("/api/testScenes/".length())));
        }
        if (post && path.equals("/api/testUnits/start")) {
            return ok(startUnit(parseJson(body)));
        }
        if (post && path.equals("/api/testUnits/pause")) {
            return ok(changeUnit(parseJson(body), "PAUSE", "已暂停测试"));
        }
        if (post && path.equals("/api/testUnits/stop")) {
            return ok(changeUnit(parseJson(body), "DONE", "已停止测试"));
        }
        if (get && path.equals("/api/testUnits/search/findByCarIdAndStatusLessThan")) {
            return ok(findUnits(params.get("carId"), params.get("status")));
        }
        if (get && path.startsWith("/api/testMonitor/search/findCurrentUnitData/")) {
            return ok(monitor(path.substring("/api/testMonitor/search/findCurrentUnitData/".length())));
        }
        return new Reply(404, message(0, "not found"));
    }

    // ---------------------------------------------------------------- login and SMS

    private JsonObject login(String username, String password) {
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("account").getAsString().equals(username)
                    && user.get("password").getAsString().equals(password)) {
                return loggedIn(user);
            }
        }
        return message(0, "用户名或密码错误");
    }

    private JsonObject smsSend(String phone) {
        if (findUserByPhone(phone) == null) {
            return message(0, "该手机号未注册");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[VehicleTestServer] SMS code for " + phone + ": " + code);
        return message(1, "验证码已发送");
    }

    private JsonObject smsLogin(String phone, String code) {
        JsonObject user = findUserByPhone(phone);
        String kept = phone == null ? null : smsCodes.get(phone);
        if (user == null || kept == null || !kept.equals(code)) {
            return message(0, "验证码错误");
        }
        smsCodes.remove(phone); // a code works once
        return loggedIn(user);
    }

    private JsonObject loggedIn(JsonObject user) {
        int userId = user.get("userId").getAsInt();
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        JsonObject content = new JsonObject();
        content.addProperty("userId", userId);
        content.addProperty("token", token);
        JsonObject reply = message(1, "登录成功");
        reply.add("content", content);
        return reply;
    }

    private JsonObject findUserByPhone(String phone) {
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- cars and one-off tests

    private JsonObject carInfo(String carId) {
        JsonObject car = cars.get(carId);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        if (car == null) {
            reply.addProperty("code", 0);
            reply.addProperty("carId", carId);
            reply.addProperty("message", "未找到该车辆");
            return reply;
        }
        reply.addProperty("code", 1);
        for (String key : new String[] {"carId", "brand", "series", "imei"}) {
            reply.addProperty(key, car.get(key).getAsString());
        }
        reply.addProperty("hasReport", car.get("hasReport").getAsInt());
        return reply;
    }

    /** POST /apptesttasks: a new task with the car's current readings. */
    private JsonObject createTask(JsonObject req) {
        String carId = str(req, "carId");
        JsonObject car = carId == null ? null : cars.get(carId);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        if (car == null) {
            reply.addProperty("code", 0);
            reply.addProperty("message", "未找到该车辆");
            return reply;
        }
        int taskId = nextTaskId++;
        tasks.put(taskId, carId);
        JsonArray result = new JsonArray();
        JsonArray readings = car.getAsJsonArray("readings");
        for (int i = 0; i < readings.size(); i++) {
            JsonObject r = readings.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1); // one fixed id per test item
            item.addProperty("classes", r.get("classes").getAsString());
            item.addProperty("content", r.get("content").getAsString());
            item.addProperty("code", r.get("code").getAsInt());
            item.addProperty("result", r.get("result").getAsString());
            result.add(item);
        }
        reply.addProperty("code", 1);
        reply.addProperty("id", taskId);
        reply.addProperty("sysuserId", integer(req, "sysuserId", 0));
        reply.addProperty("carId", carId);
        reply.addProperty("name", carName(car));
        reply.add("result", result);
        return reply;
    }

    /** PUT /apptesttasks: keeps the entries with code 1 as the faults of report/task "id". */
    private JsonObject submitTask(JsonObject req) {
        int id = integer(req, "id", 0);
        JsonArray faults = new JsonArray();
        JsonElement result = req.get("result");
        if (result != null && result.isJsonArray()) {
            for (JsonElement e : result.getAsJsonArray()) {
                if (e.isJsonObject() && integer(e.getAsJsonObject(), "code", 0) == 1) {
                    faults.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        reports.put(id, faults);
        String carId = str(req, "carId");
        if (carId == null) {
            carId = tasks.get(id);
        }
        if (carId != null && cars.containsKey(carId)) {
            cars.get(carId).addProperty("hasReport", 1);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("code", 1);
        reply.addProperty("message", "提交成功");
        return reply;
    }

    private JsonObject findTestTypes(String testmethod) {
        JsonArray found = new JsonArray();
        for (JsonElement e : testTypes) {
            if (e.getAsJsonObject().get("testmethod").getAsString().equals(testmethod)) {
                found.add(e.deepCopy());
            }
        }
        JsonObject embedded = new JsonObject();
        embedded.add("testTypes", found);
        JsonObject reply = new JsonObject();
        reply.add("_embedded", embedded);
        reply.add("_links", selfLink("/api/testTypes/search/findByTestmethod?testmethod=" + testmethod));
        return reply;
    }

    // ---------------------------------------------------------------- continuous tests (units)

    private JsonArray testScenes(String userId) {
        JsonArray list = new JsonArray();
        for (Unit u : units.values()) {
            if (String.valueOf(u.sysuserId).equals(userId)) {
                list.add(unitJson(u));
            }
        }
        return list;
    }

    /** POST /api/testUnits/start: creates the unit if needed, then sets it RUNNING. */
    private JsonObject startUnit(JsonObject req) {
        Unit u = units.get(integer(req, "id", 0));
        if (u == null) {
            JsonObject car = cars.get(str(req, "carId"));
            if (car == null) {
                return message(0, "未找到该车辆");
            }
            u = new Unit();
            u.id = nextUnitId++;
            u.carId = car.get("carId").getAsString();
            u.name = carName(car);
            u.imei = car.get("imei").getAsString();
            u.sysuserId = integer(req, "sysuserId", 0);
            units.put(u.id, u);
        }
        u.frequency = integer(req, "frequency", u.frequency);
        if (u.startDate == null) {
            u.startDate = now();
        }
        if (u.lastReportId == 0) {
            u.lastReportId = nextReportId++;
        }
        if (!"RUNNING".equals(u.status)) {
            u.status = "RUNNING";
            u.endDate = null;
            u.runningSince = System.currentTimeMillis();
        }
        return unitReply(u, "已开始测试");
    }

    /** POST /api/testUnits/pause and /stop. */
    private JsonObject changeUnit(JsonObject req, String status, String text) {
        Unit u = units.get(integer(req, "id", 0));
        if (u == null) {
            return message(0, "未找到该测试");
        }
        if ("RUNNING".equals(u.status)) {
            u.runMillis += System.currentTimeMillis() - u.runningSince;
        }
        u.frequency = integer(req, "frequency", u.frequency);
        u.status = status;
        if ("DONE".equals(status)) {
            u.endDate = now();
        }
        return unitReply(u, text);
    }

    private JsonObject findUnits(String carId, String status) {
        int limit = STATUS_ORDER.indexOf(status);
        if (limit < 0) {
            limit = STATUS_ORDER.indexOf("DONE");
        }
        JsonArray list = new JsonArray();
        for (Unit u : units.values()) {
            if (u.carId.equals(carId) && STATUS_ORDER.indexOf(u.status) < limit) {
                list.add(unitJson(u));
            }
        }
        JsonObject embedded = new JsonObject();
        embedded.add("testUnits", list);
        JsonObject page = new JsonObject();
        page.addProperty("size", 20);
        page.addProperty("totalElements", list.size());
        page.addProperty("totalPages", (list.size() + 19) / 20);
        page.addProperty("number", 0);
        JsonObject reply = new JsonObject();
        reply.add("_embedded", embedded);
        reply.add("_links", selfLink("/api/testUnits/search/findByCarIdAndStatusLessThan?carId="
                + carId + "&status=" + status));
        reply.add("page", page);
        return reply;
    }

    /** The unit's current tracker data: one comma-separated record computed from its running time. */
    private JsonArray monitor(String unitId) {
        JsonArray reply = new JsonArray();
        Unit u;
        try {
            u = units.get(Integer.parseInt(unitId));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null) {
            return reply;
        }
        long t = u.runningSeconds();
        JsonArray faults = reports.get(u.lastReportId);
        String[] f = new String[MONITOR_FIELDS];
        Arrays.fill(f, "0");
        f[0] = now();
        f[1] = String.format(Locale.US, "%.2f", t * 0.01);          // mileage, km
        f[4] = String.valueOf(20 + t % 10);                           // speed, km/h
        f[15] = String.valueOf(faults == null ? 0 : faults.size());   // fault count
        f[32] = String.format(Locale.US, "%.1f", 48 + (t % 5) * 0.1); // voltage, V
        f[34] = String.format(Locale.US, "%.1f", 5 + (t % 3) * 0.5);  // current, A
        JsonArray inner = new JsonArray();
        inner.add(String.join(",", f));
        JsonArray flags = new JsonArray();
        flags.add(inner);
        JsonObject entry = new JsonObject();
        entry.addProperty("lastReportId", u.lastReportId);
        entry.add("testFlags", flags);
        reply.add(entry);
        return reply;
    }

    private JsonObject unitReply(Unit u, String text) {
        JsonObject reply = message(1, text);
        reply.add("content", unitJson(u));
        return reply;
    }

    private JsonObject unitJson(Unit u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("brandId", u.brandId);
        o.addProperty("carId", u.carId);
        o.addProperty("name", u.name);
        o.addProperty("imei", u.imei);
        o.addProperty("frequency", u.frequency);
        o.addProperty("status", u.status);
        o.addProperty("startDate", u.startDate);
        o.addProperty("endDate", u.endDate);
        o.addProperty("sysuserId", u.sysuserId);
        o.addProperty("lastReportId", u.lastReportId);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static JsonObject message(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private JsonObject selfLink(String pathAndQuery) {
        JsonObject self = new JsonObject();
        self.addProperty("href", getBaseUrl() + pathAndQuery);
        JsonObject links = new JsonObject();
        links.add("self", self);
        return links;
    }

    private static String carName(JsonObject car) {
        return car.get("brand").getAsString() + " " + car.get("series").getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A JSON body as an object; an empty body counts as {}. */
    private static JsonObject parseJson(String body) {
        if (body.trim().isEmpty()) {
            return new JsonObject();
        }
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** A member as a string, or null when absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A member as an int, accepting 5, 5.0 or "5"; def when absent or not a number. */
    private static int integer(JsonObject o, String key, int def) {
        String s = str(o, key);
        if (s == null) {
            return def;
        }
        try {
            return new BigDecimal(s.trim()).intValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Parses a=1&b=2 (URL-encoded, UTF-8); null gives an empty map. */
    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                // skip a malformed pair
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
