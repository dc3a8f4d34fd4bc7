package sylarix.thepaathshala.json;

public class ReportDetail {
}
