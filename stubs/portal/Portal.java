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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Portal {
    static final String PASSWORD = "portal-stand-in";
    static final int PAGE = 5;
    static JsonObject data;
    /** The question each student reached in each test they have open: "student|test" to sequence. */
    static Map<String, String> progress = new HashMap<>();
    /** The answers and times of each paused test: "student|test" to what pausetest.php stored. */
    static Map<String, JsonObject> paused = new HashMap<>();

    public static void main(String[] args) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("testfeedback", new JsonArray());
        for (JsonElement result : data.getAsJsonArray("results")) {
            score(result.getAsJsonObject());
        }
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
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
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
            case "GetCourse":
                return object("Course", data.get("courses"));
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
            case "gettestusingtestcategory":
                return object("test", tests(p.get("studentid"), p.get("offset"), p.get("filter"), null, PAGE));
            case "getpractisetest":
                return object("test", tests(p.get("studentid"), null, null, "1", Integer.MAX_VALUE));
            case "getexaminationtest":
                return object("test", tests(p.get("studentid"), null, null, "2", Integer.MAX_VALUE));
            case "getprogresstest":
                return result(progress.containsKey(p.get("studentid") + "|" + p.get("testid")) ? "success" : "no progress");
            case "insertprogresstest":
                progress.put(p.get("studentid") + "|" + p.get("testid"), p.get("sequenceid"));
                return result("success");
            case "deleteprogresstest":
                return result(progress.remove(p.get("studentid") + "|" + p.get("testid")) != null ? "success" : "no progress");
            case "deletetestdata":
                results(p.get("studentid"), p.get("testid")).forEach(r -> data.getAsJsonArray("results").remove(r));
                progress.remove(p.get("studentid") + "|" + p.get("testid"));
                paused.remove(p.get("studentid") + "|" + p.get("testid"));
                return result("success");
            case "getinstruction": {
                JsonObject instruction = find("instructions", "id", p.get("instructionid"));
                return instruction == null ? new JsonObject() : object("getinstruction", instruction);
            }
            case "gettestlanguage":
                return object("testlanguages", languages(test(p.get("testid"))));
            case "getcompletetest":
                return result(results(p.get("studentid"), p.get("testid")).isEmpty() ? "fail" : "success");
            case "gettestsubjects":
                return object("testsubjects", test(p.get("testid")).get("sections"));
            case "gettestallquestion":
                return questions(test(p.get("testid")));
            case "getmatrixoption": {
                JsonArray options = new JsonArray();
                for (JsonElement o : test(p.get("testid")).getAsJsonArray("matrixoptions")) {
                    if (o.getAsJsonObject().get("matrixanswerid").getAsString().equals(p.get("matrixanswerid"))) {
                        options.add(withBlanks(o.getAsJsonObject(), "choice"));
                    }
                }
                return object("result", options);
            }
            case "getquestionexplanation": {
                JsonObject question = question(p.get("questionid"));
                if (question == null || !question.has("solution")) {
                    return new JsonObject();
                }
                JsonObject o = new JsonObject();
                o.add("answer", question.get("answer"));
                o.add("solution", question.get("solution"));
                return object("getquestionsolution", o);
            }
            case "pausetest": {
                if (!results(p.get("studentid"), p.get("testid")).isEmpty()) {
                    return result("This test is already submitted");
                }
                JsonObject saved = JsonParser.parseString(p.get("allanswer")).getAsJsonObject(), pause = new JsonObject();
                for (String key : new String[]{"testid", "reviewids", "reviewanswer", "skipids", "sequenceid", "remainingtime", "allanswer"}) {
                    pause.add(key, saved.get(key));
                }
                JsonArray qtime = new JsonArray();
                for (JsonElement t : saved.getAsJsonArray("questiontimes")) {
                    JsonObject time = new JsonObject();
                    time.add("id", t.getAsJsonObject().get("id"));
                    time.add("starttime", t.getAsJsonObject().get("t_starttime"));
                    time.add("endtime", t.getAsJsonObject().get("t_endtime"));
                    qtime.add(time);
                }
                pause.add("qtime", qtime);
                paused.put(p.get("studentid") + "|" + p.get("testid"), pause);
                return result("success");
            }
            case "getpausetest":
                return paused.getOrDefault(p.get("studentid") + "|" + p.get("testid"), new JsonObject());
            case "calculatetestresult":
                return submit(p.get("studentid"), p.get("testid"), JsonParser.parseString(p.get("allanswer")).getAsJsonObject());
            case "getsubmitpractisetestreport": {
                List<JsonObject> done = results(p.get("studentid"), p.get("testid"));
                if (done.isEmpty()) {
                    return new JsonObject();
                }
                JsonObject last = done.get(done.size() - 1), o = new JsonObject();
                o.add("id", last.get("id"));
                o.add("percentage", last.get("percentage"));
                return object("testfeedback", o);
            }
            case "getpracticepercentage":
                return object("practicepercentage", data.get("custommessages"));
            case "gettestfeedback": {
                int likes = 0, dislikes = 0;
                for (JsonElement f : data.getAsJsonArray("testfeedback")) {
                    if (f.getAsJsonObject().get("testid").getAsString().equals(p.get("testid"))) {
                        if (f.getAsJsonObject().get("feedback").getAsString().equals("1")) {
                            likes++;
                        } else {
                            dislikes++;
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("likes", String.valueOf(likes));
                o.addProperty("dislikes", String.valueOf(dislikes));
                return object("testfeedback", o);
            }
            case "inserttestfeedback": {
                JsonArray feedback = data.getAsJsonArray("testfeedback");
                for (int i = feedback.size() - 1; i >= 0; i--) {
                    JsonObject f = feedback.get(i).getAsJsonObject();
                    if (f.get("studentid").getAsString().equals(p.get("studentid")) && f.get("testid").getAsString().equals(p.get("testid"))) {
                        feedback.remove(i);
                    }
                }
                feedback.add(record(p, "studentid", "testid", "feedback"));
                return result("success");
            }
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

    static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static JsonObject record(Map<String, String> p, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.addProperty(key, p.get(key));
        }
        return o;
    }

    static JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** A test with the defaults filled in and its dates counted from today. */
    static JsonObject test(String id) {
        JsonObject test = data.getAsJsonObject("testdefaults").deepCopy();
        for (Map.Entry<String, JsonElement> e : find("tests", "id", id).entrySet()) {
            test.add(e.getKey(), e.getValue());
        }
        test.addProperty("startdate", LocalDate.now().plusDays(test.get("startdays").getAsInt()).toString());
        test.addProperty("enddate", LocalDate.now().plusDays(test.get("enddays").getAsInt()).toString());
        JsonArray questions = test.getAsJsonArray("questions");
        float marks = 0;
        for (JsonElement q : questions) {
            marks += q.getAsJsonObject().get("rightmarks").getAsFloat();
        }
        test.addProperty("totalquestions", String.valueOf(questions.size()));
        test.addProperty("totalmarks", number(marks));
        return test;
    }

    static String number(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static boolean ended(JsonObject test) {
        return LocalDateTime.parse(test.get("enddate").getAsString() + "T" + test.get("endtime").getAsString()).isBefore(LocalDateTime.now());
    }

    static List<JsonObject> results(String studentId, String testId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("results")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("studentid").getAsString().equals(studentId) && (testId == null || r.get("testid").getAsString().equals(testId))) {
                found.add(r);
            }
        }
        return found;
    }

    /**
     * A page of the student's tests of the type (any when null) whose names hold the filter, with
     * the student's own state.
     */
    static JsonArray tests(String studentId, String offset, String filter, String type, int size) {
        JsonArray page = new JsonArray();
        int skip = offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
        for (JsonElement e : data.getAsJsonArray("tests")) {
            JsonObject test = test(e.getAsJsonObject().get("id").getAsString());
            if (filter != null && !test.get("testname").getAsString().toLowerCase().contains(filter.toLowerCase())
                    || type != null && !test.get("testtype").getAsString().equals(type)) {
                continue;
            }
            if (skip-- > 0 || page.size() == size) {
                continue;
            }
            String id = test.get("id").getAsString();
            int attempts = results(studentId, id).size();
            test.addProperty("testcount", text(test, "TotalAttempt").isEmpty() ? "" : String.valueOf(attempts));
            test.addProperty("compeletetestid", attempts > 0 ? id : "");
            test.addProperty("incompeletetestid", progress.containsKey(studentId + "|" + id) ? id : "");
            test.addProperty("missedtest", test.get("testtype").getAsString().equals("2") && attempts == 0 && ended(test) ? "1" : "");
            test.remove("questions");
            test.remove("matrixoptions");
            test.remove("sections");
            page.add(test);
        }
        return page;
    }

    static JsonArray languages(JsonObject test) {
        JsonArray found = new JsonArray();
        for (String id : test.get("MultipleLanguage").getAsString().split(",")) {
            found.add(find("languages", "id", id));
        }
        return found;
    }

    static JsonObject question(String questionId) {
        for (JsonElement t : data.getAsJsonArray("tests")) {
            for (JsonElement q : t.getAsJsonObject().getAsJsonArray("questions")) {
                if (q.getAsJsonObject().get("questionid").getAsString().equals(questionId)) {
                    return q.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A copy with the twelve numbered fields that the app reads, empty where unset. */
    static JsonObject withBlanks(JsonObject o, String prefix) {
        JsonObject copy = o.deepCopy();
        for (int i = 1; i <= 12; i++) {
            if (!copy.has(prefix + i)) {
                copy.addProperty(prefix + i, "");
            }
        }
        return copy;
    }

    /** The questions without their answers and solutions, in the order given, options unshuffled. */
    static JsonObject questions(JsonObject test) {
        JsonArray questions = new JsonArray();
        StringBuilder order = new StringBuilder(), options = new StringBuilder();
        for (JsonElement e : test.getAsJsonArray("questions")) {
            JsonObject q = withBlanks(e.getAsJsonObject(), "option");
            q.remove("answer");
            q.remove("solution");
            order.append(order.length() > 0 ? "," : "").append(questions.size());
            questions.add(q);
        }
        for (int i = 1; i <= 12; i++) {
            options.append(i > 1 ? "," : "").append(i);
        }
        JsonObject o = object("result", questions);
        o.addProperty("randomQuestionIds", order.toString());
        o.addProperty("optionshuffles", options.toString());
        return o;
    }

    /** An answer in a form that compares equal to the right answer whatever its order or case. */
    static String normal(String answer, String type) {
        List<String> parts = new ArrayList<>();
        for (String part : answer.split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim().toLowerCase());
            }
        }
        if (!type.equals("4")) {
            Collections.sort(parts);
        }
        return String.join(",", parts);
    }

    /** Scores a result's answers against the right answers of its test. */
    static void score(JsonObject result) {
        JsonObject test = test(result.get("testid").getAsString());
        Map<String, String> given = new HashMap<>();
        for (JsonElement a : result.getAsJsonArray("answers")) {
            given.put(a.getAsJsonObject().get("id").getAsString(), a.getAsJsonObject().get("answer").getAsString());
        }
        int right = 0, wrong = 0, left = 0;
        double marks = 0;
        for (JsonElement e : test.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            String type = q.get("typeofquestionid").getAsString();
            String answer = normal(given.getOrDefault(q.get("questionid").getAsString(), ""), type);
            if (answer.isEmpty()) {
                left++;
            } else if (answer.equals(normal(q.get("answer").getAsString(), type))) {
                right++;
                marks += q.get("rightmarks").getAsDouble();
            } else {
                wrong++;
                marks -= q.get("wrongmarks").getAsDouble();
            }
        }
        result.addProperty("right", right);
        result.addProperty("wrong", wrong);
        result.addProperty("left", left);
        result.addProperty("marks", number(marks));
        result.addProperty("totalmarks", test.get("totalmarks").getAsString());
        result.addProperty("percentage", number(marks * 100 / test.get("totalmarks").getAsDouble()));
    }

    static JsonObject submit(String studentId, String testId, JsonObject allanswer) {
        JsonObject result = new JsonObject();
        JsonArray results = data.getAsJsonArray("results");
        result.addProperty("id", String.valueOf(results.size() + 1));
        result.addProperty("studentid", studentId);
        result.addProperty("testid", testId);
        result.add("answers", allanswer.get("allanswer"));
        result.add("timetaken", allanswer.get("timetaken"));
        score(result);
        results.add(result);
        paused.remove(studentId + "|" + testId);
        return result("success");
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
