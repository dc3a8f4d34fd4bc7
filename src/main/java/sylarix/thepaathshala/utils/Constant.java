/*
 * Collects shared string constants as static fields: endpoint addresses for the app's backend,
 * most under one host and one json folder, payment-gateway addresses, font file names, string keys
 * and a network-error message. Every field is set from a literal, and nothing is computed. Apart
 * from FILE_BASE_URL, TAG, RegisterId and GetSubjects, the fields are non-final, so any code can
 * reassign one at runtime and every later reader sees the new value.
 */
package sylarix.thepaathshala.utils;

/**
 * Declares only static fields and no constructor, so instances would carry no state; read the
 * fields through the class name.
 */
public class Constant {


    // BASE_LOCATION Change Location
    public static final String FILE_BASE_URL = "http://192.168.131.2/conduct/assets/uploaded/";

    /**
     * Spells out the same prefix as FILE_BASE_URL with a banner folder appended, but as its own
     * literal, so moving FILE_BASE_URL does not move it; change both to keep them in step.
     */
    public static String BANNER_LOCATION = "http://192.168.131.2/conduct/assets/uploaded/banner/";


     /**
      * These are two separate site addresses: WebsiteUrl uses plain http and WebsiteLink uses
      * https, and both are on hosts other than the backend endpoints below.
      */
     public static String WebsiteUrl = "http://www.vendor.example/";
    public static String WebsiteLink = "https://school.example/";

    /**
     * From here on, most endpoints are absolute https addresses of individual scripts in one admin
     * json folder on a single host. Moving the backend means editing each literal, since none is
     * built from a shared base.
     */
    public static String GCM_UPDATE_URL = "https://portal.example/admin/json/UpdateGCM.php";
    public static String LOGIN_URL = "https://portal.example/admin/json/Login.php";
    public static String COURSE_URL = "https://portal.example/admin/json/GetCourse.php";
    /**
     * Holds the same address as GET_SUBJECT_LIST; the two are separate fields, so changing one
     * leaves the other pointing at the old script.
     */
    public static String SUBJECT_URL = "https://portal.example/admin/json/getsubjects.php";
    public static String TEST_LANG_URL = "https://portal.example/admin/json/gettestlanguage.php";
    public static String REGISTRATION_URL = "https://portal.example/admin/json/InsertAppUser.php";
    public static String ERASE_TESTDATA = "https://portal.example/admin/json/deletetestdata.php";
    public static String PKG_DETAILS_URL = "https://portal.example/admin/json/getpackagedetails.php";
    public static String TEST_INSTRUCTION = "https://portal.example/admin/json/getinstruction.php";
    public static String QUESTION_EXPLANATION_URL = "https://portal.example/admin/json/getquestionexplanation.php";
    public static String TEST_URL = "https://portal.example/admin/json/gettestusingtestcategory.php";
    public static String TEST_ALL_QUESTION = "https://portal.example/admin/json/gettestallquestion.php";
    public static String COMPARE_TOPPER_URL = "https://portal.example/admin/json/getstudentbytopper.php";
    /**
     * CERTIFICATE through TESTANALYSIS are short lowercase words rather than addresses, even
     * though they sit among the endpoint fields.
     */
    public static String CERTIFICATE = "certificate";
    public static String QUESTIONANSWER = "questionanswer";
    public static String SOLUTION = "solution";
    public static String TESTANALYSIS = "testanalysis";
    public static String PROFILE_URL = "https://portal.example/admin/json/getprofile.php";
    public static String UPDATE_PASSWORD = "https://portal.example/admin/json/updatepassword.php";
    public static String UPDATE_COURSE = "https://portal.example/admin/json/updatecourse.php";
    public static String GET_SUBJECT_LIST = "https://portal.example/admin/json/getsubjects.php";
    public static String SEND_PAYMENT_MAIL = "https://portal.example/admin/json/sendpaymentmail.php";
    public static String GET_NEWS_LIST = "https://portal.example/admin/json/getnews.php";
    /**
     * DOC_DASH_URL further down holds this same address; edit both together if the documents
     * script moves.
     */
    public static String GET_DOCUMENT_LIST = "https://portal.example/admin/json/getdocument.php";
    public static String GET_MAIL_LIST = "https://portal.example/admin/json/getmail.php";
    public static String COMPOSE_MAIL = "https://portal.example/admin/json/insertmail.php";
    public static String COMPOSE_ADMIN = "https://portal.example/admin/json/getadmin.php";
    public static String GET_VIDEO_LIST = "https://portal.example/admin/json/getvideo.php";
    public static String PKG_URL = "https://portal.example/admin/json/getpackages.php";
    /**
     * The field name says category, but the address is the test-subjects script; go by the address
     * when wiring a call.
     */
    public static String GET_TEST_CATEGOTY = "https://portal.example/admin/json/gettestsubjects.php";
    public static String TEST_STATUS_URL = "https://portal.example/admin/json/getteststatus.php";
    public static String TEST_SCHEDULE_URL = "https://portal.example/admin/json/gettestschedule.php";
    public static String SUBMIT_PRACTISE_TEST = "https://portal.example/admin/json/getsubmitpractisetestreport.php";
    public static String TEST_CERTIFICATE = "https://portal.example/admin/json/gettestcertificate.php";
    public static String DOC_DASH_URL = "https://portal.example/admin/json/getdocument.php";
    public static String TEST_PKG_DASH_URL = "https://portal.example/admin/json/getpackageofdashboard.php";
    public static String LANGUEGE_BOOKMARK_URL = "https://portal.example/admin/json/getlanguegeforbookmark.php";
    public static String BOOKMARK_QUESTION_LIST = "https://portal.example/admin/json/getbookmark.php";
    public static String REMOVE_BOOKMARK = "https://portal.example/admin/json/unbookmarkquestion.php";
    public static String ADD_TO_BOOKMARK = "https://portal.example/admin/json/insertbookmarkquestion.php";
    public static String INSERT_TEST_FEEDBACK = "https://portal.example/admin/json/inserttestfeedback.php";
    public static String INSERT_PROGRESS_TEST = "https://portal.example/admin/json/insertprogresstest.php";
    public static String DELETE_PROGRESS_TEST = "https://portal.example/admin/json/deleteprogresstest.php";
    public static String GET_PAUSE_TEST = "https://portal.example/admin/json/getpausetest.php";
    public static String SUBMIT_PAUSE_TEST = "https://portal.example/admin/json/pausetest.php";
    public static String TEST_MISS_REPORT_URL = "https://portal.example/admin/json/getmidtestlistpaging.php";
    public static String TEST_COMPLETION_STATUS = "https://portal.example/admin/json/getcompletetest.php";
    public static String TEST_PROGRASS_URL = "https://portal.example/admin/json/getprogresstest.php";
    public static String TIME_TAKEN_IN_SUBJECT_URL = "https://portal.example/admin/json/gettimetakeninsubject.php";
    public static String TIME_TAKEN_IN_TOPIC_URL = "https://portal.example/admin/json/gettimetakenintopic.php";
    public static String REPORT_SOLUTION_URL = "https://portal.example/admin/json/getquestionsolutionreport.php";
    public static String REPORT_COMPARE_URL = "https://portal.example/admin/json/getstudentcomparereport.php";
    public static String TEST_COMPLETE_REPORT_URL = "https://portal.example/admin/json/gettestreportbypaging.php";
    public static String REPORT_SOLUTION_QUESTION_URL = "https://portal.example/admin/json/getquestiondata.php";
    public static String REPORT_DIFFICULTY_LEVEL_URL = "https://portal.example/admin/json/getdifficultylevelreport.php";
    public static String REPORT_SOLUTION_MISS_TEST_URL = "https://portal.example/admin/json/getmissedtestsolution.php";
    public static String CONFIGURATION = "https://portal.example/admin/json/getconfiguration.php";
    public static String FORGOT_PASSWORD_URL = "https://portal.example/admin/json/sendrequesttoforgotpassword.php";
    public static String SOCIAL_LOGIN = "https://portal.example/admin/json/sociallogin.php";
    public static String EMAIL_EXIST = "https://portal.example/admin/json/studentemailexist.php";
    public static String BANNER = "https://portal.example/admin/json/getbanner.php";
    public static String TEST_FEEDBACK = "https://portal.example/admin/json/gettestfeedback.php";
    public static String TEST_GET_MATRIX_OPTION = "https://portal.example/admin/json/getmatrixoption.php";
    /**
     * The field name has a doubled underscore, and references must use it exactly as written.
     */
    public static String TEST__ANSWER_MATRIX_URL = "https://portal.example/admin/json/getmatrixanswerformatrixquestion.php";
    public static String TEST_SUBMIT = "https://portal.example/admin/json/calculatetestresult.php";
    public static String TEST_ANALYSES_URL = "https://portal.example/admin/json/gettestanalyses.php";
    public static String TEST_ANALYSES_QUESTION_ANSWER_URL = "https://portal.example/admin/json/getquestionanswerreportpaging.php";
    public static String TEST_ANALYSES_PERCENTILE_URL = "https://portal.example/admin/json/getpercentile.php";
    public static String GET_PAYMENT_DATA = "https://portal.example/admin/json/getpaymentgateway.php";
    /**
     * Payment scripts live in a paymentgateway folder at the host root rather than the admin json
     * folder, and this one and CHECK_PAYMENT_STATUS sit under the same gateway subfolder.
     */
    public static String CREATE_ORDER_TOKENS = "https://portal.example//paymentgateway/instamojo/CreateOrderTokens.php";
    /**
     * Holds only a relative path with no scheme or host, so it cannot be requested as is; a base
     * address has to be prepended before use.
     */
    public static String CHECK_PAYMENT_STATUS = "paymentgateway/instamojo/CheckPaymentStatus.php";
    public static String CHART_DASH_URL = "https://portal.example/admin/json/performanceanalysis.php";
    public static String COUPON_VERIFICATION_URL = "https://portal.example/admin/json/couponverification.php";
    public static String GET_PRACTICE_PERCENTAGE = "https://portal.example/admin/json/getpracticepercentage.php";
    public static String REPORT_SOLUTIONQUSETIONID_URL = "https://portal.example/admin/json/getquestionsfortest.php";
    /**
     * Only endpoint addresses are kept here for these two calls, and no settings values or keys
     * are stored in this class.
     */
    public static String AWS_SETTING = "https://portal.example/admin/json/awssetting.php";
    public static String AWS_LINK = "https://portal.example/admin/json/getawslink.php";
    public static String INSERT_FEEDBACK = "https://portal.example/admin/json/insertfeedback.php";
    public static String facebook = "";
    /**
     * This is a custom-scheme prefix rather than an http address, and it ends in a slash, so
     * anything appended follows the slash directly.
     */
    public static String facebook1 = "fb://page/";
    /**
     * Matrix-question scripts are split across TEST_GET_MATRIX_OPTION, TEST__ANSWER_MATRIX_URL and
     * this field, each its own address.
     */
    public static String QUESTION_MATRIX_DATA_URL = "https://portal.example/admin/json/getmatrixdata.php";

    //Paytm Checksum Generater URL
    public static String STRIPE_CHARGE = "https://portal.example//paymentgateway/stripe/charge.php";
    /**
     * These two share one gateway subfolder, separate from the one STRIPE_CHARGE uses, inside the
     * same root-level paymentgateway folder.
     */
    public static String CHECKSUM_GENERATER = "https://portal.example//paymentgateway/PaytmKit/generateChecksum.php";
    public static String CHECKSUM_VERIFY = "https://portal.example//paymentgateway/PaytmKit/pgResponse.php";
    // AppFont
    public static String AppFont = "Ubuntu-L.ttf";
    /**
     * AppFont and GujFont are bare .ttf file names, not paths, so whatever loads them supplies the
     * folder.
     */
    public static String GujFont = "Shruti.ttf";
    /**
     * TAG and RegisterId are final, so unlike most fields here they cannot be reassigned;
     * RegisterId's value repeats its own name.
     */
    public static final String TAG = "GCM Massage";
    // RegisterId
    public static final String RegisterId = "RegisterId";

    /**
     * StudentID and TestID start lowercase in their values but uppercase in their field names, so
     * any string match must use the value.
     */
    public static String StudentID = "studentID";
    public static String TestID = "testID";

    public static String ID = "ID";
    // GetCourse
    public static String GetCourse = "GetCourse";
    /**
     * Like GetCourse above, and on down to getstudentbytopper, each value spells its own field
     * name with the same casing, and GetSubjects alone is final. Changing a value changes the
     * string any matching code compares against, while renaming a field does not.
     */
    public static final String GetSubjects = "GetSubjects";
    public static String getAdmin = "getAdmin";
    public static String getInbox = "getInbox";
    public static String getCustomMessage = "getCustomMessage";
    public static String getPackages = "getPackages";
    public static String getTestSubjectCategory = "getTestSubjectCategory";
    public static String getTest = "getTest";
    public static String getTestLanguage = "getTestLanguage";
    public static String getPackageDetails = "getPackageDetails";
    public static String getTestStatus = "getTestStatus";
    public static String getQuestions = "getQuestions";
    public static String getDocumentDashboard = "getDocumentDashboard";
    public static String getTestSchedule = "getTestSchedule";
    public static String getReportDetail = "getReportDetail";
    public static String getPracticeTest = "getPracticeTest";


    public static String getTimeTakenInTopic = "getTimeTakenInTopic";
    public static String getTimeTakenInSubject = "getTimeTakenInSubject";
    public static String getSolutionReport = "getSolutionReport";
    public static String getStudentCompareReport = "getStudentCompareReport";
    public static String getExaminationTest = "getExaminationTest";
    public static String getQuestionData = "getQuestionData";
    public static String getDifficultyLevelReport = "getDifficultyLevelReport";
    public static String getDashboardPackages = "getDashboardPackages";
    public static String getBookmarkLanguage = "getBookmarkLanguage";
    public static String getMissedTestReportDetail = "getMissedTestReportDetail";
    /**
     * getPractiseReportDetail keeps that spelling while getPracticeTest uses another, so lookups
     * must match each value exactly.
     */
    public static String getPractiseReportDetail = "getPractiseReportDetail";
    public static String getExaminationReportDetail = "getExaminationReportDetail";
    public static String getPerformanceanalysis = "getPerformanceanalysis";
    public static String getMatrixData = "getMatrixData";
    public static String getTestMissedSolutionReport = "getTestMissedSolutionReport";
    public static String getProfile = "getProfile";
    public static String getDocument = "getDocument";
    public static String getVideo = "getVideo";
    public static String getPercentiles = "getPercentiles";
    public static String getQuestionAnswerReport = "getQuestionAnswerReport";

    public static String getNews = "getNews";
    public static String getmatrixanswers = "getmatrixanswers";
    /**
     * getstudentbytopper has the same text as the script name in COMPARE_TOPPER_URL, without the
     * .php suffix.
     */
    public static String getstudentbytopper = "getstudentbytopper";
    /**
     * DL, TTS, TTT and COMP hold lowercase copies of their own names, breaking from the
     * name-equals-value casing above.
     */
    public static String DL = "dl";
    public static String TTS = "tts";
    public static String TTT = "ttt";
    public static String COMP = "comp";

    /**
     * Holds a full sentence rather than a key, so editing it changes the wording every reader
     * gets.
     */
    public static String Neterror = "No internet connection. Please check your network and try again.";
}
