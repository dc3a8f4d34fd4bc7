/*
 * Score breakdown for one attempted test. It gives the counts of right, wrong and left questions,
 * the marks, and the time split into productive, unproductive and idle parts. It also carries the
 * rank, the percentile and the total number of students. Every figure is a string and must be
 * parsed before use.
 */
package sylarix.thepaathshala.json;

public class ReportAnalysisDetail {
    public String correctquestions;
    public String duration;
    public String idletime;
    public String incorrectquestions;
    public String leftmarks;
    public String leftquestions;
    public String maximummarks;
    public String negativemarks;
    public String percentage;
    public String percentile;
    public String productivetime;
    public String rank;
    public String rightmarks;
    public String timetaken;
    public String totalattempted;
    public String totalmarks;
    public String totalquestion;
    public String totalstudent;
    public String unproductivetime;
}
