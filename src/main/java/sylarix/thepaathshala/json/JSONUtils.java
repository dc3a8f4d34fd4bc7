/*
 * Turns JSON reply text from the portal's web service into Gson model objects, and for a few
 * endpoints also sends the request itself. Most parsers first look for a marker key in the raw
 * text. When the marker is absent they return an empty model or a zero-length array instead of
 * parsing. retrieveStream posts form bodies and returns the reply text, or "" on an I/O failure.
 * saveJsonData and readJsonData keep copies of some replies in app-private files named by Constant
 * keys, so several fetch methods can use the last saved reply when Global.ConnectionDetector
 * reports no internet.
 */
package sylarix.thepaathshala.json;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import sylarix.thepaathshala.utils.Constant;
import sylarix.thepaathshala.utils.Global;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Every field and method is static, so the class holds no per-instance state. All endpoint and
 * folder constants are built by concatenation from PORTAL_URL, so changing that one value moves
 * all of them.
 */
public class JSONUtils {
    /**
     * 180000 milliseconds is three minutes.
     */
    private static final int NET_READ_TIMEOUT_MILLIS = 180000;
    private static final int NET_CONNECT_TIMEOUT_MILLIS = 180000;
    public static final String PORTAL_URL = "https://portal.example/";
    /**
     * Each location constant ends with a slash, so a file name can be appended directly.
     */
    public static final String STUDENT_LOCATION = PORTAL_URL + "uploaded/studenprofile/";
    /**
     * Base for the PHP endpoints; the request methods below append a script name such as
     * "forgetpassword.php".
     */
    public static final String WEB_SERVICE = PORTAL_URL + "admin/json/";
    public static final String UPLOAD = PORTAL_URL + "uploaded/";
    public static final String VIDEO_LOCATION = UPLOAD + "video/";
    public static final String DOCUMENT_LOCATION = UPLOAD + "document/";
    /**
     * Unlike its sibling locations this one is not final, so it can be reassigned at runtime.
     */
    public static String BANNER_LOCATION = UPLOAD + "banner/";
    public static final String SYSTEM_LOCATION = UPLOAD + "systemconfig/";


    /**
     * Gson runs only when the raw text contains "result" anywhere, in a key or a value. Any other
     * reply, including "" from a failed request, yields a default LoginResponse. A null argument
     * throws NullPointerException from contains.
     */
    public static LoginResponse Login(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, LoginResponse.class);
        } else {
            return new LoginResponse();
        }
    }

    /**
     * Same marker check and fallback as Login.
     */
    public static LoginResponse Logout(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, LoginResponse.class);
        } else {
            return new LoginResponse();
        }
    }

    /**
     * Same marker check and fallback as Login.
     */
    public static LoginResponse LoginSocial(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, LoginResponse.class);
        } else {
            return new LoginResponse();
        }
    }

    /**
     * Same marker check and fallback as Login.
     */
    public static LoginResponse UpdateGCM(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, LoginResponse.class);
        } else {
            return new LoginResponse();
        }
    }

    /**
     * There is no marker check, so Gson's own behaviour applies. An empty string parses to null
     * and malformed JSON throws JsonSyntaxException to the caller.
     */
    public static ConfigurationResponse getConfiguration(String str) {
        return new Gson().fromJson(str, ConfigurationResponse.class);
    }

    public static RegisterResponse ForgetPassword(String str) {
        // The email is form-encoded. Every exception, whether network, parse or null, collapses
        // into an empty RegisterResponse.
        try {
            // URLEncoder escapes characters that would break the form body; for example a+b@host
            // becomes a%2Bb%40host.
            String data = "Email=" + URLEncoder.encode(str, "UTF-8");
            String mUrl = WEB_SERVICE + "forgetpassword.php";
            // retrieveStream returns "" on an IOException, so a network failure reaches the else
            // branch rather than the catch.
            String reply = retrieveStream(mUrl, data);
            if (reply.contains("result"))
                return new Gson().fromJson(reply, RegisterResponse.class);
            else
                return new RegisterResponse();
        } catch (Exception e) {
            return new RegisterResponse();
        }
    }

    /**
     * No marker check: an empty reply gives null and malformed JSON throws.
     */
    public static AwsResponse getAwsresponse(String str) {
        return new Gson().fromJson(str, AwsResponse.class);
    }

    /**
     * No marker check: an empty reply gives null and malformed JSON throws.
     */
    public static AwsLinkResponse getAwsLinkResponse(String str) {
        return new Gson().fromJson(str, AwsLinkResponse.class);
    }

    /**
     * Same "result" marker rule as the login parsers, producing an UpdateCourse.
     */
    public static UpdateCourse UpdateCourseResponse(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, UpdateCourse.class);
        } else {
            return new UpdateCourse();
        }
    }

    /**
     * Trimming happens before both the check and the parse, so surrounding whitespace or line
     * breaks in the reply do not matter.
     */
    public static RegisterResponse InsertMail(String str) {
        if (str.trim().contains("result")) {
            return new Gson().fromJson(str.trim(), RegisterResponse.class);
        } else {
            return new RegisterResponse();
        }
    }

    /**
     * Only null is guarded. An empty string still reaches Gson and comes back as null, not as a
     * new CertificateModel.
     */
    public static CertificateModel getCertificate(String str) {
        if (str != null)
            return new Gson().fromJson(str, CertificateModel.class);
        else
            return new CertificateModel();
    }

    /**
     * The full reply is cached under Constant.getQuestions before parsing, so the file is written
     * even if Gson then throws. getQuestions uses the same key, so each of the two methods
     * overwrites the other's copy.
     */
    public static QuestionsResponse getQuestions1(String str) {
        if (str.contains("result")) {
            saveJsonData(Global.mcontext, Constant.getQuestions, str);
            return new Gson().fromJson(str, QuestionsResponse.class);
        } else {
            return new QuestionsResponse();
        }
    }

    /**
     * The try block turns a null argument or malformed JSON into an empty RegisterResponse instead
     * of an exception, unlike InsertTestFeedback.
     */
    public static RegisterResponse InsertFeedback(String str) {
        try {
            if (str.trim().contains("result")) {
                return new Gson().fromJson(str.trim(), RegisterResponse.class);
            } else {
                return new RegisterResponse();
            }
        } catch (Exception e) {
            return new RegisterResponse();
        }
    }

    /**
     * Not wrapped in try, so null input or a parse error propagates to the caller.
     */
    public static RegisterResponse InsertTestFeedback(String str) {
        if (str.trim().contains("result")) {
            return new Gson().fromJson(str.trim(), RegisterResponse.class);
        } else {
            return new RegisterResponse();
        }
    }

    /**
     * Parses the wrapper type and returns only its testfeedback member.
     */
    public static TestFeedbackLikes getLikes(String str) {
        if (str.contains("testfeedback")) {
            return new Gson().fromJson(str, TestFeedbackLikeResponce.class).testfeedback;
        } else {
            return new TestFeedbackLikes();
        }
    }

    /**
     * Uses the same "testfeedback" marker as getLikes but unwraps a different response type.
     */
    public static TestAnalitycisDetail getTestAnalitycisDetail(String str) {
        if (str.contains("testfeedback")) {
            return new Gson().fromJson(str, TestAnalitycisResponse.class).testfeedback;
        } else {
            return new TestAnalitycisDetail();
        }
    }

    public static RegisterResponse InsertAppUser(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, RegisterResponse.class);
        } else {
            return new RegisterResponse();
        }
    }

    /**
     * The marker here is "forgotpasswordrequest", and the whole wrapper is returned.
     */
    public static ForgotPasswordRequest getForgetPassword(String str) {
        if (str.contains("forgotpasswordrequest")) {
            return new Gson().fromJson(str, ForgotPasswordRequest.class);
        } else {
            return new ForgotPasswordRequest();
        }
    }

    /**
     * The try block turns null input or a parse error into an empty RegisterResponse.
     */
    public static RegisterResponse Updatepassword(String str) {
        try {
            if (str.contains("result")) {
                return new Gson().fromJson(str, RegisterResponse.class);
            } else {
                return new RegisterResponse();
            }
        } catch (Exception e) {
            return new RegisterResponse();
        }
    }

    public static RegisterResponse SubmitTestAnswer(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, RegisterResponse.class);
        } else {
            return new RegisterResponse();
        }
    }

    /**
     * The check uses the raw string but Gson receives the trimmed one.
     */
    public static RegisterResponse getProgressTest(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str.trim(), RegisterResponse.class);
        } else {
            return new RegisterResponse();
        }
    }

    public static RegisterResponse getCompletetest(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, RegisterResponse.class);
        } else {
            return new RegisterResponse();
        }
    }

    /**
     * Parameters are concatenated into the form body as given; for example ids 12, 7 and 3 give
     * studentid=12&testid=7&sequenceid=3. Any exception, including one from Gson, returns an empty
     * RegisterResponse.
     */
    public static RegisterResponse insertProgressTest(String studentId, String testId, String seqid) {
        try {
            String data = "studentid=" + studentId + "&testid=" + testId + "&sequenceid=" + seqid;
            String mUrl = WEB_SERVICE + "insertprogresstest.php";
            String reply = retrieveStream(mUrl, data);
            if (reply.contains("result"))
                return new Gson().fromJson(reply, RegisterResponse.class);
            else
                return new RegisterResponse();
        } catch (Exception e) {
            return new RegisterResponse();
        }
    }

    /**
     * This one-argument overload only parses a reply; the two-argument overload below sends the
     * delete request itself.
     */
    public static RegisterResponse DeleteProgressTest(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, RegisterResponse.class);
        } else {
            return new RegisterResponse();
        }
    }

    /**
     * The whole answer payload goes in a single allanswer form field, exactly as passed in.
     */
    public static RegisterResponse SubmitPauseTestAnswer(String answers) {
        try {
            String data = "allanswer=" + answers;
            String mUrl = WEB_SERVICE + "pausetest.php";
            String reply = retrieveStream(mUrl, data);
            if (reply.contains("result"))
                return new Gson().fromJson(reply, RegisterResponse.class);
            else
                return new RegisterResponse();
        } catch (Exception e) {
            return new RegisterResponse();
        }
    }

    public static PauseTest getPauseTestAnswer(String str) {
        // Logs the entire reply at error level under the tag "pausetest" before it is checked.
        Log.e("pausetest", str);

        // The marker is the "allanswer" key that SubmitPauseTestAnswer also sends.
        if (str.contains("allanswer")) {
            return new Gson().fromJson(str, PauseTest.class);
        } else {
            return new PauseTest();
        }
    }

    /**
     * Online, the fetched reply is cached only when it contains "test", so an error reply never
     * replaces the last good copy. Offline, readJsonData gives "" when nothing was cached, and
     * that fails the check. Every exception, Gson errors included, is swallowed, and the method
     * falls through to a zero-length array.
     */
    public static ExamTestDetail[] getPracticeTest(String studentId) {
        String str = "";
        try {
            String data = "studentid=" + studentId;
            String mUrl = WEB_SERVICE + "getpractisetest.php";
            // Online: fetch and cache the response; offline: use the cached copy
            if (Global.ConnectionDetector.isInternetAvailble()) {
                str = retrieveStream(mUrl, data);
                if (str.contains("test")) {
                    saveJsonData(Global.mcontext, Constant.getPracticeTest, str);
                    return new Gson().fromJson(str, ExamTestResponse.class).test;
                }
            } else {
                str = readJsonData(Global.mcontext, Constant.getPracticeTest);
                if (str.contains("test")) {
                    return new Gson().fromJson(str, ExamTestResponse.class).test;
                }
            }
        } catch (Exception e) {
        }
        // Reached when the marker is missing on either path or when anything in the try threw.
        return new ExamTestDetail[0];
    }

    /**
     * The check is a substring match, so any reply containing "test" anywhere, such as the key
     * "testfeedback", passes and is handed to Gson.
     */
    public static ExamTestDetail[] getTest(String str) {
        if (str.contains("test")) {
            return new Gson().fromJson(str, ExamTestResponse.class).test;
        } else {
            return new ExamTestDetail[0];
        }
    }

    /**
     * Matches on "testsubjects" and returns the array held in that member.
     */
    public static TestSubjectCategory[] getTestSubjectCategory(String str) {
        if (str.contains("testsubjects")) {
            return new Gson().fromJson(str, TestsubjectResponce.class).testsubjects;
        } else {
            return new TestSubjectCategory[0];
        }
    }

    /**
     * Same online-fetch-and-cache, offline-read-cache flow as getPracticeTest, with its own
     * endpoint and the Constant.getExaminationTest cache file.
     */
    public static ExamTestDetail[] getExaminationTest(String studentId) {
        String str = "";
        try {
            String data = "studentid=" + studentId;
            String mUrl = WEB_SERVICE + "getexaminationtest.php";
            if (Global.ConnectionDetector.isInternetAvailble()) {
                str = retrieveStream(mUrl, data);
                if (str.contains("test")) {
                    saveJsonData(Global.mcontext, Constant.getExaminationTest, str);
                    return new Gson().fromJson(str, ExamTestResponse.class).test;
                }
            } else {
                str = readJsonData(Global.mcontext, Constant.getExaminationTest);
                if (str.contains("test")) {
                    return new Gson().fromJson(str, ExamTestResponse.class).test;
                }
            }
        } catch (Exception e) {
        }
        return new ExamTestDetail[0];
    }

    /**
     * The marker is case-sensitive: "Course" matches but "course" does not. A matching reply is
     * cached under Constant.GetCourse before parsing.
     */
    public static Course[] getCourse(String str) {
        if (str.contains("Course")) {
            saveJsonData(Global.mcontext, Constant.GetCourse, str);
            return new Gson().fromJson(str, CourseResponse.class).Course;
        } else {
            return new Course[0];
        }
    }

    /**
     * Matches on "practicepercentage" and returns that member's array.
     */
    public static CustomMassages[] getCustomMessage(String str) {
        if (str.contains("practicepercentage")) {
            return new Gson().fromJson(str, CustomMassageResponse.class).practicepercentage;
        } else {
            return new CustomMassages[0];
        }
    }

    /**
     * Posts the delete request and parses the reply. Both network failure ("") and exceptions end
     * in an empty RegisterResponse.
     */
    public static RegisterResponse DeleteProgressTest(String studentId, String testId) {
        try {
            String data = "studentid=" + studentId + "&testid=" + testId;
            String mUrl = WEB_SERVICE + "deleteprogresstest.php";
            String reply = retrieveStream(mUrl, data);
            if (reply.contains("result"))
                return new Gson().fromJson(reply, RegisterResponse.class);
            else
                return new RegisterResponse();
        } catch (Exception e) {
            return new RegisterResponse();
        }
    }

    /**
     * Capitalised "Subjects" marker, matching the member name read from SubjectsResponse.
     */
    public static Subjects[] getSubjects(String str) {
        if (str.contains("Subjects")) {
            return new Gson().fromJson(str, SubjectsResponse.class).Subjects;
        } else {
            return new Subjects[0];
        }
    }

    /**
     * Only null is guarded, so any other text, including "" or an error page, is written to the
     * Constant.getProfile cache before Gson parses it.
     */
    public static ProfileDetail getProfile(String str) {
        if (str != null) {
            saveJsonData(Global.mcontext, Constant.getProfile, str);
            return new Gson().fromJson(str, ProfileDetail.class);
        } else {
            return new ProfileDetail();
        }
    }

    /**
     * Matches on "document", which also matches any longer key that contains it.
     */
    public static DocumentDetail[] getDocumentDashboard(String str) {
        if (str.contains("document")) {
            return new Gson().fromJson(str, DocumentResponse.class).document;
        } else {
            return new DocumentDetail[0];
        }
    }

    /**
     * Matches on "video" and returns the video array.
     */
    public static VideoDetail[] getVideo(String str) {
        if (str.contains("video")) {
            return new Gson().fromJson(str, VideoResponse.class).video;
        } else {
            return new VideoDetail[0];
        }
    }

    /**
     * Matches on "admin" and returns the admin array.
     */
    public static Admin[] getAdmin(String str) {
        if (str.contains("admin")) {
            return new Gson().fromJson(str, AdminResponse.class).admin;
        } else {
            return new Admin[0];
        }
    }

    /**
     * The marker is "mail", and the array comes from the mail member of InboxResponse.
     */
    public static Inbox[] getInbox(String str) {
        if (str.contains("mail")) {
            return new Gson().fromJson(str, InboxResponse.class).mail;
        } else {
            return new Inbox[0];
        }
    }

    /**
     * Matches on "news" and returns that member's array.
     */
    public static News[] getNews(String str) {
        if (str.contains("news")) {
            return new Gson().fromJson(str, NewsResponse.class).news;
        } else {
            return new News[0];
        }
    }

    /**
     * Unlike getQuestions1, which returns the whole QuestionsResponse, this returns only its
     * result array. It caches under the same key.
     */
    public static Questions[] getQuestions(String str) {
        if (str.contains("result")) {
            saveJsonData(Global.mcontext, Constant.getQuestions, str);
            return new Gson().fromJson(str, QuestionsResponse.class).result;
        } else {
            return new Questions[0];
        }
    }

    /**
     * Also keyed on "result", so any reply that the question parsers accept also passes this
     * check.
     */
    public static MatrixOption[] getMatrixOption(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, MatrixOptionResponse.class).result;
        } else {
            return new MatrixOption[0];
        }
    }

    /**
     * Online replies containing "report" are cached under Constant.getExaminationReportDetail.
     * Offline, that copy is read back. Every failure gives a zero-length array.
     */
    public static ReportDetail[] getExaminationReportDetail(String studentId) {
        String str = "";
        try {
            String data = "studentid=" + studentId;
            String mUrl = WEB_SERVICE + "getexaminationreport.php";
            if (Global.ConnectionDetector.isInternetAvailble()) {
                str = retrieveStream(mUrl, data);
                if (str.contains("report")) {
                    saveJsonData(Global.mcontext, Constant.getExaminationReportDetail, str);
                    return new Gson().fromJson(str, ReportResponse.class).report;
                }
            } else {
                str = readJsonData(Global.mcontext, Constant.getExaminationReportDetail);
                if (str.contains("report")) {
                    return new Gson().fromJson(str, ReportResponse.class).report;
                }
            }
        } catch (Exception e) {
        }
        return new ReportDetail[0];
    }

    /**
     * Same flow as the examination report, with a separate endpoint and cache file, so the two
     * reports never overwrite each other.
     */
    public static ReportDetail[] getPractiseReportDetail(String studentId) {
        String str = "";
        try {
            String data = "studentid=" + studentId;
            String mUrl = WEB_SERVICE + "getpractisereport.php";
            if (Global.ConnectionDetector.isInternetAvailble()) {
                str = retrieveStream(mUrl, data);
                if (str.contains("report")) {
                    saveJsonData(Global.mcontext, Constant.getPractiseReportDetail, str);
                    return new Gson().fromJson(str, ReportResponse.class).report;
                }
            } else {
                str = readJsonData(Global.mcontext, Constant.getPractiseReportDetail);
                if (str.contains("report")) {
                    return new Gson().fromJson(str, ReportResponse.class).report;
                }
            }
        } catch (Exception e) {
        }
        return new ReportDetail[0];
    }

    /**
     * A matching reply is cached under Constant.getReportDetail before parsing; it is not read
     * back anywhere in this class.
     */
    public static ReportDetail[] getReportDetail(String str) {
        if (str.contains("report")) {
            saveJsonData(Global.mcontext, Constant.getReportDetail, str);
            return new Gson().fromJson(str, ReportResponse.class).report;
        } else {
            return new ReportDetail[0];
        }
    }

    /**
     * Matches on "missedtest", which also matches "missedtestsolution".
     */
    public static MissTestReportDetail[] getMissedTestReportDetail(String str) {
        if (str.contains("missedtest")) {
            return new Gson().fromJson(str, MissedTestReportResponse.class).missedtest;
        } else {
            return new MissTestReportDetail[0];
        }
    }

    /**
     * Matches on "percentile" and returns that member's array.
     */
    public static Percentiles[] getPercentiles(String str) {
        if (str.contains("percentile")) {
            return new Gson().fromJson(str, PercentilesResponse.class).percentile;
        } else {
            return new Percentiles[0];
        }
    }

    /**
     * Only null is guarded; an empty string reaches Gson and returns null.
     */
    public static ReportAnalysisDetail getTestAnalyses(String str) {
        if (str != null) {
            return new Gson().fromJson(str, ReportAnalysisDetail.class);
        } else {
            return new ReportAnalysisDetail();
        }
    }

    /**
     * Matches on "timetakeninsubject" and returns that member's array.
     */
    public static TimeTakenInSubjectDetail[] getTimeTakenInSubject(String str) {
        if (str.contains("timetakeninsubject")) {
            return new Gson().fromJson(str, TimeTakenInSubjectResponse.class).timetakeninsubject;
        } else {
            return new TimeTakenInSubjectDetail[0];
        }
    }

    /**
     * Matches on "timetakenintopic" and returns that member's array.
     */
    public static TimeTakenInTopicDetail[] getTimeTakenInTopic(String str) {
        if (str.contains("timetakenintopic")) {
            return new Gson().fromJson(str, TimeTakenInTopicResponse.class).timetakenintopic;
        } else {
            return new TimeTakenInTopicDetail[0];
        }
    }

    /**
     * Matches on "getdifficultylevel" and returns that member's array.
     */
    public static DifficultyLevelDetail[] getDifficultyLevelReport(String str) {
        if (str.contains("getdifficultylevel")) {
            return new Gson().fromJson(str, DifficultyLevelResponse.class).getdifficultylevel;
        } else {
            return new DifficultyLevelDetail[0];
        }
    }

    /**
     * Matches on "getquestionanswer" and returns that member's array.
     */
    public static ReportQuestionAnswersDetail[] getQuestionAnswerReport(String str) {
        if (str.contains("getquestionanswer")) {
            return new Gson().fromJson(str, ReportQuestionAnswerResponse.class).getquestionanswer;
        } else {
            return new ReportQuestionAnswersDetail[0];
        }
    }

    /**
     * Matches on "matrixanswer", which also matches "matrixanswerdata" used by getMatrixData.
     */
    public static Matrixanswers[] getmatrixanswers(String str) {
        if (str.contains("matrixanswer")) {
            return new Gson().fromJson(str, MatrixanswerResponse.class).matrixanswer;
        } else {
            return new Matrixanswers[0];
        }
    }

    /**
     * Matches on "testlanguages" and returns that member's array.
     */
    public static LanguagesDetail[] getTestLanguage(String str) {
        if (str.contains("testlanguages")) {
            return new Gson().fromJson(str, LanguagesResponse.class).testlanguages;
        } else {
            return new LanguagesDetail[0];
        }
    }

    /**
     * The marker spelling "bookmarklanguege" must match the reply key and the response member
     * exactly.
     */
    public static BookmarkLanguagesDetail[] getBookmarkLanguage(String str) {
        if (str.contains("bookmarklanguege")) {
            return new Gson().fromJson(str, BookmarkLanguagesResponse.class).bookmarklanguege;
        } else {
            return new BookmarkLanguagesDetail[0];
        }
    }

    /**
     * Returns the single getinstruction object from the wrapper, or a new empty one.
     */
    public static TestInstructionData getTestInstruction(String str) {
        if (str.contains("getinstruction")) {
            return new Gson().fromJson(str, TestInstructionResponce.class).getinstruction;
        } else {
            return new TestInstructionData();
        }
    }

    /**
     * Returns the single getquestionsolution object from the wrapper, or a new empty one.
     */
    public static QuestionExplanationData getQuestionExplanation(String str) {
        if (str.contains("getquestionsolution")) {
            return new Gson().fromJson(str, QuestionExplanationResponce.class).getquestionsolution;
        } else {
            return new QuestionExplanationData();
        }
    }

    /**
     * Matches on "getsolutionreport" and returns that member's array.
     */
    public static TestSolutionReportDetail[] getSolutionReport(String str) {
        if (str.contains("getsolutionreport")) {
            return new Gson().fromJson(str, TestSolutionResponse.class).getsolutionreport;
        } else {
            return new TestSolutionReportDetail[0];
        }
    }

    /**
     * Same "result" rule as the other write-style replies, producing a RegisterResponse.
     */
    public static RegisterResponse unBookmarkQuestion(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, RegisterResponse.class);
        } else {
            return new RegisterResponse();
        }
    }

    /**
     * Same "result" rule, but parses into BookmarkResponse.
     */
    public static BookmarkResponse bookmarkQuestion(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, BookmarkResponse.class);
        } else {
            return new BookmarkResponse();
        }
    }

    /**
     * The fallback is whatever a new BookMarkQuestionResponce holds in bookmarkquestion, not a
     * literal empty array as in the sibling methods.
     */
    public static BookMarkQuestion[] getBookmarkQuestion(String str) {
        if (str.contains("bookmarkquestion")) {
            return new Gson().fromJson(str, BookMarkQuestionResponce.class).bookmarkquestion;
        } else {
            return new BookMarkQuestionResponce().bookmarkquestion;
        }
    }

    /**
     * Keyed on "result" and parses into CouponVerificationResponse.
     */
    public static CouponVerificationResponse getCouponVerification(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, CouponVerificationResponse.class);
        } else {
            return new CouponVerificationResponse();
        }
    }

    /**
     * Matches on "missedtestsolution" and returns that member's array.
     */
    public static TestMissedSolutionReportDetail[] getTestMissedSolutionReport(String str) {
        if (str.contains("missedtestsolution")) {
            return new Gson().fromJson(str, TestMissedSolutionResponse.class).missedtestsolution;
        } else {
            return new TestMissedSolutionReportDetail[0];
        }
    }

    /**
     * Matches on "questiondata" and returns that member's array.
     */
    public static QuestionDataDetail[] getQuestionData(String str) {
        if (str.contains("questiondata")) {
            return new Gson().fromJson(str, QuestionDetailResponse.class).questiondata;
        } else {
            return new QuestionDataDetail[0];
        }
    }

    /**
     * Matches on "studentcomparereport" and returns that member's array.
     */
    public static StudentReportCompareDetail[] getStudentCompareReport(String str) {
        if (str.contains("studentcomparereport")) {
            return new Gson().fromJson(str, StudentCompareDetailResponse.class).studentcomparereport;
        } else {
            return new StudentReportCompareDetail[0];
        }
    }

    /**
     * Matches on "gettopper" and returns that member's array.
     */
    public static TopperPercentage[] getstudentbytopper(String str) {
        if (str.contains("gettopper")) {
            return new Gson().fromJson(str, TopperPercentageResponce.class).gettopper;
        } else {
            return new TopperPercentage[0];
        }
    }

    /**
     * Returns just the packages array, whereas getDashboardPackages returns the whole wrapper.
     */
    public static Packages[] getPackages(String str) {
        if (str.contains("packages")) {
            return new Gson().fromJson(str, PackagesResponse.class).packages;
        } else {
            return new Packages[0];
        }
    }

    /**
     * Same marker as getPackages, but the caller gets the full PackagesResponse with any other
     * members it holds.
     */
    public static PackagesResponse getDashboardPackages(String str) {
        if (str.contains("packages")) {
            return new Gson().fromJson(str, PackagesResponse.class);
        } else {
            return new PackagesResponse();
        }
    }

    /**
     * Matches on "packagedetail" and returns that member's array.
     */
    public static PackageDetail[] getPackageDetails(String str) {
        if (str.contains("packagedetail")) {
            return new Gson().fromJson(str, PackageDetailResponse.class).packagedetail;
        } else {
            return new PackageDetail[0];
        }
    }


    /**
     * Matches on "matrixanswerdata" and returns that member's array.
     */
    public static MatrixAnswerDetail[] getMatrixData(String str) {
        if (str.contains("matrixanswerdata")) {
            return new Gson().fromJson(str, MatrixAnswerDetailResponse.class).matrixanswerdata;
        } else {
            return new MatrixAnswerDetail[0];
        }
    }

    /**
     * A matching reply is cached under Constant.getTestSchedule before the whole response is
     * parsed.
     */
    public static TestScheduleResponse getTestSchedule(String str) {
        if (str.contains("testschedule")) {
            saveJsonData(Global.mcontext, Constant.getTestSchedule, str);
            return new Gson().fromJson(str, TestScheduleResponse.class);
        } else {
            return new TestScheduleResponse();
        }
    }

    /**
     * Matches on "teststatus" and returns that member's array.
     */
    public static TestStatusDetail[] getTestStatus(String str) {
        if (str.contains("teststatus")) {
            return new Gson().fromJson(str, TestStatusDetailResponse.class).teststatus;
        } else {
            return new TestStatusDetail[0];
        }
    }

    /**
     * Matches on "performanceanalysis" and returns that member's array.
     */
    public static ChartDashboardDetail[] getDashChartData(String str) {
        if (str.contains("performanceanalysis")) {
            return new Gson().fromJson(str, ChartDeshboardResponse.class).performanceanalysis;
        } else {
            return new ChartDashboardDetail[0];
        }
    }

    /**
     * Sends a multipart POST through Apache HttpClient. The student id is read from
     * Global.profileDetail, so a profile must already be loaded. A null imagePath throws at trim,
     * which the catch-all turns into an empty RegisterResponse, as it does for every other
     * failure.
     */
    public static RegisterResponse updatestudentprofile(String studentName, String mobileNo, String imagePath, String gender) {
        try {
            File sourceFile = null;
            // A blank or whitespace-only path leaves sourceFile null, so no image file is
            // attached.
            if (imagePath.trim() != null && !imagePath.trim().equals(""))
                sourceFile = new File(imagePath);
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(WEB_SERVICE + "updatestudentprofile.php");
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("studentid", new StringBody(Global.profileDetail.id));
            entity.addPart("studentname", new StringBody(studentName));
            entity.addPart("mobileno", new StringBody(mobileNo));
            entity.addPart("gender", new StringBody(gender));
            // The "file" part is always present: an empty text part when there is no image,
            // otherwise the file's bytes.
            if (sourceFile == null)
                entity.addPart("file", new StringBody(""));
            else
                entity.addPart("file", new FileBody(sourceFile));

            httppost.setEntity(entity);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity r_entity = response.getEntity();
            // EntityUtils reads the whole reply body into one string before the marker check.
            String responseString = EntityUtils.toString(r_entity);
            Log.e("Update Response", responseString);
            if (responseString.contains("result"))
                return new Gson().fromJson(responseString, RegisterResponse.class);
            else
                return new RegisterResponse();
        } catch (Exception exception) {
            Log.e("Debug", "error: " + exception.getMessage(), exception);
            return new RegisterResponse();
        }
    }

    /**
     * Spaces in the URL become %20, and that is the only character rewritten; the caller must
     * already have form-encoded the data. MalformedURLException is an IOException, so a bad URL
     * also yields "". Other runtime exceptions propagate to the caller.
     */
    public static String retrieveStream(String mUrl, String data) {
        try {
            URL url = new URL(mUrl.replace(" ", "%20"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Output must be enabled before getOutputStream is called, or the connection refuses
            // to supply a request body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("POST");

            // The writer uses the platform default charset to encode the form body.
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();

            InputStreamReader reader = new InputStreamReader(conn.getInputStream());
            BufferedReader rd = new BufferedReader(reader);

            StringBuilder sb = new StringBuilder();
            String line = null;

            // Read Server Response
            while ((line = rd.readLine()) != null) {
                // Append server response in string
                sb.append(line);
            }
            String response = sb.toString();
            reader.close();
            rd.close();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * MODE_PRIVATE replaces any earlier file with the same name, so each call keeps only the
     * latest reply. Write failures are logged, not thrown, so callers carry on and parse the reply
     * anyway.
     */
    public static void saveJsonData(Context context, String fileName, String jsonData) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    context.openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(jsonData);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Returns "" when the file is missing or unreadable, so callers' marker checks fail and they
     * fall back to their empty results. Lines are joined without separators.
     */
    public static String readJsonData(Context context, String fileName) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput(fileName);

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    /**
     * Only null is guarded; an empty string reaches Gson and returns null.
     */
    public static RegisterResponse SendEmailResponse(String str) {
        if (str != null) {
            return new Gson().fromJson(str, RegisterResponse.class);
        } else {
            return new RegisterResponse();
        }
    }

    /**
     * Keyed on "result" and parses into PaymentData.
     */
    public static PaymentData getPaymentData(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, PaymentData.class);
        } else {
            return new PaymentData();
        }
    }

    /**
     * The marker is the upper-case key "CHECKSUMHASH"; a reply lacking it yields a default
     * PaytmResponse.
     */
    public static PaytmResponse getPaytmResponse(String str) {
        if (str.contains("CHECKSUMHASH")) {
            return new Gson().fromJson(str, PaytmResponse.class);
        } else {
            return new PaytmResponse();
        }
    }

    /**
     * Matches on "accesstoken" and parses into FetchTokenResponse.
     */
    public static FetchTokenResponse getAccessToken(String str) {
        if (str.contains("accesstoken")) {
            return new Gson().fromJson(str, FetchTokenResponse.class);
        } else {
            return new FetchTokenResponse();
        }
    }

    /**
     * Keyed on "result" and parses into StripeResponse.
     */
    public static StripeResponse getStripeCharge(String str) {
        if (str.contains("result")) {
            return new Gson().fromJson(str, StripeResponse.class);
        } else {
            return new StripeResponse();
        }
    }
}
