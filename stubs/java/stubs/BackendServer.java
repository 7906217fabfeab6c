/*
 * BackendServer: a stand-in for the app's backend server, for runs and tests on this machine.
 * It is not the real server. All state (users, tokens, OTPs, submitted records, uploaded files)
 * lives in memory and starts fresh from backend-data.json on every start(); nothing is written
 * to disk. Only the JDK's com.sun.net.httpserver and the classic org.json API are used.
 *
 *   POST /api          JSON actions: the body is a JSON object of strings, and the action is the
 *                      key whose value is "true". The reply is always HTTP 200 JSON:
 *                      {"result":"success","token":...,...} or {"result":"failed","error":...}.
 *   POST /upload       multipart/form-data image upload; replies {"result","filename","filepath"}.
 *   GET  /files/<name> serves an uploaded file back.
 *
 * OTPs are "sent by SMS" by printing "OTP for <user>: <code>" to System.out; tests read them
 * with lastOtp(user).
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

    /** Actions that need no Auth-Key; every other action needs the token its user got at login. */
    private static final Set<String> NO_AUTH = new HashSet<>(Arrays.asList(
            "login", "forgotPassword", "checkOtp", "changeNewPasswrord"));

    private static final Set<String> ACTIONS = new HashSet<>(Arrays.asList(
            "login", "forgotPassword", "checkOtp", "changeNewPasswrord", "checkMobileNumber",
            "changePasswrord", "logout", "getdesignation", "getprofile_condition_area_type",
            "getdate_of_tot", "getfacility_type", "getfacility_name", "editregisterdata",
            "registerdata", "get_class_type_topics", "getworking_condition",
            "getsession_conducted_by", "Submit_mark_ccp_class_attendance", "Submit_companion_data",
            "get_ccp_class_report_totals", "get_total_ccp_class_attendancedata",
            "get_nurse_training_report_totals", "get_total_nurse_training_sessiondata"));

    private static final Set<String> UPLOAD_FIELDS = new HashSet<>(Arrays.asList(
            "filename", "username", "uploadFileModuleWise", "module"));

    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** A reply of {"result":"failed","error":message}. */
    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;

        Failure(String message) {
            super(message);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();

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
            JSONObject u = list.getJSONObject(i);
            users.put(u.getString("username"), u);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> daemon(new Thread(r, "BackendServer")));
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

    private static Thread daemon(Thread t) {
        t.setDaemon(true);
        return t;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last OTP made for that user (by username), or null if none was made. */
    public synchronized String lastOtp(String username) {
        return lastOtps.get(username);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8089;
        BackendServer server = start(port);
        System.out.println("BackendServer listening on http://127.0.0.1:" + server.port()
                + " (POST /api, POST /upload, GET /files/<name>)");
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

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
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
        return token != null && !token.isEmpty() && token.equals(header(ex, "Auth-Key")) ? user : null;
    }

    private String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        }
        return sb.toString();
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
        sendJson(ex, reply);
    }

    private static String findAction(JSONObject body) {
        Iterator<String> keys = body.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (ACTIONS.contains(key) && "true".equals(body.optString(key, ""))) return key;
        }
        return null;
    }

    private JSONObject dispatch(HttpExchange ex, JSONObject p) throws JSONException {
        String action = findAction(p);
        try {
            if (action == null) throw new Failure("Unknown request");
            String user = null;
            if (!NO_AUTH.contains(action)) {
                user = authUser(ex);
                if (user == null) throw new Failure("logout");
            }
            JSONObject out = new JSONObject();
            out.put("result", "success");
            switch (action) {
                case "login": user = login(p, out); break;
                case "forgotPassword": forgotPassword(p); break;
                case "checkOtp": checkOtp(p); break;
                case "changeNewPasswrord": changeNewPassword(p); break;
                case "checkMobileNumber": checkMobileNumber(user, p); break;
                case "changePasswrord": changePassword(user, p); break;
                case "logout": tokens.remove(user); break;
                case "getdesignation": out.put("data", ref.getJSONArray("designations")); break;
                case "getprofile_condition_area_type":
                case "getworking_condition": out.put("data", ref.getJSONArray("working_condition_areas")); break;
                case "getdate_of_tot": out.put("data", ref.getJSONArray("tot_dates")); break;
                case "getfacility_type": out.put("data", facilityTypes()); break;
                case "getfacility_name": out.put("data", facilityNames(s(p, "facility_type"))); break;
                case "editregisterdata": editProfile(user, p, out, false); break;
                case "registerdata": editProfile(user, p, out, true); break;
                case "get_class_type_topics": out.put("data", classTopics(s(p, "area_type"))); break;
                case "getsession_conducted_by": out.put("data", colleagues(user, p)); break;
                case "Submit_mark_ccp_class_attendance": submitClass(user, p); break;
                case "Submit_companion_data": submitTraining(user, p); break;
                case "get_ccp_class_report_totals": out.put("data", classTotals(user)); break;
                case "get_total_ccp_class_attendancedata": out.put("data", classList(user)); break;
                case "get_nurse_training_report_totals": out.put("data", trainingTotals(user)); break;
                case "get_total_nurse_training_sessiondata": out.put("data", trainingList(user)); break;
                default: throw new Failure("Unknown request");
            }
            // Unauthenticated actions other than login never hand out a user's token.
            String token = user == null ? null : tokens.get(user);
            out.put("token", token == null ? "" : token);
            return out;
        } catch (Failure f) {
            return failed(f.getMessage());
        }
    }

    /** A request value as a trimmed string ("" when missing). */
    private static String s(JSONObject p, String key) {
        return p.optString(key, "").trim();
    }

    private JSONObject userByNameOrMobile(String who) throws Failure {
        JSONObject u = users.get(who);
        if (u == null && !who.isEmpty()) {
            for (JSONObject candidate : users.values()) {
                if (who.equals(candidate.optString("mobile", ""))) u = candidate;
            }
        }
        if (u == null) throw new Failure("User not found");
        return u;
    }

    private void makeOtp(String username) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        pendingOtps.put(username, otp);
        lastOtps.put(username, otp);
        otpVerified.remove(username);
        System.out.println("OTP for " + username + ": " + otp);
    }

    private boolean otpMatches(String username, String otp) {
        String expected = pendingOtps.get(username);
        return expected != null && !otp.isEmpty() && expected.equals(otp);
    }

    // ---------------------------------------------------------------- accounts

    private String login(JSONObject p, JSONObject out) throws Failure, JSONException {
        String username = s(p, "username");
        JSONObject u = users.get(username);
        if (u == null || !u.getString("password").equals(p.optString("password", ""))) {
            throw new Failure("Invalid username or password");
        }
        tokens.put(username, randomString(32));
        out.put("status", u.getString("status"));
        out.put("register_status", u.getString("register_status"));
        JSONObject d = new JSONObject();
        for (String key : new String[] {"username", "name", "mobile", "facility_type", "facility_code",
                "facility_name", "total_facilitys", "date_of_tot"}) {
            d.put(key, u.optString(key, ""));
        }
        out.put("data", new JSONArray().put(d));
        return username;
    }

    private void forgotPassword(JSONObject p) throws Failure, JSONException {
        makeOtp(userByNameOrMobile(s(p, "username")).getString("username"));
    }

    private void checkOtp(JSONObject p) throws Failure, JSONException {
        String username = userByNameOrMobile(s(p, "username")).getString("username");
        if (!otpMatches(username, s(p, "otp"))) throw new Failure("Invalid OTP");
        pendingOtps.remove(username);
        otpVerified.add(username);
    }

    private void changeNewPassword(JSONObject p) throws Failure, JSONException {
        JSONObject u = userByNameOrMobile(s(p, "username"));
        String username = u.getString("username");
        if (!otpVerified.contains(username)) throw new Failure("Please verify the OTP first");
        String password = p.optString("new_password", "");
        if (password.trim().isEmpty()) throw new Failure("Please enter the new password");
        u.put("password", password);
        otpVerified.remove(username);
    }

    private void checkMobileNumber(String user, JSONObject p) throws Failure, JSONException {
        JSONObject u = users.get(user);
        if (!s(p, "mobile").equals(u.optString("mobile", ""))) throw new Failure("Mobile number is not registered");
        makeOtp(user);
    }

    private void changePassword(String user, JSONObject p) throws Failure, JSONException {
        JSONObject u = users.get(user);
        if (!u.getString("password").equals(p.optString("old_password", ""))) {
            throw new Failure("Old password is incorrect");
        }
        if (!otpMatches(user, s(p, "otp"))) throw new Failure("Invalid OTP");
        String password = p.optString("new_password", "");
        if (password.trim().isEmpty()) throw new Failure("Please enter the new password");
        u.put("password", password);
        u.put("status", "1");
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

    private JSONArray facilityTypes() throws JSONException {
        JSONArray types = ref.getJSONArray("facility_types");
        JSONArray out = new JSONArray();
        for (int i = 0; i < types.length(); i++) {
            out.put(new JSONObject().put("facility_type", types.getJSONObject(i).getString("facility_type")));
        }
        return out;
    }

    private JSONArray facilityNames(String type) throws Failure, JSONException {
        JSONArray types = ref.getJSONArray("facility_types");
        for (int i = 0; i < types.length(); i++) {
            if (types.getJSONObject(i).getString("facility_type").equals(type)) {
                return types.getJSONObject(i).getJSONArray("facilities");
            }
        }
        throw new Failure("Invalid facility type");
    }

    /** {facility_type, facility_code, facility_name} for a facility code, or null. */
    private JSONObject facilityByCode(String code) throws JSONException {
        JSONArray types = ref.getJSONArray("facility_types");
        for (int i = 0; i < types.length(); i++) {
            JSONArray list = types.getJSONObject(i).getJSONArray("facilities");
            for (int j = 0; j < list.length(); j++) {
                if (list.getJSONObject(j).getString("facility_code").equals(code)) {
                    return new JSONObject(list.getJSONObject(j).toString())
                            .put("facility_type", types.getJSONObject(i).getString("facility_type"));
                }
            }
        }
        return null;
    }

    /** editregisterdata (register=false) and registerdata (register=true). */
    private void editProfile(String user, JSONObject p, JSONObject out, boolean register)
            throws Failure, JSONException {
        JSONObject u = users.get(user);
        String designation = s(p, "designation");
        String area = s(p, "working_condition_area");
        String code = s(p, "facility_name");
        String type = s(p, "facility_type");
        String tot = s(p, "date_of_tot");
        if (register && (designation.isEmpty() || area.isEmpty() || code.isEmpty())) {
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
        if (facility != null) {
            u.put("facility_type", facility.getString("facility_type"));
            u.put("facility_code", facility.getString("facility_code"));
            u.put("facility_name", facility.getString("facility_name"));
        }
        String phone = s(p, "phone_no");
        if (phone.matches("[6-9][0-9]{9}")) u.put("mobile", phone);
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

    private JSONArray colleagues(String user, JSONObject p) throws JSONException {
        String code = s(p, "facility_code");
        if (code.isEmpty()) code = users.get(user).optString("facility_code", "");
        String search = s(p, "search").toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (JSONObject u : users.values()) {
            String name = u.optString("name", "");
            if (u.getString("username").equals(user) || code.isEmpty()
                    || !code.equals(u.optString("facility_code", ""))
                    || !name.toLowerCase(Locale.ROOT).contains(search)) {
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
        String text = s(p, key);
        try {
            return text.isEmpty() ? new JSONArray() : new JSONArray(text);
        } catch (JSONException e) {
            throw new Failure("Invalid " + label);
        }
    }

    private static int count(JSONObject p, String key, String label) throws Failure {
        String text = s(p, key);
        try {
            int n = text.isEmpty() ? 0 : Integer.parseInt(text);
            if (n < 0) throw new NumberFormatException();
            return n;
        } catch (NumberFormatException e) {
            throw new Failure("Invalid " + label);
        }
    }

    private static void require(JSONObject p, String key, String message) throws Failure {
        if (s(p, key).isEmpty()) throw new Failure(message);
    }

    private void submitClass(String user, JSONObject p) throws Failure, JSONException {
        require(p, "date_of_session", "Please select the session date");
        require(p, "latitude", "Location not available, please try again");
        require(p, "longitude", "Location not available, please try again");
        require(p, "image", "Please upload the session photo");
        JSONObject r = new JSONObject(p.toString());
        r.put("mothers", count(p, "no_of_mothers_trained", "number of mothers trained"));
        r.put("families", count(p, "no_of_family_members_trained", "number of family members trained"));
        r.put("participants", arrayParam(p, "participantsdetails", "participant details"));
        r.put("submitted_by", user);
        classRecords.add(r);
    }

    private void submitTraining(String user, JSONObject p) throws Failure, JSONException {
        require(p, "sessiondateandtime", "Please select the session date and time");
        JSONObject r = new JSONObject(p.toString());
        r.put("trainees", count(p, "total_trainees", "number of trainees"));
        r.put("trainers", arrayParam(p, "mastertrainerdata", "master trainer details"));
        r.put("trainee_list", arrayParam(p, "traineesdata", "trainee details"));
        r.put("submitted_by", user);
        trainingRecords.add(r);
    }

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

    /** Comma-joined usernames shown as names (unknown ones as given). */
    private String names(String usernames) {
        StringBuilder sb = new StringBuilder();
        for (String part : usernames.split(",")) {
            String username = part.trim();
            if (username.isEmpty()) continue;
            JSONObject u = users.get(username);
            sb.append(sb.length() == 0 ? "" : ", ").append(u == null ? username : u.optString("name", username));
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
                participants.put(new JSONObject()
                        .put("name", s(g, "name"))
                        .put("phone_no", s(g, "phone_no"))
                        .put("category", "1".equals(kind) ? "Mother" : "2".equals(kind) ? "Family member" : ""));
            }
            String classType = typeById("area_types", s(r, "class_type"));
            String location = typeById("working_condition_areas", s(r, "session_location"));
            int mothers = r.getInt("mothers");
            int families = r.getInt("families");
            out.put(new JSONObject()
                    .put("date_of_session", s(r, "date_of_session"))
                    .put("session_conducted_by", names(s(r, "session_conducted_by")))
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
            StringBuilder trainer = new StringBuilder();
            for (int i = 0; i < trainers.length(); i++) {
                JSONObject t = trainers.optJSONObject(i);
                String name = t == null ? "" : s(t, "name");
                if (!name.isEmpty()) trainer.append(trainer.length() == 0 ? "" : ", ").append(name);
            }
            out.put(new JSONObject()
                    .put("sessiondateandtime", s(r, "sessiondateandtime"))
                    .put("trainer", trainer.length() > 0 ? trainer.toString() : users.get(user).optString("name", user))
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
        String contentType = header(ex, "Content-Type");
        JSONObject reply;
        synchronized (this) {
            try {
                if (authUser(ex) == null) throw new Failure("logout");
                reply = storeUpload(body, contentType);
            } catch (Failure f) {
                reply = failed(f.getMessage());
            }
        }
        sendJson(ex, reply);
    }

    /** Parses multipart/form-data and stores the file part under a generated name. */
    private JSONObject storeUpload(byte[] body, String contentType) throws Failure, JSONException {
        String boundary = null;
        for (String param : contentType.split(";")) {
            String t = param.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = t.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (!contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || boundary == null
                || boundary.isEmpty()) {
            throw new Failure("Invalid upload");
        }
        // ISO-8859-1 maps each byte to one char, so string offsets are byte offsets.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        byte[] fileBytes = null;
        int at = raw.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (raw.startsWith("--", start)) break;
            int next = raw.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            if (raw.startsWith("\r\n", start)) start += 2;
            int headersEnd = raw.indexOf("\r\n\r\n", start);
            if (headersEnd >= 0 && headersEnd <= next) {
                String name = null;
                boolean hasFileName = false;
                for (String line : raw.substring(start, headersEnd).split("\r\n")) {
                    if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                    for (String param : line.substring(line.indexOf(':') + 1).split(";")) {
                        String t = param.trim();
                        if (t.startsWith("name=")) {
                            name = t.substring(5).replace("\"", "");
                        } else if (t.startsWith("filename=")) {
                            hasFileName = true;
                        }
                    }
                }
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
                if (name != null && !hasFileName && UPLOAD_FIELDS.contains(name)) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8).trim());
                } else if (name != null && fileBytes == null) {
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
        return new JSONObject()
                .put("result", "success")
                .put("filename", stored)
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
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".pdf") ? "application/pdf"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, data);
    }
}
