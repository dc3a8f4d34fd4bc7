/*
 * Holds the settings and schedule of one test. Every field is a string, whether it holds a date, a
 * time, a count or a flag. Each reader must therefore parse or compare the value as text.
 */
package sylarix.thepaathshala.json;

public class ExamTestDetail {
    public String allowskipsectionbutton;
    public String compeletetestid;
    public String duration;
    public String enablesectionwisepallet;
    public String enddate;
    public String endtime;
    public String id;
    public String incompeletetestid;
    public String instructionid;
    public String missedtest;
    public String remainingtime;
    public String showcalculator;
    public String showquestiontime;
    public String showsolution;
    public String startdate;
    public String starttime;
    public String studentretest;
    public String subject;
    public String testcount;
    public String testname;
    public String testtype;
    public String totalmarks;
    public String totalquestions;
    /**
     * The fields from here on are capitalised, unlike those above. Java names are case-sensitive,
     * so readers must use these exact spellings.
     */
    public String AllowBackMove;
    public String Clock;
    public String GroupBySubject;
    public String MultipleLanguage;
    public String ResponseAllQuestions;
    public String SaveTest;
    public String ShowCustomMessage;
    public String ShowMark;
    public String ShowResult;
    public String TimeBound;
    public String TotalAttempt;
}
