/*
 * One bookmarked question: its id, question text and answer, all strings.
 */
package sylarix.thepaathshala.json;

public class BookMarkQuestion {
    public String questionid;
    public String question;
    public String answer;
}
