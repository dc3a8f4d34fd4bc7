/*
 * A question's answer and its worked solution, both strings.
 */
package sylarix.thepaathshala.json;

public class QuestionExplanationData {
    public String answer;
    public String solution;
}
