/*
 * Wraps MissTestReportDetail entries in missedtest, null until assigned.
 */
package sylarix.thepaathshala.json;

public class MissedTestReportResponse {
    public MissTestReportDetail[] missedtest;
}
