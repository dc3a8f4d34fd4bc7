/*
 * Wraps TestSolutionReportDetail entries in getsolutionreport, null until assigned.
 */
package sylarix.thepaathshala.json;

public class TestSolutionResponse {
    public TestSolutionReportDetail[] getsolutionreport;
}
