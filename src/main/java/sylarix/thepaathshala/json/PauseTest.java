/*
 * Saved state of a paused test: the answers given, the per-question times, the remaining time and
 * the review and skip id strings.
 */
package sylarix.thepaathshala.json;

public class PauseTest {
    public PauseTestQuestion[] allanswer;
    public QuestionTime[] qtime;
    public String remainingtime;
    public String reviewanswer;
    public String reviewids;
    public String sequenceid;
    public String skipids;
    public String testid;
}
