/*
 * A ReportDetail with one extra field, the missed test's enddate.
 */
package sylarix.thepaathshala.json;

public class MissTestReportDetail extends ReportDetail {
    public String enddate;
}
