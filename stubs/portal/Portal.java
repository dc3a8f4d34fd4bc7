/*
 * Stand-in for the app's server at https://portal.example (which can't be had here): a small
 * HTTPS server on 127.0.0.1:443 that answers the endpoints the app calls under /admin/json/,
 * computing each reply from data.json and from what earlier calls stored (kept in memory).
 * Run: java -cp <gson.jar> stubs/portal/Portal.java stubs/portal/data.json <keystore>
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Portal {
    static final String PASSWORD = "portal-stand-in";
    static JsonObject data;

    public static void main(String[] args) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8)).getAsJsonObject();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = Integer.parseInt(System.getProperty("portal.port", "443"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Portal::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("portal stand-in listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
            Object reply;
            synchronized (Portal.class) {
                reply = answer(name, params);
            }
            if (reply == null) {
                send(exchange, 404, "not found");
            } else {
                send(exchange, 200, reply instanceof String ? (String) reply : new Gson().toJson(reply));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
    }

    static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static void send(HttpExchange exchange, int status, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Object answer(String name, Map<String, String> p) {
        switch (name) {
            case "Login":
                return login(p.get("email"), p.get("password"));
            case "getprofile":
                return profile(p.get("studentid"));
            case "getconfiguration":
                return data.get("configuration");
            case "GetCourse": {
                JsonObject o = new JsonObject();
                o.add("Course", data.get("courses"));
                return o;
            }
            case "InsertAppUser":
                if (student("email", p.get("email")) != null) {
                    return result("Email id is already registered");
                }
                addStudent(p, p.get("password"));
                return result("success");
            case "sendrequesttoforgotpassword": {
                JsonObject o = new JsonObject();
                o.addProperty("forgotpasswordrequest", student("email", p.get("email")) != null
                        ? "success" : "Email id is not registered");
                return o;
            }
            case "studentemailexist":
                return result(student("email", p.get("email")) != null ? "exist" : "not exist");
            case "sociallogin": {
                JsonObject s = student("email", p.get("email"));
                JsonObject o = result("success");
                o.add("id", (s != null ? s : addStudent(p, "")).get("id"));
                return o;
            }
            default:
                return null;
        }
    }

    static JsonObject result(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("result", text);
        return o;
    }

    static JsonObject student(String key, String value) {
        for (JsonElement s : data.getAsJsonArray("students")) {
            JsonElement v = s.getAsJsonObject().get(key);
            if (v != null && value != null && v.getAsString().equalsIgnoreCase(value.trim())) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject addStudent(Map<String, String> p, String password) {
        JsonArray students = data.getAsJsonArray("students");
        JsonObject s = new JsonObject();
        s.addProperty("id", String.valueOf(students.size() + 1));
        s.addProperty("name", p.get("studentname"));
        s.addProperty("email", p.get("email").trim());
        s.addProperty("password", password);
        s.addProperty("mobileno", p.get("mobileno"));
        s.addProperty("course", p.get("course"));
        s.addProperty("gender", p.get("gender"));
        s.addProperty("profileimg", "");
        students.add(s);
        return s;
    }

    static JsonObject login(String email, String password) {
        JsonObject s = student("email", email);
        if (s == null || !s.get("password").getAsString().equals(password)) {
            return result("Invalid email or password");
        }
        JsonObject o = result("success");
        o.add("id", s.get("id"));
        return o;
    }

    /** The student's record with the portal's storage settings; nothing for an unknown id. */
    static JsonObject profile(String studentId) {
        JsonObject s = student("id", studentId);
        JsonObject o = new JsonObject();
        if (s != null) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("storage").entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, JsonElement> e : s.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }
}
