/*
 * Wraps TestMissedSolutionReportDetail entries in missedtestsolution, null until assigned.
 */
package sylarix.thepaathshala.json;

public class TestMissedSolutionResponse {
    public TestMissedSolutionReportDetail[] missedtestsolution;
}
