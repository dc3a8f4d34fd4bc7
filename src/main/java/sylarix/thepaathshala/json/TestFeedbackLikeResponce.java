/*
 * Holds one TestFeedbackLikes object in a field that is also named testfeedback.
 */
package sylarix.thepaathshala.json;

public class TestFeedbackLikeResponce {
    public TestFeedbackLikes testfeedback;
}
