package sylarix.thepaathshala.json;

public class QuestionDataDetail {
}
