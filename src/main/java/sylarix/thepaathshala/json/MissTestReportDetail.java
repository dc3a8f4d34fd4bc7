package sylarix.thepaathshala.json;

public class MissTestReportDetail {
}
