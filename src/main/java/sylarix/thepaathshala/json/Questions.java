/*
 * One test question with up to twelve options, an essay field, its language, marks for right and
 * wrong answers, its time and its order. All values are strings, so marks and sequence numbers
 * must be parsed before any arithmetic.
 */
package sylarix.thepaathshala.json;

public class Questions {
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String option5;
    public String option6;
    public String option7;
    public String option8;
    public String option9;
    public String option10;
    public String option11;
    public String option12;
    public String essay;
    public String languageid;
    public String matrixanswerid;
    public String question;
    public String questionid;
    public String questiontime;
    public String rightmarks;
    public String sequenceno;
    public String subjectid;
    public String typeofquestionid;
    public String wrongmarks;
}
