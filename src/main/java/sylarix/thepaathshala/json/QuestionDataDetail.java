/*
 * One question's id, its text, its question type id and its matrix answer id.
 */
package sylarix.thepaathshala.json;

public class QuestionDataDetail {
    public String questionid;
    public String question;
    public String typeofquestionid;
    public String matrixanswerid;
}
