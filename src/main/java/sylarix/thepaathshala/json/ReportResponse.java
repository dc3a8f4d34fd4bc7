/*
 * Wraps ReportDetail entries in the field report, null until assigned.
 */
package sylarix.thepaathshala.json;

public class ReportResponse {
    public ReportDetail[] report;
}
