package sylarix.thepaathshala.json;

public class Questions {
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
