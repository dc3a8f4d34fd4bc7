package sylarix.thepaathshala.json;

public class ReportQuestionAnswersDetail {
    public String takentime;
}
