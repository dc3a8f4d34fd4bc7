/*
 * One question as shown during a test, with the student's answer flags, the checked choice and the
 * time taken.
 */
package sylarix.thepaathshala.json;

public class QuestionsAnswerList {
    public boolean answer;
    public boolean answerval;
    public String checked;
    public Questions question;
    public String sequenceno;
    public String takentime;
    public boolean visible;
    public boolean visit;
}
