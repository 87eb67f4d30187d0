/*
 * STAND-IN: this is not the real property-management backend, which can't be had here. It is a small
 * local replacement (JDK HttpServer + Gson) that answers the paths of RetrofitService from its own
 * state and the data file /backend-data.json, for LaunchApp and the tests.
 */
package com.nornerel.jfwyapp.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in of the property-management backend (the real one can't be had here).
 * <p>
 * Every answer is the envelope {resultCode, resultDesc, requestId, data}: "0" on success, another code
 * and a Chinese resultDesc (data null) on failure. "Sent" verification codes are printed to stdout and
 * kept, see {@link #lastCodeFor(String)}. Paths "/files/..." in the data are served by the stand-in
 * itself and answered as absolute URLs on the host the request came to.
 * <p>
 * Pre-made accounts (backend-data.json), phone / plain password (the app sends its MD5 hex):
 * <ul>
 * <li>13800000001 / 123456: certified in 1001 阳光花园 (2 houses, 2 spaces, 2 cars), not certified in
 * 1002 翠湖苑 (1 house pending)</li>
 * <li>13800000002 / abc12345: certified in 1002 翠湖苑 only (1 house, 1 space, 1 car)</li>
 * <li>13800000003 / 123456: no resident records, not certified anywhere</li>
 * </ul>
 * 13800000004 is a certified resident of 1001 without an app account (register it with a type-1 code).
 * Communities: 1001 阳光花园 (7 notices), 1002 翠湖苑.
 */
public final class BackendStub {

    private static final String DATA_RESOURCE = "/backend-data.json";
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();

    private final Map<String, JsonObject> communities = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Resident> residentsByPhone = new LinkedHashMap<>();
    private final Map<String, String> terminalByEquipment = new HashMap<>();
    private final Set<String> terminals = new HashSet<>();
    /** token -> uid */
    private final Map<String, String> tokens = new HashMap<>();
    /** phone + "#" + type -> code not yet spent */
    private final Map<String, String> codes = new HashMap<>();
    /** phone -> latest code sent */
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private int nextUid = 10001;

    private BackendStub(int port) throws IOException {
        loadData();
        addRoutes();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a stand-in on the port (0 = any free port) with the state of the data file.
     */
    public static BackendStub start(int port) {
        try {
            return new BackendStub(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The port it listens on. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The latest code "sent" to the phone (spent or not), null if none. */
    public synchronized String lastCodeFor(String phone) {
        return lastCodes.get(phone);
    }

    /** The stored feedback, oldest first. */
    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** A copy of the resident (account and profile) with this phone, null if none. */
    public synchronized Resident resident(String phone) {
        Resident r = residentsByPhone.get(phone);
        return r == null ? null : r.copy();
    }

    // ---------------------------------------------------------------- state as seen from outside

    /**
     * A resident: the account (password null = no app account) and the profile.
     */
    public static final class Resident {
        private String uid;
        private String phone;
        private String password;
        private String name;
        private String nickname;
        private String appAvatar;
        private String appSign;
        private String interest;
        private String backImg;
        private int gender;
        /** community code -> {auditStatus, houses, parkingSpaces, cars} */
        private JsonObject communities;

        /** The MD5 hex of the password, null if the resident has no app account. */
        public String getPassword() {
            return password;
        }

        public boolean isRegistered() {
            return password != null;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAppAvatar() {
            return appAvatar;
        }

        public String getAppSign() {
            return appSign;
        }

        public String getInterest() {
            return interest;
        }

        public int getGender() {
            return gender;
        }

        private Resident copy() {
            Resident c = new Resident();
            c.uid = uid;
            c.phone = phone;
            c.password = password;
            c.name = name;
            c.nickname = nickname;
            c.appAvatar = appAvatar;
            c.appSign = appSign;
            c.interest = interest;
            c.backImg = backImg;
            c.gender = gender;
            c.communities = communities;
            return c;
        }
    }

    /** One POST opinion. */
    public static final class Feedback {
        private final String content;
        private final String communityCode;
        private final List<String> imageList;
        private final String phone;

        Feedback(String content, String communityCode, List<String> imageList, String phone) {
            this.content = content;
            this.communityCode = communityCode;
            this.imageList = Collections.unmodifiableList(imageList);
            this.phone = phone;
        }

        public String getContent() {
            return content;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public List<String> getImageList() {
            return imageList;
        }

        /** The phone of the user who sent it. */
        public String getPhone() {
            return phone;
        }
    }

    // ---------------------------------------------------------------- data file

    private void loadData() throws IOException {
        InputStream in = BackendStub.class.getResourceAsStream(DATA_RESOURCE);
        if (in == null) {
            throw new IOException("classpath resource " + DATA_RESOURCE + " not found");
        }
        JsonObject root;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : root.getAsJsonArray("communities")) {
            JsonObject c = e.getAsJsonObject();
            communities.put(c.get("code").getAsString(), c);
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        for (JsonElement e : root.getAsJsonArray("residents")) {
            JsonObject o = e.getAsJsonObject();
            Resident r = new Resident();
            r.uid = String.valueOf(nextUid++);
            r.phone = str(o, "phone");
            r.password = str(o, "password");
            r.name = str(o, "name");
            r.nickname = str(o, "nickname");
            r.appAvatar = str(o, "appAvatar");
            r.appSign = str(o, "appSign");
            r.interest = str(o, "interest");
            r.backImg = str(o, "backImg");
            r.gender = o.has("gender") ? o.get("gender").getAsInt() : 0;
            r.communities = o.has("communities") ? o.getAsJsonObject("communities") : new JsonObject();
            residentsByPhone.put(r.phone, r);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private interface Action {
        JsonObject run(Req req) throws Refusal;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Action action;

        Route(String method, String path, Action action) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.action = action;
        }
    }

    /** One request: headers, the JSON body and the path groups. */
    private static final class Req {
        HttpExchange exchange;
        JsonObject body;
        Matcher path;

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String body(String name) {
            return str(body, name);
        }
    }

    /** A refused call: its resultCode and resultDesc. */
    private static final class Refusal extends Exception {
        final String code;

        Refusal(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private void addRoutes() {
        route("POST", "account/account/terminal/regist", this::terminalRegist);
        route("POST", "account/account/user/login", this::login);
        route("POST", "account/account/user/loginByCode", this::loginByCode);
        route("POST", "account/account/getVerificationCode", this::getVerificationCode);
        route("POST", "account/account/user/regisByPhone", this::register);
        route("POST", "account/account/user/password/modifyBySmsCode", this::modifyPassword);
        route("POST", "account/account/user/phone/check", this::checkPhone);
        route("PUT", "pms/resident/phone", this::changePhone);
        route("GET", "pms/open/community/list", this::communityList);
        route("GET", "pms/open/banner/list/([^/]*)", req -> ok("成功", community(req.path.group(1)).get("banners")));
        route("GET", "pms/open/question/([^/]*)/list", req -> ok("成功", community(req.path.group(1)).get("questions")));
        route("GET", "pms/open/activity/([^/]*)/list", req -> ok("成功", community(req.path.group(1)).get("activities")));
        route("POST", "pms/banner/list", this::notices);
        route("GET", "pms/resident/info", this::residentInfo);
        route("PUT", "pms/resident/info", this::changeResidentInfo);
        route("GET", "pms/audit/([^/]*)/myAuditStatus", this::auditStatus);
        route("GET", "pms/app/([^/]*)/myHouse/list", req -> residentRows(req, req.path.group(1), "houses"));
        route("GET", "pms/parking/([^/]*)/mySpaces", req -> residentRows(req, req.path.group(1), "parkingSpaces"));
        route("POST", "pms/car/list", this::cars);
        route("GET", "pms/pm/building/myBuildingPm", this::buildingPm);
        route("POST", "pms/oss/upload/base64", this::upload);
        route("PUT", "api/pms/user/avatar", this::avatar);
        route("POST", "pms/opinion", this::opinion);
    }

    private void route(String method, String path, Action action) {
        routes.add(new Route(method, path, action));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            int status = 200;
            JsonObject answer;
            try {
                answer = dispatch(exchange, path.startsWith("/") ? path.substring(1) : path);
                if (answer == null) {
                    status = 404;
                    answer = fail("404", "接口不存在");
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = fail("500", "服务器内部错误");
            }
            if (!answer.get("data").isJsonNull()) {
                answer.add("data", absolute(answer.get("data"), "http://" + host(exchange)));
            }
            send(exchange, status, "application/json; charset=utf-8",
                    gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The answer of the matching route, null if no route matches. */
    private JsonObject dispatch(HttpExchange exchange, String path) throws IOException {
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!route.method.equals(exchange.getRequestMethod()) || !m.matches()) {
                continue;
            }
            Req req = new Req();
            req.exchange = exchange;
            req.path = m;
            try {
                req.body = readBody(exchange);
            } catch (JsonParseException | IllegalStateException e) {
                return fail("1000", "请求格式错误");
            }
            synchronized (this) {
                try {
                    return route.action.run(req);
                } catch (Refusal r) {
                    return fail(r.code, r.getMessage());
                }
            }
        }
        return null;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(name);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(name), bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? "localhost:" + getPort() : host;
    }

    /** Turns every "/files/..." string of the answer into an URL on this stand-in. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue(), base));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    // ---------------------------------------------------------------- envelope and checks

    private JsonObject ok(String desc, Object data) {
        JsonObject answer = envelope("0", desc);
        // a copy, so that the rewrite of "/files/" URLs never touches the stored rows
        answer.add("data", data instanceof JsonElement ? ((JsonElement) data).deepCopy() : gson.toJsonTree(data));
        return answer;
    }

    private static JsonObject fail(String code, String desc) {
        return envelope(code, desc);
    }

    private static JsonObject envelope(String code, String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        answer.addProperty("resultDesc", desc);
        answer.addProperty("requestId", UUID.randomUUID().toString().replace("-", ""));
        answer.add("data", JsonNull.INSTANCE);
        return answer;
    }

    private void requireTerminal(Req req) throws Refusal {
        String terminalId = req.header("H-TERMINAL-ID");
        if (terminalId == null || !terminals.contains(terminalId)) {
            throw new Refusal("1001", "设备未注册");
        }
    }

    /** The resident of the Authorization token. */
    private Resident requireUser(Req req) throws Refusal {
        String uid = tokens.get(String.valueOf(req.header("Authorization")));
        Resident r = uid == null ? null : residentByUid(uid);
        if (r == null) {
            throw new Refusal("1002", "登录已失效，请重新登录");
        }
        return r;
    }

    private Resident residentByUid(String uid) {
        for (Resident r : residentsByPhone.values()) {
            if (r.uid.equals(uid)) {
                return r;
            }
        }
        return null;
    }

    private Resident registered(String phone) {
        Resident r = phone == null ? null : residentsByPhone.get(phone);
        return r != null && r.isRegistered() ? r : null;
    }

    private JsonObject community(String code) throws Refusal {
        JsonObject c = code == null ? null : communities.get(code);
        if (c == null) {
            throw new Refusal("3001", "小区不存在");
        }
        return c;
    }

    private static void requirePhone(String phone) throws Refusal {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new Refusal("1000", "手机号格式不正确");
        }
    }

    /** Spends the code of (phone, type); refuses a missing or wrong one. */
    private void spendCode(String phone, String type, String code) throws Refusal {
        if (code == null || code.isEmpty()) {
            throw new Refusal("1000", "请输入验证码");
        }
        String key = phone + "#" + type;
        if (!code.equals(codes.get(key))) {
            throw new Refusal("2004", "验证码错误或已失效");
        }
        codes.remove(key);
    }

    private JsonObject session(Resident r, String desc) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, r.uid);
        JsonObject data = new JsonObject();
        data.addProperty("uid", r.uid);
        data.addProperty("token", token);
        return ok(desc, data);
    }

    private JsonObject uidData(Resident r) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", r.uid);
        return data;
    }

    // ---------------------------------------------------------------- account calls

    private JsonObject terminalRegist(Req req) {
        String equipmentId = req.body("equipmentId");
        String terminalId = equipmentId == null || equipmentId.isEmpty() ? null : terminalByEquipment.get(equipmentId);
        if (terminalId == null) {
            terminalId = UUID.randomUUID().toString().replace("-", "");
            terminals.add(terminalId);
            if (equipmentId != null && !equipmentId.isEmpty()) {
                terminalByEquipment.put(equipmentId, terminalId);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("terminalId", terminalId);
        return ok("设备注册成功", data);
    }

    private JsonObject getVerificationCode(Req req) throws Refusal {
        requireTerminal(req);
        String phone = req.body("phone");
        String type = req.body("type");
        requirePhone(phone);
        String purpose;
        if ("1".equals(type)) {
            if (registered(phone) != null) {
                throw new Refusal("2002", "该手机号已注册");
            }
            purpose = "注册账号";
        } else if ("2".equals(type) || "3".equals(type) || "5".equals(type)) {
            if (registered(phone) == null) {
                throw new Refusal("2001", "该手机号未注册");
            }
            purpose = "2".equals(type) ? "登录" : "3".equals(type) ? "重置密码" : "验证原手机号";
        } else if ("4".equals(type)) {
            if (residentsByPhone.containsKey(phone)) {
                throw new Refusal("2002", "该手机号已被使用");
            }
            purpose = "绑定新手机号";
        } else {
            throw new Refusal("1000", "验证码类型不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "#" + type, code);
        lastCodes.put(phone, code);
        System.out.println("[短信 -> " + phone + "] 【物业服务】您的验证码为" + code + "，用于" + purpose + "，请勿泄露。");
        return ok("验证码已发送", null);
    }

    private JsonObject register(Req req) throws Refusal {
        requireTerminal(req);
        String phone = req.body("phone");
        String password = req.body("password");
        requirePhone(phone);
        if (password == null || password.isEmpty()) {
            throw new Refusal("1000", "密码不能为空");
        }
        if (!password.equals(req.body("confirmPassword"))) {
            throw new Refusal("2005", "两次输入的密码不一致");
        }
        if (registered(phone) != null) {
            throw new Refusal("2002", "该手机号已注册");
        }
        spendCode(phone, "1", req.body("verificationCode"));
        Resident r = residentsByPhone.get(phone);
        if (r == null) {
            r = new Resident();
            r.uid = String.valueOf(nextUid++);
            r.phone = phone;
            r.name = "";
            r.nickname = "";
            r.appAvatar = "";
            r.appSign = "";
            r.interest = "";
            r.backImg = "";
            r.communities = new JsonObject();
            residentsByPhone.put(phone, r);
        }
        r.password = password;
        return session(r, "注册成功");
    }

    private JsonObject login(Req req) throws Refusal {
        requireTerminal(req);
        String phone = req.body("phone");
        String password = req.body("password");
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            throw new Refusal("1000", "手机号和密码不能为空");
        }
        Resident r = registered(phone);
        if (r == null) {
            throw new Refusal("2001", "该手机号未注册");
        }
        if (!r.password.equalsIgnoreCase(password)) {
            throw new Refusal("2003", "密码错误");
        }
        return session(r, "登录成功");
    }

    private JsonObject loginByCode(Req req) throws Refusal {
        requireTerminal(req);
        String phone = req.body("phone");
        Resident r = registered(phone);
        if (r == null) {
            throw new Refusal("2001", "该手机号未注册");
        }
        spendCode(phone, "2", req.body("verificationCode"));
        return session(r, "登录成功");
    }

    private JsonObject modifyPassword(Req req) throws Refusal {
        requireTerminal(req);
        String phone = req.body("phone");
        String newPassword = req.body("newPassword");
        if (newPassword == null || newPassword.isEmpty()) {
            throw new Refusal("1000", "新密码不能为空");
        }
        Resident r = registered(phone);
        if (r == null) {
            throw new Refusal("2001", "该手机号未注册");
        }
        spendCode(phone, "3", req.body("verificationCode"));
        r.password = newPassword;
        return ok("密码修改成功", uidData(r));
    }

    private JsonObject checkPhone(Req req) throws Refusal {
        requireTerminal(req);
        String uid = req.body("uid");
        Resident r = uid == null ? null : residentByUid(uid);
        if (r == null || !r.isRegistered()) {
            throw new Refusal("2001", "用户不存在");
        }
        String phone = req.body("phone");
        if (!r.phone.equals(phone)) {
            throw new Refusal("2006", "手机号与当前账号不一致");
        }
        spendCode(phone, "5", req.body("verificationCode"));
        return ok("验证成功", uidData(r));
    }

    private JsonObject changePhone(Req req) throws Refusal {
        Resident r = requireUser(req);
        String phone = req.body("phone");
        requirePhone(phone);
        if (residentsByPhone.containsKey(phone)) {
            throw new Refusal("2002", "该手机号已被使用");
        }
        spendCode(phone, "4", req.body("verificationCode"));
        residentsByPhone.remove(r.phone);
        r.phone = phone;
        residentsByPhone.put(phone, r);
        return ok("手机号修改成功", uidData(r));
    }

    // ---------------------------------------------------------------- community and resident data

    private JsonObject communityList(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : communities.values()) {
            JsonObject row = new JsonObject();
            row.add("code", c.get("code"));
            row.add("name", c.get("name"));
            list.add(row);
        }
        return ok("成功", list);
    }

    private JsonObject notices(Req req) throws Refusal {
        requireUser(req);
        return ok("成功", community(req.body("scoupSign")).get("notices"));
    }

    private JsonObject residentInfo(Req req) throws Refusal {
        Resident r = requireUser(req);
        JsonObject info = new JsonObject();
        info.addProperty("appAvatar", r.appAvatar);
        info.addProperty("appSign", r.appSign);
        info.addProperty("name", r.name);
        info.addProperty("nickname", r.nickname);
        info.addProperty("interest", r.interest);
        info.addProperty("backImg", r.backImg);
        info.addProperty("gender", r.gender);
        info.addProperty("phone", r.phone);
        return ok("成功", info);
    }

    /** Saves the non-null fields; gender only when it is 1 (男) or 2 (女), as the app always sends one. */
    private JsonObject changeResidentInfo(Req req) throws Refusal {
        Resident r = requireUser(req);
        if (req.body("appAvatar") != null) {
            r.appAvatar = req.body("appAvatar");
        }
        if (req.body("nickname") != null) {
            r.nickname = req.body("nickname");
        }
        if (req.body("appSign") != null) {
            r.appSign = req.body("appSign");
        }
        if (req.body("interest") != null) {
            r.interest = req.body("interest");
        }
        if (req.body("backImg") != null) {
            r.backImg = req.body("backImg");
        }
        String gender = req.body("gender");
        if ("1".equals(gender) || "2".equals(gender)) {
            r.gender = Integer.parseInt(gender);
        }
        return ok("修改成功", "修改成功");
    }

    /** The resident's record in the community, null if none. */
    private static JsonObject record(Resident r, String communityCode) {
        JsonElement e = r.communities.get(communityCode);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonArray rows(Resident r, String communityCode, String name) {
        JsonObject record = record(r, communityCode);
        JsonElement e = record == null ? null : record.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private JsonObject auditStatus(Req req) throws Refusal {
        Resident r = requireUser(req);
        String code = req.path.group(1);
        community(code);
        JsonObject record = record(r, code);
        int status = record != null && record.has("auditStatus") ? record.get("auditStatus").getAsInt() : 0;
        JsonObject data = new JsonObject();
        data.addProperty("status", status == 1 ? 1 : 0);
        data.addProperty("desc", status == 1 ? "已认证" : "未认证");
        return ok("成功", data);
    }

    private JsonObject residentRows(Req req, String communityCode, String name) throws Refusal {
        Resident r = requireUser(req);
        community(communityCode);
        return ok("成功", rows(r, communityCode, name));
    }

    private JsonObject cars(Req req) throws Refusal {
        Resident r = requireUser(req);
        String code = req.body("communityCode");
        community(code);
        JsonArray list = new JsonArray();
        for (JsonElement e : rows(r, code, "cars")) {
            JsonObject car = e.getAsJsonObject().deepCopy();
            car.addProperty("communityCode", code);
            car.addProperty("phone", r.phone);
            car.addProperty("residentName", r.name);
            list.add(car);
        }
        return ok("成功", list);
    }

    /** The managers of the buildings in which the user has a certified house, in any community. */
    private JsonObject buildingPm(Req req) throws Refusal {
        Resident r = requireUser(req);
        Set<String> buildings = new LinkedHashSet<>();
        for (String code : r.communities.keySet()) {
            for (JsonElement house : rows(r, code, "houses")) {
                String building = str(house.getAsJsonObject(), "buildingCode");
                if (building != null && "1".equals(str(house.getAsJsonObject(), "auditStatus"))) {
                    buildings.add(building);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : communities.values()) {
            for (JsonElement pm : c.getAsJsonArray("buildingManagers")) {
                if (buildings.contains(str(pm.getAsJsonObject(), "buildingCode"))) {
                    list.add(pm);
                }
            }
        }
        return ok("成功", list);
    }

    // ---------------------------------------------------------------- images and feedback

    private JsonObject upload(Req req) throws Refusal {
        requireUser(req);
        String base64 = req.body("base64");
        if (base64 != null && base64.startsWith("data:") && base64.contains(",")) {
            base64 = base64.substring(base64.indexOf(',') + 1);
        }
        byte[] bytes;
        try {
            bytes = base64 == null ? new byte[0] : Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            throw new Refusal("1000", "图片内容无效");
        }
        String name = "upload/" + UUID.randomUUID().toString().replace("-", "") + extension(bytes);
        files.put(name, bytes);
        return ok("上传成功", "/files/" + name);
    }

    private JsonObject avatar(Req req) throws Refusal {
        Resident r = requireUser(req);
        String payload = req.body("payload");
        if (payload == null || payload.isEmpty()) {
            throw new Refusal("1000", "头像地址不能为空");
        }
        r.appAvatar = payload;
        return ok("修改成功", "修改成功");
    }

    private JsonObject opinion(Req req) throws Refusal {
        Resident r = requireUser(req);
        String content = req.body("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal("1000", "反馈内容不能为空");
        }
        String code = req.body("communityCode");
        community(code);
        List<String> images = new ArrayList<>();
        JsonElement list = req.body.get("imageList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                images.add(e.isJsonNull() ? null : e.getAsString());
            }
        }
        feedbacks.add(new Feedback(content, code, images, r.phone));
        return ok("提交成功", "提交成功");
    }

    // ---------------------------------------------------------------- small helpers

    /** The field as a string (numbers and booleans too), null if absent or null. */
    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String extension(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return ".png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return ".jpg";
        }
        return ".bin";
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }
}
