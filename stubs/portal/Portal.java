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
    /** The folder of the files served under /uploaded/. */
    static String files;
    /** The question each student reached in each test they have open: "student|test" to sequence. */
    static Map<String, String> progress = new HashMap<>();
    /** The answers and times of each paused test: "student|test" to what pausetest.php stored. */
    static Map<String, JsonObject> paused = new HashMap<>();
    /** The results each student submitted of each test, "student|test" to a count that erasing keeps. */
    static Map<String, Integer> attempts = new HashMap<>();
    /** The id of the latest result. */
    static int resultId;

    public static void main(String[] args) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8)).getAsJsonObject();
        files = Paths.get(args[0]).resolveSibling("uploaded").toString();
        data.add("testfeedback", new JsonArray());
        for (JsonElement result : data.getAsJsonArray("results")) {
            JsonObject r = result.getAsJsonObject();
            score(r);
            attempts.merge(r.get("studentid").getAsString() + "|" + r.get("testid").getAsString(), 1, Integer::sum);
            resultId++;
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
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), params);
            } else {
                parse(body, params);
            }
            if (path.startsWith("/uploaded/")) {
                java.nio.file.Path file = Paths.get(files, path.substring("/uploaded/".length()));
                if (!file.normalize().startsWith(Paths.get(files)) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "not found");
                } else {
                    byte[] bytes = Files.readAllBytes(file);
                    String fileType = Files.probeContentType(file);
                    exchange.getResponseHeaders().set("Content-Type", fileType == null ? "application/octet-stream" : fileType);
                    exchange.sendResponseHeaders(200, bytes.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes);
                    }
                }
                return;
            }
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

    /** The text parts of a multipart form (a file part's content is taken as text). */
    static void multipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + boundary)) {
            int blank = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (blank < 0 || name < 0 || name > blank) {
                continue;
            }
            String value = part.substring(blank + 4);
            params.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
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

    static Object answer(String name, Map<String, String> p) throws Exception {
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
                return open(p.get("studentid"), test(p.get("testid"))) ? questions(test(p.get("testid"))) : new JsonObject();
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
            case "gettestreportbypaging":
                return object("report", reports(p.get("studentid"), p.get("offset"), p.get("filter"), PAGE));
            case "getmidtestlistpaging":
                return object("missedtest", missed(p.get("studentid"), p.get("offset")));
            case "gettestanalyses":
                return analysis(p.get("studentid"), p.get("testid"));
            case "getquestionanswerreportpaging":
                return object("getquestionanswer", answers(p.get("studentid"), p.get("testid")));
            case "getpercentile":
                return object("percentile", percentiles(p.get("testid")));
            case "gettimetakeninsubject":
                return object("timetakeninsubject", breakdown(p.get("studentid"), p.get("testid"), "section"));
            case "getdifficultylevelreport":
                return object("getdifficultylevel", breakdown(p.get("studentid"), p.get("testid"), "level"));
            case "gettimetakenintopic":
                return object("timetakenintopic", breakdown(p.get("studentid"), p.get("testid"), "topic"));
            case "getstudentcomparereport": {
                JsonObject mine = latest(p.get("studentid"), p.get("testid"));
                return object("studentcomparereport", mine == null ? new JsonArray() : compared(mine));
            }
            case "getstudentbytopper": {
                List<JsonObject> ranking = ranking(p.get("testid"));
                return object("gettopper", ranking.isEmpty() ? new JsonArray() : compared(ranking.get(0)));
            }
            case "getquestionsolutionreport": {
                JsonArray rows = new JsonArray();
                JsonObject result = latest(p.get("studentid"), p.get("testid"));
                for (JsonObject m : result == null ? new ArrayList<JsonObject>() : marked(result, test(p.get("testid")))) {
                    JsonObject q = m.getAsJsonObject("question"), row = new JsonObject();
                    row.add("questionid", q.get("questionid"));
                    row.addProperty("youranswer", answerText(q, m.get("answer").getAsString()));
                    row.addProperty("answer", answerText(q, q.get("answer").getAsString()));
                    row.addProperty("solution", text(q, "solution"));
                    rows.add(row);
                }
                return object("getsolutionreport", rows);
            }
            case "getquestionsfortest": {
                JsonArray ids = new JsonArray();
                for (JsonElement q : test(p.get("testid")).getAsJsonArray("questions")) {
                    ids.add(object("questionid", q.getAsJsonObject().get("questionid")));
                }
                return object("questiondata", ids);
            }
            case "getquestiondata": {
                JsonObject q = question(p.get("questionid")), o = new JsonObject();
                for (String key : new String[]{"questionid", "question", "typeofquestionid", "matrixanswerid"}) {
                    o.add(key, q.get(key));
                }
                JsonArray rows = new JsonArray();
                rows.add(o);
                return object("questiondata", rows);
            }
            case "getmatrixdata": {
                JsonArray choices = new JsonArray();
                for (JsonObject o : matrixOptions(p.get("matrixanswerid"))) {
                    for (int i = 1; o.has("choice" + i); i++) {
                        choices.add(object("choice", o.get("choice" + i)));
                    }
                }
                return object("matrixanswerdata", choices);
            }
            case "getmatrixanswerformatrixquestion": {
                JsonArray pairs = new JsonArray();
                for (String pair : question(p.get("questionid")).get("answer").getAsString().split(",")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("row", pair.split("-")[0]);
                    o.addProperty("column", pair.split("-")[1]);
                    pairs.add(o);
                }
                return object("matrixanswer", pairs);
            }
            case "gettestcertificate":
                return certificate(p.get("studentid"), p.get("testid"));
            case "getpractisereport":
            case "getexaminationreport": {
                JsonArray rows = new JsonArray();
                for (JsonElement row : reports(p.get("studentid"), null, null, Integer.MAX_VALUE)) {
                    if (test(row.getAsJsonObject().get("testid").getAsString()).get("testtype").getAsString().equals(name.equals("getpractisereport") ? "1" : "2")) {
                        rows.add(row);
                    }
                }
                return object("report", rows);
            }
            case "getmissedtestsolution": {
                JsonArray solutions = new JsonArray();
                for (JsonElement e : test(p.get("testid")).getAsJsonArray("questions")) {
                    JsonObject q = e.getAsJsonObject(), o = new JsonObject();
                    o.add("question", q.get("question"));
                    o.addProperty("answer", answerText(q, q.get("answer").getAsString()));
                    o.addProperty("solution", text(q, "solution"));
                    solutions.add(o);
                }
                return object("missedtestsolution", solutions);
            }
            case "getdocument":
                return object("document", forCourse("documents", p.get("studentid")));
            case "getvideo":
                return object("video", forCourse("videos", p.get("studentid")));
            case "getnews":
                return object("news", forCourse("news", p.get("studentid")));
            case "getadmin":
                return object("admin", data.get("admins"));
            case "getmail": {
                JsonArray mails = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("mails")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("studentid").getAsString().equals(p.get("studentid"))) {
                        JsonObject row = m.deepCopy();
                        row.add("name", m.get("from").getAsString().equals("admin")
                                ? find("admins", "id", m.get("adminid").getAsString()).get("name") : student("id", p.get("studentid")).get("name"));
                        mails.add(row);
                    }
                }
                return object("mail", mails);
            }
            case "insertmail": {
                JsonObject mail = record(p, "studentid", "adminid", "subject");
                mail.addProperty("id", String.valueOf(data.getAsJsonArray("mails").size() + 1));
                mail.addProperty("from", "student");
                mail.addProperty("description", p.get("message"));
                mail.addProperty("date", LocalDate.now().toString());
                data.getAsJsonArray("mails").add(mail);
                return result("success");
            }
            case "getlanguegeforbookmark": {
                JsonArray languages = new JsonArray();
                for (JsonObject q : bookmarked(p.get("studentid"), null)) {
                    JsonObject language = find("languages", "id", q.get("languageid").getAsString());
                    if (!languages.contains(language)) {
                        languages.add(language);
                    }
                }
                return object("bookmarklanguege", languages);
            }
            case "getbookmark": {
                JsonArray questions = new JsonArray();
                for (JsonObject q : bookmarked(p.get("studentid"), p.get("languageid"))) {
                    JsonObject row = new JsonObject();
                    row.add("questionid", q.get("questionid"));
                    row.add("question", q.get("question"));
                    row.addProperty("answer", answerText(q, q.get("answer").getAsString()));
                    questions.add(row);
                }
                return object("bookmarkquestion", questions);
            }
            case "insertbookmarkquestion":
                data.getAsJsonArray("bookmarks").add(record(p, "studentid", "questionid"));
                return result("success");
            case "unbookmarkquestion":
                return result(data.getAsJsonArray("bookmarks").remove(record(p, "studentid", "questionid")) ? "success" : "Not bookmarked");
            case "getpackages": {
                JsonArray packages = new JsonArray();
                for (JsonElement e : forCourse("packages", p.get("studentid"))) {
                    JsonObject pack = e.getAsJsonObject().deepCopy();
                    int practice = 0, examination = 0;
                    for (JsonElement id : pack.getAsJsonArray("tests")) {
                        practice += test(id.getAsString()).get("testtype").getAsString().equals("1") ? 1 : 0;
                        examination += test(id.getAsString()).get("testtype").getAsString().equals("2") ? 1 : 0;
                    }
                    pack.addProperty("startdate", LocalDate.now().plusDays(pack.get("startdays").getAsInt()).toString());
                    pack.addProperty("enddate", LocalDate.now().plusDays(pack.get("enddays").getAsInt()).toString());
                    pack.add("courseid", pack.get("course"));
                    pack.addProperty("testid", String.join(",", new Gson().fromJson(pack.get("tests"), String[].class)));
                    pack.addProperty("totalpractice", String.valueOf(practice));
                    pack.addProperty("totalexamination", String.valueOf(examination));
                    pack.remove("tests");
                    packages.add(pack);
                }
                return object("packages", packages);
            }
            case "getpackagedetails": {
                JsonArray tests = new JsonArray();
                for (JsonElement id : find("packages", "packageid", p.get("packageid")).getAsJsonArray("tests")) {
                    JsonObject test = test(id.getAsString()), row = new JsonObject();
                    for (String key : new String[]{"testname", "testtype", "totalquestions", "duration"}) {
                        row.add(key, test.get(key));
                    }
                    tests.add(row);
                }
                return object("packagedetail", tests);
            }
            case "getpaymentgateway": {
                JsonObject o = data.getAsJsonObject("paymentgateway").deepCopy();
                o.addProperty("result", "success");
                return o;
            }
            case "couponverification": {
                JsonObject coupon = find("coupons", "code", p.get("vouchercode"));
                if (coupon == null) {
                    return result("Invalid coupon code");
                }
                double cost = find("packages", "packageid", p.get("packageid")).get("packagecost").getAsDouble();
                double discount = Math.min(cost, coupon.get("discount").getAsDouble());
                JsonObject o = result("success");
                o.addProperty("discountamount", number(discount));
                o.addProperty("netcost", number(cost - discount));
                return o;
            }
            case "generateChecksum": {
                JsonObject o = new JsonObject();
                o.addProperty("CHECKSUMHASH", checksum(p));
                o.addProperty("ORDER_ID", p.get("ORDER_ID"));
                return o;
            }
            case "charge": {
                boolean paid = p.getOrDefault("source", "").startsWith("tok_paid_");
                JsonObject o = result(paid ? "Success" : "Failed");
                o.addProperty("status", paid ? "succeeded" : "failed");
                o.addProperty("balance_transaction", paid ? "txn_" + p.get("source").substring("tok_paid_".length(), 17) : "");
                o.addProperty("message", paid ? "Payment complete." : "Your card was declined.");
                return o;
            }
            case "sendpaymentmail": {
                boolean paid = "01".equals(p.get("status")) || "1".equals(p.get("status"));
                JsonObject payment = record(p, "studentid", "packageid", "orderid", "amount", "vouchercode", "discountamount");
                payment.addProperty("status", paid ? "paid" : "failed");
                data.getAsJsonArray("payments").add(payment);
                return result(paid ? "Payment successful. The test series is yours." : "Payment failed.");
            }
            case "UpdateGCM": {
                JsonObject s = student("id", p.get("studentid"));
                if (s == null) {
                    return result("No such student");
                }
                s.addProperty("gcmid", p.get("gcmid"));
                return result("success");
            }
            case "awssetting": {
                JsonObject o = new JsonObject();
                o.add("data", data.getAsJsonObject("storage").get("allows3"));
                return o;
            }
            case "getbanner": {
                JsonObject o = result(data.getAsJsonArray("banners").size() > 0 ? "success" : "No banner found");
                o.add("data", data.get("banners"));
                return o;
            }
            case "updatepassword": {
                JsonObject s = student("id", p.get("studentid"));
                if (s == null || !s.get("password").getAsString().equals(p.get("oldpassword"))) {
                    return result("Current password is wrong");
                }
                s.addProperty("password", p.get("newpassword"));
                return result("success");
            }
            case "updatecourse":
                student("id", p.get("studentid")).addProperty("course", p.get("course"));
                return result("success");
            case "updatestudentprofile": {
                JsonObject s = student("id", p.get("studentid"));
                s.addProperty("name", p.get("studentname"));
                s.addProperty("mobileno", p.get("mobileno"));
                s.addProperty("gender", p.get("gender"));
                return result("success");
            }
            case "insertfeedback":
                data.getAsJsonArray("feedback").add(record(p, "studentid", "feedback"));
                return result("success");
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

    /** The items of the list meant for one of the student's courses. */
    static JsonArray forCourse(String list, String studentId) {
        JsonArray found = new JsonArray();
        JsonObject s = student("id", studentId);
        List<String> courses = s == null ? new ArrayList<>() : java.util.Arrays.asList(text(s, "course").split(","));
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (courses.contains(e.getAsJsonObject().get("course").getAsString())) {
                found.add(e);
            }
        }
        return found;
    }

    /** A SHA-256 of the order's fields in name order, as a payment gateway checks them. */
    static String checksum(Map<String, String> p) throws Exception {
        StringBuilder fields = new StringBuilder();
        for (String key : new java.util.TreeSet<>(p.keySet())) {
            fields.append(key).append('=').append(p.get(key)).append('|');
        }
        byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest(fields.toString().getBytes(StandardCharsets.UTF_8));
        return java.util.Base64.getEncoder().encodeToString(hash);
    }

    /** The questions the student bookmarked, in the language given (any when null). */
    static List<JsonObject> bookmarked(String studentId, String languageId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement b : data.getAsJsonArray("bookmarks")) {
            JsonObject q = question(b.getAsJsonObject().get("questionid").getAsString());
            if (b.getAsJsonObject().get("studentid").getAsString().equals(studentId)
                    && (languageId == null || q.get("languageid").getAsString().equals(languageId))) {
                found.add(q);
            }
        }
        return found;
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
     * Whether the student may take the test: one in a package needs a paid purchase of that
     * package, any other is open to the students of its course.
     */
    static boolean open(String studentId, JsonObject test) {
        boolean packaged = false;
        for (JsonElement e : data.getAsJsonArray("packages")) {
            if (e.getAsJsonObject().getAsJsonArray("tests").contains(test.get("id"))) {
                packaged = true;
                for (JsonElement payment : data.getAsJsonArray("payments")) {
                    JsonObject pay = payment.getAsJsonObject();
                    if (pay.get("studentid").getAsString().equals(studentId) && pay.get("status").getAsString().equals("paid")
                            && pay.get("packageid").getAsString().equals(e.getAsJsonObject().get("packageid").getAsString())) {
                        return true;
                    }
                }
            }
        }
        JsonObject s = student("id", studentId);
        return !packaged && s != null && java.util.Arrays.asList(text(s, "course").split(",")).contains(test.get("course").getAsString());
    }

    /**
     * A page of the tests open to the student, of the type (any when null) whose names hold the
     * filter, with the student's own state.
     */
    static JsonArray tests(String studentId, String offset, String filter, String type, int size) {
        JsonArray page = new JsonArray();
        int skip = offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
        for (JsonElement e : data.getAsJsonArray("tests")) {
            JsonObject test = test(e.getAsJsonObject().get("id").getAsString());
            if (filter != null && !test.get("testname").getAsString().toLowerCase().contains(filter.toLowerCase())
                    || type != null && !test.get("testtype").getAsString().equals(type) || !open(studentId, test)) {
                continue;
            }
            if (skip-- > 0 || page.size() == size) {
                continue;
            }
            String id = test.get("id").getAsString();
            int done = results(studentId, id).size();
            int count = attempts.getOrDefault(studentId + "|" + id, 0);
            test.addProperty("testcount", text(test, "TotalAttempt").isEmpty() || count == 0 ? "" : String.valueOf(count));
            test.addProperty("compeletetestid", done > 0 ? id : "");
            test.addProperty("incompeletetestid", progress.containsKey(studentId + "|" + id) ? id : "");
            test.addProperty("missedtest", test.get("testtype").getAsString().equals("2") && done == 0 && ended(test) ? "1" : "");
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

    /**
     * The questions without their answers and solutions, in the order given, options unshuffled;
     * each question once in each language of the test that it has a text in.
     */
    static JsonObject questions(JsonObject test) {
        JsonArray questions = new JsonArray();
        StringBuilder order = new StringBuilder(), options = new StringBuilder();
        int index = 0;
        for (JsonElement e : test.getAsJsonArray("questions")) {
            order.append(index > 0 ? "," : "").append(index++);
            for (String language : test.get("MultipleLanguage").getAsString().split(",")) {
                JsonObject q = withBlanks(e.getAsJsonObject(), "option");
                JsonObject translations = q.has("translations") ? q.getAsJsonObject("translations") : new JsonObject();
                if (translations.has(language)) {
                    for (Map.Entry<String, JsonElement> text : translations.getAsJsonObject(language).entrySet()) {
                        q.add(text.getKey(), text.getValue());
                    }
                    q.addProperty("languageid", language);
                } else if (!q.get("languageid").getAsString().equals(language)) {
                    continue;
                }
                q.remove("answer");
                q.remove("solution");
                q.remove("translations");
                questions.add(q);
            }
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
        Map<String, Integer> count = new HashMap<>();
        double marks = 0;
        for (JsonObject m : marked(result, test)) {
            count.merge(m.get("status").getAsString(), 1, Integer::sum);
            marks += m.get("marks").getAsDouble();
        }
        result.addProperty("right", count.getOrDefault("right", 0));
        result.addProperty("wrong", count.getOrDefault("wrong", 0));
        result.addProperty("left", count.getOrDefault("left", 0));
        result.addProperty("marks", number(marks));
        result.addProperty("totalmarks", test.get("totalmarks").getAsString());
        result.addProperty("percentage", number(marks * 100 / test.get("totalmarks").getAsDouble()));
        if (!result.has("date")) {
            result.addProperty("date", LocalDate.now().toString());
        }
    }

    /** Each student's latest result for the test, best marks first. */
    static List<JsonObject> ranking(String testId) {
        Map<String, JsonObject> latest = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray("results")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("testid").getAsString().equals(testId)) {
                latest.put(r.get("studentid").getAsString(), r);
            }
        }
        List<JsonObject> ranked = new ArrayList<>(latest.values());
        ranked.sort((a, b) -> Double.compare(b.get("marks").getAsDouble(), a.get("marks").getAsDouble()));
        return ranked;
    }

    static JsonObject latest(String studentId, String testId) {
        List<JsonObject> done = results(studentId, testId);
        return done.isEmpty() ? null : done.get(done.size() - 1);
    }

    static JsonObject withReportFlags(JsonObject row, JsonObject test) {
        for (Map.Entry<String, JsonElement> e : test.getAsJsonObject("reports").entrySet()) {
            row.add(e.getKey(), e.getValue());
        }
        return row;
    }

    /** A page of the tests the student completed, each with its latest result. */
    static JsonArray reports(String studentId, String offset, String filter, int size) {
        JsonArray page = new JsonArray();
        int skip = offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
        for (JsonElement e : data.getAsJsonArray("tests")) {
            JsonObject test = test(e.getAsJsonObject().get("id").getAsString());
            JsonObject result = latest(studentId, test.get("id").getAsString());
            if (result == null || filter != null && !test.get("testname").getAsString().toLowerCase().contains(filter.toLowerCase())
                    || skip-- > 0 || page.size() == size) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("id", result.get("id"));
            row.add("testid", test.get("id"));
            row.add("testname", test.get("testname"));
            row.add("marks", result.get("marks"));
            row.add("totalmarks", result.get("totalmarks"));
            row.add("percentage", result.get("percentage"));
            page.add(withReportFlags(row, test));
        }
        return page;
    }

    /** A page of the scheduled tests whose end passed with no result of the student's. */
    static JsonArray missed(String studentId, String offset) {
        JsonArray page = new JsonArray();
        int skip = offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
        for (JsonElement e : tests(studentId, null, null, "2", Integer.MAX_VALUE)) {
            JsonObject test = e.getAsJsonObject();
            if (test.get("missedtest").getAsString().isEmpty() || skip-- > 0 || page.size() == PAGE) {
                continue;
            }
            JsonObject row = new JsonObject(), flags = new JsonObject();
            row.add("testid", test.get("id"));
            row.add("testname", test.get("testname"));
            row.add("enddate", test.get("enddate"));
            for (String kind : data.getAsJsonObject("testdefaults").getAsJsonObject("reports").keySet()) {
                flags.addProperty(kind, kind.equals("solution") ? "1" : "0");
            }
            page.add(withReportFlags(row, object("reports", flags)));
        }
        return page;
    }

    /** A result in the figures the comparison shows, with its student's name. */
    static JsonArray compared(JsonObject result) {
        JsonObject o = new JsonObject();
        o.add("name", student("id", result.get("studentid").getAsString()).get("name"));
        for (String key : new String[]{"marks", "percentage", "right", "wrong", "left", "timetaken"}) {
            o.addProperty(key, result.get(key).getAsString());
        }
        JsonArray rows = new JsonArray();
        rows.add(o);
        return rows;
    }

    /** The certificate of the student's latest result, issued when it reaches the pass percentage. */
    static JsonObject certificate(String studentId, String testId) {
        JsonObject result = latest(studentId, testId), test = test(testId);
        if (result == null) {
            return result("No certificate: the test is not taken");
        }
        if (result.get("percentage").getAsDouble() < test.get("passpercentage").getAsDouble()) {
            return result("No certificate: the test is not passed");
        }
        JsonObject o = result("success");
        o.addProperty("certificateno", "PS-" + testId + "-" + studentId + "-" + result.get("id").getAsString());
        o.add("name", student("id", studentId).get("name"));
        o.add("testname", test.get("testname"));
        o.add("percentage", result.get("percentage"));
        o.add("date", result.get("date"));
        return o;
    }

    static long seconds(String time) {
        String[] parts = time.isEmpty() ? new String[]{"0"} : time.split(":");
        long total = 0;
        for (String part : parts) {
            total = total * 60 + Long.parseLong(part.trim());
        }
        return total;
    }

    static String clock(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * The student's latest answer to each question of the test: its status (right, wrong or left),
     * the marks it earned and the time it took.
     */
    static List<JsonObject> marked(JsonObject result, JsonObject test) {
        Map<String, JsonObject> given = new HashMap<>();
        for (JsonElement a : result.getAsJsonArray("answers")) {
            given.put(a.getAsJsonObject().get("id").getAsString(), a.getAsJsonObject());
        }
        List<JsonObject> marked = new ArrayList<>();
        for (JsonElement e : test.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject(), a = given.get(q.get("questionid").getAsString());
            String type = q.get("typeofquestionid").getAsString();
            String answer = a == null ? "" : a.get("answer").getAsString();
            JsonObject m = new JsonObject();
            m.add("question", q);
            m.addProperty("answer", answer);
            m.addProperty("time", a == null || !a.has("takentime") ? 0 : seconds(a.get("takentime").getAsString()));
            if (normal(answer, type).isEmpty()) {
                m.addProperty("status", "left");
                m.addProperty("marks", 0);
            } else if (normal(answer, type).equals(normal(q.get("answer").getAsString(), type))) {
                m.addProperty("status", "right");
                m.add("marks", q.get("rightmarks"));
            } else {
                m.addProperty("status", "wrong");
                m.addProperty("marks", -q.get("wrongmarks").getAsDouble());
            }
            marked.add(m);
        }
        return marked;
    }

    static JsonObject analysis(String studentId, String testId) {
        JsonObject result = latest(studentId, testId), test = test(testId), o = new JsonObject();
        if (result == null) {
            return o;
        }
        List<JsonObject> ranking = ranking(testId);
        double marks = result.get("marks").getAsDouble();
        int better = 0, below = 0;
        for (JsonObject r : ranking) {
            better += r.get("marks").getAsDouble() > marks ? 1 : 0;
            below += r.get("marks").getAsDouble() < marks ? 1 : 0;
        }
        double rightmarks = 0, negativemarks = 0, leftmarks = 0;
        long productive = 0, unproductive = 0, idle = 0;
        for (JsonObject m : marked(result, test)) {
            String status = m.get("status").getAsString();
            double worth = m.getAsJsonObject("question").get("rightmarks").getAsDouble();
            long time = m.get("time").getAsLong();
            if (status.equals("right")) {
                rightmarks += worth;
                productive += time;
            } else if (status.equals("wrong")) {
                negativemarks -= m.get("marks").getAsDouble();
                unproductive += time;
            } else {
                leftmarks += worth;
                idle += time;
            }
        }
        o.addProperty("totalstudent", String.valueOf(ranking.size()));
        o.add("totalmarks", result.get("marks"));
        o.add("duration", test.get("duration"));
        o.add("totalquestion", test.get("totalquestions"));
        o.add("percentage", result.get("percentage"));
        o.addProperty("rank", String.valueOf(better + 1));
        o.add("maximummarks", test.get("totalmarks"));
        o.addProperty("correctquestions", result.get("right").getAsString());
        o.addProperty("rightmarks", number(rightmarks));
        o.addProperty("incorrectquestions", result.get("wrong").getAsString());
        o.addProperty("negativemarks", number(negativemarks));
        o.addProperty("leftquestions", result.get("left").getAsString());
        o.addProperty("leftmarks", number(leftmarks));
        o.add("timetaken", result.get("timetaken"));
        o.addProperty("totalattempted", String.valueOf(result.get("right").getAsInt() + result.get("wrong").getAsInt()));
        o.addProperty("productivetime", clock(productive));
        o.addProperty("unproductivetime", clock(unproductive));
        o.addProperty("idletime", clock(idle));
        o.addProperty("percentile", number(below * 100.0 / ranking.size()));
        return o;
    }

    /** The right-hand choices of a matrix question, by its matrixanswerid, from every test. */
    static List<JsonObject> matrixOptions(String matrixanswerid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement t : data.getAsJsonArray("tests")) {
            for (JsonElement o : t.getAsJsonObject().has("matrixoptions") ? t.getAsJsonObject().getAsJsonArray("matrixoptions") : new JsonArray()) {
                if (o.getAsJsonObject().get("matrixanswerid").getAsString().equals(matrixanswerid)) {
                    found.add(o.getAsJsonObject());
                }
            }
        }
        return found;
    }

    /** The answer as the student reads it: option texts for choice questions, pairs for a matrix. */
    static String answerText(JsonObject q, String answer) {
        List<String> parts = new ArrayList<>();
        for (String part : answer.split(",")) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }
            switch (q.get("typeofquestionid").getAsString()) {
                case "1":
                case "2":
                    parts.add(text(q, "option" + part));
                    break;
                case "5":
                case "6":
                    String[] pair = part.split("-");
                    List<JsonObject> options = matrixOptions(q.get("matrixanswerid").getAsString());
                    JsonObject choices = options.isEmpty() ? null : options.get(options.size() - 1);
                    parts.add(text(q, "option" + pair[0]) + " - " + (choices == null ? pair[1] : text(choices, "choice" + pair[1])));
                    break;
                default:
                    parts.add(part);
            }
        }
        return String.join(", ", parts);
    }

    static JsonArray answers(String studentId, String testId) {
        JsonArray rows = new JsonArray();
        JsonObject result = latest(studentId, testId);
        if (result == null) {
            return rows;
        }
        for (JsonObject m : marked(result, test(testId))) {
            JsonObject q = m.getAsJsonObject("question"), row = new JsonObject();
            row.add("questionid", q.get("questionid"));
            row.add("question", q.get("question"));
            row.addProperty("youranswer", answerText(q, m.get("answer").getAsString()));
            row.addProperty("rightanswer", answerText(q, q.get("answer").getAsString()));
            row.add("status", m.get("status"));
            row.addProperty("takentime", clock(m.get("time").getAsLong()));
            rows.add(row);
        }
        return rows;
    }

    static JsonArray percentiles(String testId) {
        List<JsonObject> ranking = ranking(testId);
        JsonArray rows = new JsonArray();
        for (int i = ranking.size() - 1; i >= 0; i--) {
            int below = 0;
            for (JsonObject r : ranking) {
                below += r.get("marks").getAsDouble() < ranking.get(i).get("marks").getAsDouble() ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("percentile", number(below * 100.0 / ranking.size()));
            rows.add(row);
        }
        return rows;
    }

    /** The student's latest result counted by section ("section"), difficulty ("level") or "topic". */
    static JsonArray breakdown(String studentId, String testId, String by) {
        JsonArray rows = new JsonArray();
        JsonObject result = latest(studentId, testId), test = test(testId);
        if (result == null) {
            return rows;
        }
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonObject m : marked(result, test)) {
            JsonObject q = m.getAsJsonObject("question");
            String name = text(q, by.equals("section") ? "subjectid" : by);
            if (by.equals("section")) {
                for (JsonElement section : test.getAsJsonArray("sections")) {
                    if (section.getAsJsonObject().get("id").getAsString().equals(name)) {
                        name = section.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
            JsonObject g = groups.computeIfAbsent(name, k -> {
                JsonObject row = new JsonObject();
                row.addProperty("name", k);
                for (String key : new String[]{"attempt", "leftquestion", "wrong", "rightmark", "wrongmark", "seconds"}) {
                    row.addProperty(key, 0);
                }
                return row;
            });
            String status = m.get("status").getAsString();
            g.addProperty(status.equals("left") ? "leftquestion" : "attempt", g.get(status.equals("left") ? "leftquestion" : "attempt").getAsInt() + 1);
            if (status.equals("wrong")) {
                g.addProperty("wrong", g.get("wrong").getAsInt() + 1);
                g.addProperty("wrongmark", g.get("wrongmark").getAsDouble() - m.get("marks").getAsDouble());
            } else if (status.equals("right")) {
                g.addProperty("rightmark", g.get("rightmark").getAsDouble() + m.get("marks").getAsDouble());
            }
            g.addProperty("seconds", g.get("seconds").getAsLong() + m.get("time").getAsLong());
        }
        for (JsonObject g : groups.values()) {
            JsonObject row = new JsonObject();
            row.add("name", g.get("name"));
            row.addProperty("attempt", g.get("attempt").getAsString());
            row.addProperty("leftquestion", g.get("leftquestion").getAsString());
            row.addProperty("wrong", g.get("wrong").getAsString());
            row.addProperty("rightmark", number(g.get("rightmark").getAsDouble()));
            row.addProperty("wrongmark", number(g.get("wrongmark").getAsDouble()));
            row.addProperty("totaltime", clock(g.get("seconds").getAsLong()));
            rows.add(row);
        }
        return rows;
    }

    static JsonObject submit(String studentId, String testId, JsonObject allanswer) {
        JsonObject result = new JsonObject();
        JsonArray results = data.getAsJsonArray("results");
        result.addProperty("id", String.valueOf(++resultId));
        result.addProperty("studentid", studentId);
        result.addProperty("testid", testId);
        result.add("answers", allanswer.get("allanswer"));
        result.add("timetaken", allanswer.get("timetaken"));
        score(result);
        attempts.merge(studentId + "|" + testId, 1, Integer::sum);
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
