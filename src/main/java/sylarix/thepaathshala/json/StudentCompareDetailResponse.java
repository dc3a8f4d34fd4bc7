/*
 * Wraps StudentReportCompareDetail entries in studentcomparereport, null until assigned.
 */
package sylarix.thepaathshala.json;

public class StudentCompareDetailResponse {
    public StudentReportCompareDetail[] studentcomparereport;
}
