package sylarix.thepaathshala.json;

public class TestSolutionReportDetail {
}
