/*
 * One question with its answer and solution; TestSolutionReportDetail extends it.
 */
package sylarix.thepaathshala.json;

public class TestMissedSolutionReportDetail {
    public String question;
    public String answer;
    public String solution;
}
