/*
 * Stand-in for the app's API server, which can't be had: a small working server for every action
 * of retro/ApiInterface. Each reply is computed from the request and data.json beside this file
 * (users registered and checked, lists filtered by the ids sent, records kept in memory).
 * Speaker and sub-list replies use status "OK", all others "1"; a refusal is "0" with a message.
 * It also serves the images that its data and the uploads name.
 * Run: java stubserver.StubServer [port] [data.json] (defaults: 8089, stubs/server/data.json).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    private final HttpServer server;
    private final JsonObject data;
    private final Path imageDir;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** What report, getInTouch and notification were sent, by action. */
    public final Map<String, List<JsonObject>> received = new HashMap<>();
    /** While set, every action answers 503, as a server that is down. */
    public volatile boolean down;
    private String base;

    public StubServer(int port, Path dataFile) throws IOException {
        data = new Gson().fromJson(Files.readString(dataFile), JsonObject.class);
        imageDir = dataFile.resolveSibling("img");
        for (String action : new String[]{"report", "getInTouch", "notification"}) {
            received.put(action, new CopyOnWriteArrayList<>());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json"));
        stub.start();
        System.out.println("Stub API server on http://127.0.0.1:" + stub.server.getAddress().getPort() + "/api/");
    }

    public void start() {
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.startsWith("/uploads/")) {
                serveImage(exchange, path);
                return;
            }
            if (down) {
                send(exchange, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String query = exchange.getRequestURI().getRawQuery();
            String action = query != null && query.startsWith("sadvidya=")
                    ? URLDecoder.decode(query.substring(9), StandardCharsets.UTF_8) : "";
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject reply;
            if (type != null && type.startsWith("multipart/form-data")) {
                reply = answerUpload(action, type.substring(type.indexOf("boundary=") + 9), body);
            } else {
                JsonObject request = body.length == 0 ? new JsonObject()
                        : new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                reply = answer(action, request == null ? new JsonObject() : request);
            }
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String action, JsonObject request) {
        switch (action) {
            case "user_login": {
                JsonObject user = userByEmail(text(request, "email"));
                if (user == null || !user.get("user_pass").getAsString().equals(hash(text(request, "password")))) {
                    return refuse("Invalid email or password");
                }
                return withUser(user);
            }
            case "user_registration": {
                String email = text(request, "email");
                if (email.isEmpty() || text(request, "password").isEmpty()) return refuse("Email and password are required");
                if (userByEmail(email) != null) return refuse("This email is already registered");
                JsonObject user = new JsonObject();
                String id = String.valueOf(users.size() + 1);
                String name = (text(request, "first_name") + " " + text(request, "last_name")).trim();
                user.addProperty("ID", id);
                user.addProperty("user_login", email);
                user.addProperty("user_pass", hash(text(request, "password")));
                user.addProperty("user_nicename", name.toLowerCase().replace(' ', '-'));
                user.addProperty("user_email", email);
                user.addProperty("user_url", "");
                user.addProperty("user_registered", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                user.addProperty("user_activation_key", "");
                user.addProperty("user_status", "0");
                user.addProperty("display_name", name);
                user.addProperty("user_profile_url", "");
                users.put(id, user);
                return withUser(user);
            }
            case "forgotPassword": {
                String email = text(request, "email");
                // Only checks that the email is registered; no mail goes out, though the reply
                // says a reset link was sent.
                return userByEmail(email) == null ? refuse("No account is registered with this email")
                        : ok("1", "A password reset link has been sent to " + email);
            }
            case "getProfile": {
                JsonObject user = users.get(text(request, "userId"));
                return user == null ? refuse("User not found") : withUser(user);
            }
            case "editProfile": {
                JsonObject user = users.get(text(request, "userId"));
                if (user == null) return refuse("User not found");
                JsonObject other = userByEmail(text(request, "email"));
                if (other != null && other != user) return refuse("This email is already registered");
                user.addProperty("display_name", text(request, "display_name"));
                user.addProperty("user_email", text(request, "email"));
                return ok("1", "Profile updated");
            }
            case "changePassword": {
                JsonObject user = users.get(text(request, "userId"));
                if (user == null) return refuse("User not found");
                if (!user.get("user_pass").getAsString().equals(hash(text(request, "old_password")))) {
                    return refuse("Old password is incorrect");
                }
                user.addProperty("user_pass", hash(text(request, "new_password")));
                return ok("1", "Password changed");
            }
            case "homeMain": {
                JsonObject reply = ok("1", "");
                int religious = data.get("religious_term_id").getAsInt();
                int education = data.get("education_term_id").getAsInt();
                reply.addProperty("religious_term_id", religious);
                reply.addProperty("education_term_id", education);
                reply.add("sliderLists", withImages(data.getAsJsonArray("sliders"), "sliderImage"));
                reply.add("popularLists", videos("popular", null));
                reply.add("religiousLists", videos("term_id", religious));
                reply.add("educationLists", videos("term_id", education));
                JsonArray speakers = new JsonArray();
                for (JsonElement speaker : speakers(0)) {
                    JsonObject row = speaker.getAsJsonObject().deepCopy();
                    row.add("speakerID", row.remove("speakerId"));
                    speakers.add(row);
                }
                reply.add("speakerLists", speakers);
                return reply;
            }
            case "videoList": {
                JsonArray list = request.has("term_id") ? videos("term_id", Integer.parseInt(text(request, "term_id")))
                        : videos("popular", null);
                return list.size() == 0 ? refuse("No videos found") : withList(ok("1", ""), "videoLists", list);
            }
            case "speakerList":
                return withList(ok("OK", ""), "speakerLists", speakers(0));
            case "speakersubList": {
                JsonArray list = speakers(Integer.parseInt(text(request, "term_id")));
                return list.size() == 0 ? refuse("No speakers found") : withList(ok("OK", ""), "speakerLists", list);
            }
            case "speakerPlayList": {
                JsonArray list = videos("speakerId", Integer.parseInt(text(request, "speakerId")));
                return list.size() == 0 ? refuse("No videos found") : withList(ok("1", ""), "speakerPlayLists", list);
            }
            case "videoDetails": {
                for (JsonElement video : videos(null, null)) {
                    if (video.getAsJsonObject().get("videoID").getAsString().equals(text(request, "post_id"))) {
                        JsonObject reply = video.getAsJsonObject().deepCopy();
                        reply.addProperty("status", "1");
                        return reply;
                    }
                }
                return refuse("Video not found");
            }
            case "scheduleList":
                return withList(ok("1", ""), "scheduleLists", schedule(LocalDate.now(), LocalTime.now()));
            case "networkList": {
                JsonArray list = withImages(data.getAsJsonArray("networks"), "networkImage");
                for (JsonElement network : list) {
                    int count = 0;
                    for (JsonElement slot : data.getAsJsonArray("schedule")) {
                        if (slot.getAsJsonObject().get("network").equals(network.getAsJsonObject().get("id"))) {
                            count += slot.getAsJsonObject().getAsJsonArray("days").size();
                        }
                    }
                    network.getAsJsonObject().addProperty("networkCount", String.valueOf(count));
                }
                return withList(ok("1", ""), "networkLists", list);
            }
            case "LiveTv":
                return withList(ok("1", ""), "liveUrls", data.getAsJsonArray("live"));
            case "report":
            case "getInTouch":
            case "notification":
                received.get(action).add(request);
                return ok("1", action.equals("notification") ? "Device registered"
                        : action.equals("report") ? "Thank you, your report has been sent" : "Thank you, your message has been sent");
            default:
                return refuse("Unknown action " + action);
        }
    }

    /**
     * The dates from today on, each with its slots; a slot's state comes from the clock: "disable"
     * when it has ended, "active" while it runs, "available" before it starts.
     */
    private JsonArray schedule(LocalDate today, LocalTime now) {
        JsonArray dates = new JsonArray();
        for (int day = 0; day < 7; day++) {
            LocalDate date = today.plusDays(day);
            JsonArray slots = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("schedule")) {
                JsonObject slot = element.getAsJsonObject();
                if (!slot.getAsJsonArray("days").contains(new JsonPrimitive(date.getDayOfWeek().getValue()))) {
                    continue;
                }
                String start = slot.get("start").getAsString(), end = slot.get("end").getAsString();
                String state = "available";
                if (day == 0 && !now.isBefore(LocalTime.parse(end))) {
                    state = "disable";
                } else if (day == 0 && !now.isBefore(LocalTime.parse(start))) {
                    state = "active";
                }
                JsonObject row = new JsonObject();
                row.addProperty("scheduleTime", start + " - " + end);
                row.addProperty("scheduleName", slot.get("name").getAsString());
                row.addProperty("time", state);
                slots.add(row);
            }
            JsonObject row = new JsonObject();
            row.addProperty("scheduleDate", date.toString());
            row.add("dateScheduleLists", slots);
            dates.add(row);
        }
        return dates;
    }

    /** The videos whose key equals the value (a true flag when the value is null; all without a key). */
    private JsonArray videos(String key, Integer value) {
        JsonArray list = new JsonArray();
        for (JsonElement video : withImages(data.getAsJsonArray("videos"), "videoImage")) {
            JsonElement field = key == null ? null : video.getAsJsonObject().get(key);
            if (key == null || (value == null ? field.getAsBoolean() : field.getAsInt() == value)) {
                list.add(video);
            }
        }
        return list;
    }

    /** The speakers under a parent (0: the top level), each with the count of videos it leads to. */
    private JsonArray speakers(int parent) {
        JsonArray list = new JsonArray();
        for (JsonElement speaker : withImages(data.getAsJsonArray("speakers"), "speakerImage")) {
            JsonObject row = speaker.getAsJsonObject();
            if (row.get("parent").getAsInt() == parent) {
                row.addProperty("videoCount", videoCount(row.get("speakerId").getAsInt()));
                list.add(row);
            }
        }
        return list;
    }

    private int videoCount(int speakerId) {
        int count = videos("speakerId", speakerId).size();
        for (JsonElement sub : data.getAsJsonArray("speakers")) {
            if (sub.getAsJsonObject().get("parent").getAsInt() == speakerId) {
                count += videoCount(sub.getAsJsonObject().get("speakerId").getAsInt());
            }
        }
        return count;
    }

    private JsonArray withImages(JsonArray rows, String key) {
        JsonArray copy = rows.deepCopy();
        for (JsonElement row : copy) {
            row.getAsJsonObject().addProperty(key, base + "/img/" + row.getAsJsonObject().get(key).getAsString());
        }
        return copy;
    }

    /** editImageProfile: keeps the image part and answers with the URL it is served at. */
    private JsonObject answerUpload(String action, String boundary, byte[] body) {
        if (!action.equals("editImageProfile")) return refuse("Unknown action " + action);
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) continue;
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(split + 4, part.length() - 2));
        }
        JsonObject user = users.get(parts.getOrDefault("userId", ""));
        if (user == null) return refuse("User not found");
        if (!parts.containsKey("image") || parts.get("image").isEmpty()) return refuse("No image was sent");
        String file = "user" + user.get("ID").getAsString() + "-" + (uploads.size() + 1) + ".jpg";
        uploads.put(file, parts.get("image").getBytes(StandardCharsets.ISO_8859_1));
        user.addProperty("user_profile_url", base + "/uploads/" + file);
        JsonObject reply = ok("1", "Profile photo updated");
        reply.addProperty("user_profile_url", base + "/uploads/" + file);
        return reply;
    }

    private void serveImage(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] image = path.startsWith("/uploads/") ? uploads.get(name) : null;
        Path file = imageDir.resolve(name);
        if (image == null && path.startsWith("/img/") && Files.isRegularFile(file)) image = Files.readAllBytes(file);
        if (image == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", image);
        }
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (user.get("user_email").getAsString().equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    private static JsonObject withUser(JsonObject user) {
        JsonObject reply = ok("1", "Welcome " + user.get("display_name").getAsString());
        reply.add("userData", user);
        return reply;
    }

    private static JsonObject withList(JsonObject reply, String key, JsonArray list) {
        reply.add(key, list);
        return reply;
    }

    private static JsonObject ok(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject refuse(String message) {
        return ok("0", message);
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
