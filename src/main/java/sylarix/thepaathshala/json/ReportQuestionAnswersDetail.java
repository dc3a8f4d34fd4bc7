/*
 * One question in a report: its text, the student's answer, the right answer, the status and the
 * time taken.
 */
package sylarix.thepaathshala.json;

public class ReportQuestionAnswersDetail {
    public String questionid;
    public String question;
    public String youranswer;
    public String rightanswer;
    public String status;
    public String takentime;
}
