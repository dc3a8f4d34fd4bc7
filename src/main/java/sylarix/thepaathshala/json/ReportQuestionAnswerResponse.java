/*
 * Wraps ReportQuestionAnswersDetail entries in getquestionanswer, null until assigned.
 */
package sylarix.thepaathshala.json;

public class ReportQuestionAnswerResponse {
    public ReportQuestionAnswersDetail[] getquestionanswer;
}
