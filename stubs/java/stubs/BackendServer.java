/*
 * BackendServer: a stand-in for the app's backend server, for runs and tests on this machine.
 * It is not the real server. All state (users, tokens, OTPs, submitted records, uploaded files)
 * is in memory and starts fresh from backend-data.json on every start(); nothing goes to disk.
 *
 *   POST /api          JSON actions: the body is a JSON object of strings and the action is the key
 *                      whose value is "true". Always HTTP 200 JSON: {"result":"success","token":..}
 *                      or {"result":"failed","error":..}.
 *   POST /upload       multipart/form-data image upload; replies {"result","filename","filepath"}.
 *   GET  /files/<name> serves an uploaded file back.
 *
 * An OTP's "SMS" is the line "OTP for <user>: <code>" on System.out; tests read it via lastOtp(user).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {

    /**
     * Actions that need no Auth-Key; every other action needs the token its user got at login.
     * Logging out a session that is not there (the app's built-in test account has none) succeeds.
     */
    private static final Set<String> NO_AUTH = new HashSet<>(Arrays.asList(
            "login", "forgotPassword", "checkOtp", "changeNewPasswrord", "logout"));
    private static final Set<String> UPLOAD_FIELDS = new HashSet<>(Arrays.asList(
            "filename", "username", "uploadFileModuleWise", "module"));
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** Becomes the reply {"result":"failed","error":message}. */
    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        Failure(String message) {
            super(message);
        }
    }

    /** One /api action; user is the authenticated username (null for the NO_AUTH actions). */
    private interface Action {
        void run(String user, JSONObject p, JSONObject out) throws Failure, JSONException;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Action> actions = new HashMap<>();

    // Reference data (never changed after loading) and the in-memory state; guarded by "this".
    private final JSONObject ref;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> pendingOtps = new HashMap<>();
    private final Map<String, String> lastOtps = new HashMap<>();
    private final Set<String> otpVerified = new HashSet<>();
    private final List<JSONObject> classRecords = new ArrayList<>();
    private final List<JSONObject> trainingRecords = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private BackendServer(int port) throws IOException, JSONException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
            if (in == null) throw new IOException("backend-data.json not found next to stubs.BackendServer");
            ref = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray list = ref.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            users.put(list.getJSONObject(i).getString("username"), list.getJSONObject(i));
        }
        defineActions();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "BackendServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/api", ex -> guard(ex, this::handleApi));
        http.createContext("/upload", ex -> guard(ex, this::handleUpload));
        http.createContext("/files/", ex -> guard(ex, this::handleFile));
        http.start();
    }

    /** Starts a fresh server with fresh state from backend-data.json; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("BackendServer could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last OTP made for that username, or null if none was made. */
    public synchronized String lastOtp(String username) {
        return lastOtps.get(username);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0].trim()) : 8089);
        System.out.println("BackendServer listening on http://127.0.0.1:" + server.port()
                + " (POST /api, POST /upload, GET /files/<name>)");
    }

    private void defineActions() {
        actions.put("login", this::login);
        actions.put("forgotPassword", (u, p, out) -> makeOtp(userByNameOrMobile(s(p, "username"))));
        actions.put("checkOtp", this::checkOtp);
        actions.put("changeNewPasswrord", this::changeNewPassword);
        actions.put("checkMobileNumber", this::checkMobileNumber);
        actions.put("changePasswrord", this::changePassword);
        actions.put("logout", (u, p, out) -> tokens.remove(s(p, "username")));
        actions.put("getdesignation", (u, p, out) -> out.put("data", ref.getJSONArray("designations")));
        actions.put("getprofile_condition_area_type",
                (u, p, out) -> out.put("data", ref.getJSONArray("working_condition_areas")));
        actions.put("getworking_condition", actions.get("getprofile_condition_area_type"));
        actions.put("getdate_of_tot", (u, p, out) -> out.put("data", ref.getJSONArray("tot_dates")));
        actions.put("getfacility_type", (u, p, out) -> out.put("data", facilities(null)));
        actions.put("getfacility_name", (u, p, out) -> out.put("data", facilities(s(p, "facility_type"))));
        actions.put("getprofiledata", (u, p, out) -> out.put("data", new JSONArray().put(profile(users.get(u)))));
        actions.put("editregisterdata", (u, p, out) -> editProfile(u, p, out, false));
        actions.put("registerdata", (u, p, out) -> editProfile(u, p, out, true));
        actions.put("get_class_type_topics", (u, p, out) -> out.put("data", classTopics(s(p, "area_type"))));
        actions.put("getsession_conducted_by", (u, p, out) -> out.put("data", colleagues(u, p)));
        actions.put("Submit_mark_ccp_class_attendance", this::submitClass);
        actions.put("Submit_companion_data", this::submitTraining);
        actions.put("get_ccp_class_report_totals", (u, p, out) -> out.put("data", classTotals(u)));
        actions.put("get_total_ccp_class_attendancedata", (u, p, out) -> out.put("data", classList(u)));
        actions.put("get_nurse_training_report_totals", (u, p, out) -> out.put("data", trainingTotals(u)));
        actions.put("get_total_nurse_training_sessiondata", (u, p, out) -> out.put("data", trainingList(u)));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    private static void guard(HttpExchange ex, Handler h) throws IOException {
        try {
            h.handle(ex);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Internal error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean notPost(HttpExchange ex) throws IOException {
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) return false;
        send(ex, 405, "text/plain", "Use POST".getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static JSONObject failed(String error) throws JSONException {
        return new JSONObject().put("result", "failed").put("error", error);
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    /** The user named by the username header when Auth-Key is that user's current token, else null. */
    private String authUser(HttpExchange ex) {
        String user = header(ex, "username");
        String token = tokens.get(user);
        return token != null && token.equals(header(ex, "Auth-Key")) ? user : null;
    }

    private String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return sb.toString();
    }

    /** A request value as a trimmed string ("" when missing). */
    private static String s(JSONObject p, String key) {
        return p.optString(key, "").trim();
    }

    // ---------------------------------------------------------------- POST /api

    private void handleApi(HttpExchange ex) throws Exception {
        if (notPost(ex)) return;
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject reply;
        try {
            JSONObject body = new JSONObject(text);
            synchronized (this) {
                reply = dispatch(ex, body);
            }
        } catch (JSONException e) {
            reply = failed("Invalid request");
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject dispatch(HttpExchange ex, JSONObject p) throws JSONException {
        String action = null;
        for (Iterator<String> keys = p.keys(); keys.hasNext() && action == null; ) {
            String key = keys.next();
            if (actions.containsKey(key) && "true".equals(p.optString(key, ""))) action = key;
        }
        try {
            if (action == null) throw new Failure("Unknown request");
            String user = NO_AUTH.contains(action) ? null : authUser(ex);
            if (user == null && !NO_AUTH.contains(action)) throw new Failure("logout");
            JSONObject out = new JSONObject().put("result", "success");
            actions.get(action).run(user, p, out);
            // login puts its fresh token itself; the other unauthenticated actions never hand one out.
            String token = user == null ? null : tokens.get(user);
            if (!out.has("token")) out.put("token", token == null ? "" : token);
            return out;
        } catch (Failure f) {
            return failed(f.getMessage());
        }
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject userByNameOrMobile(String who) throws Failure {
        JSONObject u = users.get(who);
        for (JSONObject candidate : users.values()) {
            if (u == null && !who.isEmpty() && who.equals(candidate.optString("mobile", ""))) u = candidate;
        }
        if (u == null) throw new Failure("User not found");
        return u;
    }

    private void makeOtp(JSONObject user) throws JSONException {
        String username = user.getString("username");
        String otp = String.valueOf(100000 + random.nextInt(900000));
        pendingOtps.put(username, otp);
        lastOtps.put(username, otp);
        otpVerified.remove(username);
        System.out.println("OTP for " + username + ": " + otp);
    }

    private boolean otpMatches(String username, String otp) {
        return !otp.isEmpty() && otp.equals(pendingOtps.get(username));
    }

    private static String newPassword(JSONObject p) throws Failure {
        String password = p.optString("new_password", "");
        if (password.trim().isEmpty()) throw new Failure("Please enter the new password");
        return password;
    }

    private void login(String none, JSONObject p, JSONObject out) throws Failure, JSONException {
        JSONObject u = users.get(s(p, "username"));
        if (u == null || !u.getString("password").equals(p.optString("password", ""))) {
            throw new Failure("Invalid username or password");
        }
        String token = randomString(32);
        tokens.put(u.getString("username"), token);
        JSONObject d = new JSONObject();
        for (String key : new String[] {"username", "name", "mobile", "facility_type", "facility_code",
                "facility_name", "total_facilitys", "date_of_tot"}) {
            d.put(key, u.optString(key, ""));
        }
        out.put("token", token).put("status", u.getString("status"))
                .put("register_status", u.getString("register_status")).put("data", new JSONArray().put(d));
    }

    private void checkOtp(String none, JSONObject p, JSONObject out) throws Failure, JSONException {
        String username = userByNameOrMobile(s(p, "username")).getString("username");
        if (!otpMatches(username, s(p, "otp"))) throw new Failure("Invalid OTP");
        pendingOtps.remove(username);
        otpVerified.add(username);
    }

    private void changeNewPassword(String none, JSONObject p, JSONObject out) throws Failure, JSONException {
        JSONObject u = userByNameOrMobile(s(p, "username"));
        if (!otpVerified.contains(u.getString("username"))) throw new Failure("Please verify the OTP first");
        u.put("password", newPassword(p));
        otpVerified.remove(u.getString("username"));
    }

    private void checkMobileNumber(String user, JSONObject p, JSONObject out) throws Failure, JSONException {
        JSONObject u = users.get(user);
        if (!s(p, "mobile").equals(u.optString("mobile", ""))) throw new Failure("Mobile number not registered");
        makeOtp(u);
    }

    private void changePassword(String user, JSONObject p, JSONObject out) throws Failure, JSONException {
        JSONObject u = users.get(user);
        if (!u.getString("password").equals(p.optString("old_password", ""))) {
            throw new Failure("Old password is incorrect");
        }
        if (!otpMatches(user, s(p, "otp"))) throw new Failure("Invalid OTP");
        u.put("password", newPassword(p)).put("status", "1");
        pendingOtps.remove(user);
    }

    // ---------------------------------------------------------------- profile and lists

    /** The "type" text of the entry with that id in a reference list, or null. */
    private String typeById(String list, String id) throws JSONException {
        JSONArray a = ref.getJSONArray(list);
        for (int i = 0; i < a.length(); i++) {
            if (a.getJSONObject(i).getString("id").equals(id)) return a.getJSONObject(i).getString("type");
        }
        return null;
    }

    /** type null: the distinct [{facility_type}]; else [{facility_code, facility_name}] of that type. */
    private JSONArray facilities(String type) throws Failure, JSONException {
        JSONArray all = ref.getJSONArray("facilities");
        JSONArray out = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if (type == null && seen.add(f.getString("facility_type"))) {
                out.put(new JSONObject().put("facility_type", f.getString("facility_type")));
            } else if (type != null && type.equals(f.getString("facility_type"))) {
                out.put(new JSONObject().put("facility_code", f.getString("facility_code"))
                        .put("facility_name", f.getString("facility_name")));
            }
        }
        if (type != null && out.length() == 0) throw new Failure("Invalid facility type");
        return out;
    }

    /** The user's profile: designation, working condition area and ToT date each by name and id. */
    private JSONObject profile(JSONObject u) throws JSONException {
        JSONObject d = new JSONObject();
        for (String key : new String[] {"name", "mobile", "slno", "cfms", "facility_type", "facility_code",
                "facility_name", "date_of_tot"}) {
            d.put(key, u.optString(key, ""));
        }
        String designation = typeById("designations", u.optString("designation", ""));
        String area = typeById("working_condition_areas", u.optString("working_condition_area", ""));
        JSONArray tots = ref.getJSONArray("tot_dates");
        for (int i = 0; i < tots.length(); i++) {
            if (tots.getJSONObject(i).getString("type").equals(d.getString("date_of_tot"))) {
                d.put("date_of_tot_id", tots.getJSONObject(i).getString("id"));
            }
        }
        return d.put("designation", designation == null ? "" : designation)
                .put("designation_id", u.optString("designation", ""))
                .put("working_condition_area", area == null ? "" : area)
                .put("working_condition_area_id", u.optString("working_condition_area", ""));
    }

    private JSONObject facilityByCode(String code) throws JSONException {
        JSONArray all = ref.getJSONArray("facilities");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("facility_code").equals(code)) return all.getJSONObject(i);
        }
        return null;
    }

    /** editregisterdata (register false) and registerdata (register true). */
    private void editProfile(String user, JSONObject p, JSONObject out, boolean register)
            throws Failure, JSONException {
        JSONObject u = users.get(user);
        String designation = s(p, "designation"), area = s(p, "working_condition_area");
        String code = s(p, "facility_name"), type = s(p, "facility_type"), tot = s(p, "date_of_tot");
        if (designation.isEmpty() || area.isEmpty() || code.isEmpty()) {
            throw new Failure("Please fill all the details");
        }
        if (!designation.isEmpty() && typeById("designations", designation) == null) {
            throw new Failure("Invalid designation");
        }
        if (!area.isEmpty() && typeById("working_condition_areas", area) == null) {
            throw new Failure("Invalid working condition area");
        }
        if (!tot.isEmpty() && typeById("tot_dates", tot) == null) throw new Failure("Invalid date of ToT");
        JSONObject facility = code.isEmpty() ? null : facilityByCode(code);
        if (!code.isEmpty() && facility == null) throw new Failure("Invalid facility");
        if (facility != null && !type.isEmpty() && !type.equals(facility.getString("facility_type"))) {
            throw new Failure("The facility is not of that facility type");
        }
        if (!designation.isEmpty()) u.put("designation", designation);
        if (!area.isEmpty()) u.put("working_condition_area", area);
        if (!tot.isEmpty()) u.put("date_of_tot", typeById("tot_dates", tot));
        for (String key : new String[] {"facility_type", "facility_code", "facility_name"}) {
            if (facility != null) u.put(key, facility.getString(key));
        }
        if (s(p, "phone_no").matches("[6-9][0-9]{9}")) u.put("mobile", s(p, "phone_no"));
        if (p.has("cfms")) u.put("cfms", s(p, "cfms"));
        if (register) {
            u.put("register_status", "1");
            out.put("register_status", "1");
        }
        String designationName = typeById("designations", u.optString("designation", ""));
        out.put("data", new JSONArray().put(new JSONObject()
                .put("facility_type", u.optString("facility_type", ""))
                .put("facility_code", u.optString("facility_code", ""))
                .put("facility_name", u.optString("facility_name", ""))
                .put("designation", designationName == null ? "" : designationName)));
    }

    private JSONArray classTopics(String areaType) throws JSONException {
        JSONObject topics = ref.getJSONObject("class_topics");
        return topics.has(areaType) ? topics.getJSONArray(areaType) : new JSONArray();
    }

    /** The users of that facility (default: the caller's) other than the caller, by name search. */
    private JSONArray colleagues(String user, JSONObject p) throws JSONException {
        String code = s(p, "facility_code").isEmpty() ? users.get(user).optString("facility_code", "")
                : s(p, "facility_code");
        String search = s(p, "search").toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (JSONObject u : users.values()) {
            if (u.getString("username").equals(user) || code.isEmpty()
                    || !code.equals(u.optString("facility_code", ""))
                    || !u.optString("name", "").toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (String key : new String[] {"name", "username", "mobile", "facility_code", "facility_name"}) {
                row.put(key, u.optString(key, ""));
            }
            out.put(row);
        }
        return out;
    }

    // ---------------------------------------------------------------- submissions and reports

    private static JSONArray arrayParam(JSONObject p, String key, String label) throws Failure {
        try {
            return s(p, key).isEmpty() ? new JSONArray() : new JSONArray(s(p, key));
        } catch (JSONException e) {
            throw new Failure("Invalid " + label);
        }
    }

    private static int count(JSONObject p, String key, String label) throws Failure {
        if (!s(p, key).matches("[0-9]{0,9}")) throw new Failure("Invalid " + label);
        return s(p, key).isEmpty() ? 0 : Integer.parseInt(s(p, key));
    }

    private static void require(JSONObject p, String key, String message) throws Failure {
        if (s(p, key).isEmpty()) throw new Failure(message);
    }

    private void submitClass(String user, JSONObject p, JSONObject out) throws Failure, JSONException {
        require(p, "date_of_session", "Please select the session date");
        require(p, "latitude", "Location not available, please try again");
        require(p, "longitude", "Location not available, please try again");
        require(p, "image", "Please upload the session photo");
        classRecords.add(new JSONObject(p.toString())
                .put("mothers", count(p, "no_of_mothers_trained", "number of mothers trained"))
                .put("families", count(p, "no_of_family_members_trained", "number of family members trained"))
                .put("participants", arrayParam(p, "participantsdetails", "participant details"))
                .put("submitted_by", user));
    }

    private void submitTraining(String user, JSONObject p, JSONObject out) throws Failure, JSONException {
        require(p, "sessiondateandtime", "Please select the session date and time");
        trainingRecords.add(new JSONObject(p.toString())
                .put("trainees", count(p, "total_trainees", "number of trainees"))
                .put("trainers", arrayParam(p, "mastertrainerdata", "master trainer details"))
                .put("trainee_list", arrayParam(p, "traineesdata", "trainee details"))
                .put("submitted_by", user));
    }

    /** Reports cover what the calling user submitted. */
    private static List<JSONObject> mine(List<JSONObject> records, String user) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : records) {
            if (r.getString("submitted_by").equals(user)) out.add(r);
        }
        return out;
    }

    private JSONArray classTotals(String user) throws JSONException {
        int classes = 0, mothers = 0, families = 0;
        for (JSONObject r : mine(classRecords, user)) {
            classes++;
            mothers += r.getInt("mothers");
            families += r.getInt("families");
        }
        return new JSONArray().put(new JSONObject()
                .put("mothers_trained", String.valueOf(mothers))
                .put("classes_taken", String.valueOf(classes))
                .put("family_members_trained", String.valueOf(families))
                .put("total_trained", String.valueOf(mothers + families)));
    }

    /** The "name" values of the objects, comma-joined; empty ones skipped. */
    private static String joinNames(List<JSONObject> people) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject o : people) {
            String name = o == null ? "" : s(o, "name");
            if (!name.isEmpty()) sb.append(sb.length() == 0 ? "" : ", ").append(name);
        }
        return sb.toString();
    }

    private JSONArray classList(String user) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : mine(classRecords, user)) {
            JSONArray participants = new JSONArray();
            JSONArray given = r.getJSONArray("participants");
            for (int i = 0; i < given.length(); i++) {
                JSONObject g = given.optJSONObject(i);
                if (g == null || (s(g, "name").isEmpty() && s(g, "phone_no").isEmpty())) continue;
                String kind = s(g, "participant_type");
                String category = "1".equals(kind) ? "Mother" : "2".equals(kind) ? "Family member" : "";
                participants.put(new JSONObject().put("name", s(g, "name")).put("phone_no", s(g, "phone_no"))
                        .put("category", category));
            }
            List<JSONObject> conductors = new ArrayList<>();
            for (String name : s(r, "session_conducted_by").split(",")) {
                JSONObject u = users.get(name.trim());
                conductors.add(u != null ? u : new JSONObject().put("name", name.trim()));
            }
            String classType = typeById("area_types", s(r, "class_type"));
            String location = typeById("working_condition_areas", s(r, "session_location"));
            int mothers = r.getInt("mothers"), families = r.getInt("families");
            out.put(new JSONObject()
                    .put("date_of_session", s(r, "date_of_session"))
                    .put("session_conducted_by", joinNames(conductors))
                    .put("class_type", classType == null ? s(r, "class_type") : classType)
                    .put("session_location", location == null ? s(r, "session_location") : location)
                    .put("mothers_trained", String.valueOf(mothers))
                    .put("family_members_trained", String.valueOf(families))
                    .put("total_trained", String.valueOf(mothers + families))
                    .put("data1", participants));
        }
        return out;
    }

    private JSONArray trainingTotals(String user) throws JSONException {
        int sessions = 0, trainees = 0;
        for (JSONObject r : mine(trainingRecords, user)) {
            sessions++;
            trainees += r.getInt("trainees");
        }
        return new JSONArray().put(new JSONObject()
                .put("training_session_conducted", String.valueOf(sessions))
                .put("nurses_trained", String.valueOf(trainees)));
    }

    private JSONArray trainingList(String user) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : mine(trainingRecords, user)) {
            JSONArray trainers = r.getJSONArray("trainers");
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < trainers.length(); i++) list.add(trainers.optJSONObject(i));
            String trainer = joinNames(list);
            out.put(new JSONObject()
                    .put("sessiondateandtime", s(r, "sessiondateandtime"))
                    .put("trainer", trainer.isEmpty() ? users.get(user).optString("name", user) : trainer)
                    .put("no_of_trainees", String.valueOf(r.getInt("trainees")))
                    .put("trainerdata1", trainers)
                    .put("traineesdata1", r.getJSONArray("trainee_list")));
        }
        return out;
    }

    // ---------------------------------------------------------------- POST /upload, GET /files/

    private void handleUpload(HttpExchange ex) throws Exception {
        if (notPost(ex)) return;
        byte[] body = ex.getRequestBody().readAllBytes();
        JSONObject reply;
        synchronized (this) {
            try {
                if (authUser(ex) == null) throw new Failure("logout");
                reply = storeUpload(body, header(ex, "Content-Type"));
            } catch (Failure f) {
                reply = failed(f.getMessage());
            }
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Parses multipart/form-data and stores the file part under a generated name. */
    private JSONObject storeUpload(byte[] body, String contentType) throws Failure, JSONException {
        String boundary = "";
        for (String param : contentType.split(";")) {
            if (param.trim().startsWith("boundary=")) boundary = param.trim().substring(9).replace("\"", "");
        }
        if (!contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || boundary.isEmpty()) {
            throw new Failure("Invalid upload");
        }
        // ISO-8859-1 maps each byte to one char, so string offsets are byte offsets.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        byte[] fileBytes = null;
        for (int at = raw.indexOf(delimiter); at >= 0; ) {
            int start = at + delimiter.length();
            int next = raw.indexOf("\r\n" + delimiter, start);
            if (raw.startsWith("--", start) || next < 0) break;
            if (raw.startsWith("\r\n", start)) start += 2;
            int headersEnd = raw.indexOf("\r\n\r\n", start);
            String headers = headersEnd < 0 || headersEnd > next ? "" : raw.substring(start, headersEnd);
            String name = null;
            boolean isFile = false;
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                for (String param : line.substring(line.indexOf(':') + 1).split(";")) {
                    if (param.trim().startsWith("name=")) name = param.trim().substring(5).replace("\"", "");
                    if (param.trim().startsWith("filename=")) isFile = true;
                }
            }
            if (name != null) {
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
                if (!isFile && UPLOAD_FIELDS.contains(name)) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8).trim());
                } else if (fileBytes == null) {
                    fileName = name;
                    fileBytes = content;
                }
            }
            at = next + 2;
        }
        if (fileBytes == null || fileBytes.length == 0) throw new Failure("No file uploaded");
        String given = fields.containsKey("filename") ? fields.get("filename") : fileName;
        String ext = given.contains(".") ? given.substring(given.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String stored = randomString(12) + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "jpg");
        files.put(stored, fileBytes);
        return new JSONObject().put("result", "success").put("filename", stored)
                .put("filepath", "http://127.0.0.1:" + port() + "/files/" + stored);
    }

    private void handleFile(HttpExchange ex) throws Exception {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] data;
        synchronized (this) {
            data = files.get(name);
        }
        if (!"GET".equalsIgnoreCase(ex.getRequestMethod()) || data == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        send(ex, 200, lower.endsWith(".png") ? "image/png" : lower.endsWith(".pdf") ? "application/pdf"
                : lower.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", data);
    }
}
