package sylarix.thepaathshala.json;

public class StudentReportCompareDetail {
}
