package sylarix.thepaathshala.json;

public class TestFeedbackLikes {
}
