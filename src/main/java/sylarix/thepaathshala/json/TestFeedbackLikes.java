/*
 * Like and dislike counts for a test, both kept as strings.
 */
package sylarix.thepaathshala.json;

public class TestFeedbackLikes {
    public String likes;
    public String dislikes;
}
