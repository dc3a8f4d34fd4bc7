package sylarix.thepaathshala.json;

public class TestMissedSolutionReportDetail {
}
