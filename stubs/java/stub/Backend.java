// Stub backend for tests and the start command (the clinic's servers can't be had): login, latest
// versions and the update zip, chat history, upload token and upload, RTC room token, and over
// MQTT each user's retained Sub. It works from the data files in stubs/data.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarerex.messages.chat.Image;
import com.drarerex.messages.chat.Meeting;
import com.drarerex.messages.chat.Text;
import com.drarerex.messages.command.Sub;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class Backend {
    public final File data;
    public final HttpServer server;
    public final String url;
    public final MqttClient mqtt;
    public final File uploads;
    public JSONArray users;
    public JSONArray sessions;
    public JSONArray versions;
    public final List<JSONObject> records = new CopyOnWriteArrayList<>();
    public final Set<String> uploadTokens = new HashSet<>();

    public Backend(File data, String broker) throws IOException, MqttException {
        this.data = data;
        users = JSON.parseArray(read("users.json"));
        sessions = JSON.parseArray(read("sessions.json"));
        versions = JSON.parseArray(read("versions.json"));
        uploads = Files.createTempDirectory("uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
        mqtt = new MqttClient(broker, "stub-backend-" + UUID.randomUUID(), new MemoryPersistence());
        connect(mqtt, "+/+/Chat/#", (topic, message) -> {
            try {
                record(topic, message.getPayload());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        publishSubs();
    }

    /**
     * Connects the client and subscribes it. Moquette 0.17 opens a connection only once its CONNACK has
     * gone out and drops one whose SUBSCRIBE comes sooner; that try is made again.
     */
    public static void connect(MqttClient client, String topic, IMqttMessageListener listener) throws MqttException {
        for (int tries = 1; ; tries++) {
            try {
                client.connect();
                client.subscribe(topic, listener);
                return;
            } catch (MqttException e) {
                if (tries == 3 || e.getReasonCode() != MqttException.REASON_CODE_CONNECTION_LOST) {
                    throw e;
                }
            }
        }
    }

    public String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    public void stop() throws MqttException {
        server.stop(0);
        mqtt.disconnect();
        mqtt.close();
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.equals("/medical/auth/login")) {
                login(exchange, JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/common/app/organization/latest")) {
                JSONArray answer = new JSONArray();
                for (Object v : versions) {
                    JSONObject version = (JSONObject) ((JSONObject) v).clone();
                    version.put("Link", url + version.getString("Link"));
                    answer.add(version);
                }
                send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/update.zip")) {
                send(exchange, 200, zip(new File(data, "update")));
            } else if (path.equals("/history")) {
                send(exchange, 200, JSON.toJSONBytes(history(query.get("topic"), query.get("before"))));
            } else if (path.equals("/upload/token")) {
                // Qiniu's format, access key:sign:policy, which the SDK reads before it uploads
                String policy = new JSONObject().fluentPut("scope", "clinic").fluentPut("deadline", System.currentTimeMillis() / 1000 + 3600).toJSONString();
                // A real Qiniu upload token's middle part is a URL-safe Base64 HMAC-SHA1 signature
                // of the encoded policy, made with the account's secret key. In this stub that
                // part is a random UUID, so only this backend accepts the token.
                String token = "stub:" + UUID.randomUUID() + ":" + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                uploadTokens.add(token);
                send(exchange, 200, JSON.toJSONBytes(new JSONObject().fluentPut("Token", token)));
            } else if (path.startsWith("/files/")) {
                File file = new File(uploads, path.substring(7).replace('/', '_'));
                send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            } else if (path.equals("/rtc/token")) {
                JSONObject request = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                JSONObject room = new JSONObject().fluentPut("room", request.getString("Ref"))
                        .fluentPut("user", "rtc-" + UUID.randomUUID());
                send(exchange, 200, JSON.toJSONBytes(new JSONObject().fluentPut("Token", room.toJSONString())));
            } else if (path.equals("/") && "POST".equals(exchange.getRequestMethod())) {
                upload(exchange, body);
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    public void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void login(HttpExchange exchange, JSONObject form) throws IOException {
        for (Object u : users) {
            JSONObject user = (JSONObject) u;
            if (user.getString("Phone").equals(form.getString("Phone"))) {
                if (user.getString("Password").equals(form.getString("Password"))) {
                    send(exchange, 200, JSON.toJSONBytes(new JSONObject().fluentPut("Token", UUID.randomUUID().toString())
                            .fluentPut("UserId", user.getIntValue("UserId"))));
                } else {
                    JSONObject errors = new JSONObject().fluentPut("Password", new JSONArray().fluentAdd("密码错误"));
                    send(exchange, 400, JSON.toJSONBytes(new JSONObject().fluentPut("title", "登录失败").fluentPut("errors", errors)));
                }
                return;
            }
        }
        send(exchange, 400, JSON.toJSONBytes(new JSONObject().fluentPut("title", "账号不存在")));
    }

    public static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    public static void addToZip(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                addToZip(zip, child, name + child.getName() + (child.isDirectory() ? "/" : ""));
            }
        } else {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(Files.readAllBytes(file.toPath()));
            zip.closeEntry();
        }
    }

    /** The latest page (20 records) on the topic, or the page before the record id `before`. */
    public List<JSONObject> history(String topic, String before) {
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject record : records) {
            if (record.getString("topic").equals(topic) && (before == null || record.getLongValue("id") < Long.parseLong(before))) {
                page.add(record);
            }
        }
        return page.subList(Math.max(0, page.size() - 20), page.size());
    }

    public void record(String topic, byte[] payload) throws Exception {
        int chat = topic.indexOf("/Chat/");
        String session = topic.substring(0, chat);
        String kind = topic.substring(chat + 6);
        JSONObject data = new JSONObject();
        switch (kind) {
            case "Text": {
                Text text = Text.parseFrom(payload);
                data.fluentPut("id", text.getId()).fluentPut("time", text.getTime()).fluentPut("from", text.getFrom())
                        .fluentPut("content", text.getContent());
                break;
            }
            case "Image": {
                Image image = Image.parseFrom(payload);
                data.fluentPut("id", image.getId()).fluentPut("time", image.getTime()).fluentPut("from", image.getFrom())
                        .fluentPut("url", image.getUrl());
                break;
            }
            case "Meeting": {
                Meeting meeting = Meeting.parseFrom(payload);
                data.fluentPut("id", meeting.getId()).fluentPut("time", meeting.getTime()).fluentPut("from", meeting.getFrom())
                        .fluentPut("type", meeting.getTypeValue());
                break;
            }
            case "Over":
                over(session);
                return;
            default:
                return;
        }
        records.add(new JSONObject().fluentPut("id", records.size() + 1).fluentPut("created", data.getLongValue("time"))
                .fluentPut("type", "Chat/" + kind).fluentPut("topic", session).fluentPut("data", data));
    }

    /** The session is over: it leaves its users' Sub. */
    public void over(String session) {
        sessions.removeIf(s -> session.equals(((JSONObject) s).getString("ref") + "/" + ((JSONObject) s).getIntValue("id")));
        // a blocking publish can't run on the client's own callback thread
        new Thread(() -> {
            try {
                publishSubs();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void publishSubs() throws MqttException {
        for (Object u : users) {
            int userId = ((JSONObject) u).getIntValue("UserId");
            Sub.Builder sub = Sub.newBuilder().setTime(System.currentTimeMillis());
            for (Object s : sessions) {
                JSONObject session = (JSONObject) s;
                List<Integer> members = session.getJSONArray("users").toJavaList(Integer.class);
                if (!members.contains(userId)) {
                    continue;
                }
                Sub.Session.Builder builder = Sub.Session.newBuilder().setRef(session.getString("ref"))
                        .setId(session.getIntValue("id")).setQuestion(session.getString("question"));
                for (Object m : users) {
                    JSONObject member = (JSONObject) m;
                    if (members.contains(member.getIntValue("UserId"))) {
                        builder.addUsers(Sub.User.newBuilder().setId(member.getIntValue("UserId"))
                                .setName(member.getString("Name")).setAvatar(member.getString("Avatar"))
                                .setAudience(member.getString("Audience")));
                    }
                }
                sub.addSessions(builder);
            }
            mqtt.publish("User/" + userId + "/Sub", sub.build().toByteArray(), 1, true);
        }
    }

    /** Qiniu's form upload: multipart fields token, key and file; answers the stored file's Url. */
    public void upload(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int header = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (header < 0 || name < 0) {
                continue;
            }
            String value = part.substring(header + 4, part.length() - 2);
            fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), value);
        }
        // Qiniu's server checks the token's signature and its policy's deadline and scope. This
        // stub only checks that it issued this exact token string, so a token whose deadline has
        // passed is still accepted.
        if (!uploadTokens.contains(fields.get("token"))) {
            send(exchange, 401, JSON.toJSONBytes(new JSONObject().fluentPut("error", "bad token")));
            return;
        }
        // Qiniu names a form upload that has no key field after the file's hash. In this stub the
        // key field must be present.
        String key = fields.get("key");
        Files.write(new File(uploads, key.replace('/', '_')).toPath(), fields.get("file").getBytes(StandardCharsets.ISO_8859_1));
        // With no returnBody in the policy, Qiniu's reply holds key and hash, where hash is the
        // stored file's content etag. Here the hash is the key string's hashCode, so different
        // files under one key get the same hash. Url is an extra field that Qiniu's reply does not
        // carry.
        send(exchange, 200, JSON.toJSONBytes(new JSONObject().fluentPut("key", key).fluentPut("hash", Integer.toHexString(key.hashCode()))
                .fluentPut("Url", url + "/files/" + key)));
    }
}
