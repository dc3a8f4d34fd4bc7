/*
 * Adds the question id and the student's own answer to the inherited question, answer and
 * solution.
 */
package sylarix.thepaathshala.json;

public class TestSolutionReportDetail extends TestMissedSolutionReportDetail {
    public String questionid;
    public String youranswer;
}
