/*
 * Names the kinds of data the app tells apart, such as tests, courses, documents, questions and
 * reports, as enum constants. Each ordinal follows declaration order, and valueOf needs the exact
 * spelling and casing shown.
 */
package sylarix.thepaathshala.model;

public enum TypeOfData {
    TestDetail,
    Course,
    DocumentDetail,
    VideoDetail,
    News,
    Inbox,
    Packages,
    PracticeTest,
    ExamTest,
    Questionlist,
    QuestionReview,
    Questionmutioption,
    QuestionSigleoption,
    ReportExam,
    ReportPractise,
    TimeTakenInSubject,
    TimeTakenInTopic,
    DifficultyLevel,
    QuestionAnswerReport,
    Languages,
    Test,
    Report,
    BookmarkLanguages,
    TestSchedule,
    TestStatus,
    TestSubject,
    docsubject,
    ReportList,
    missedtest,
    solutionQuestionList

}
