/*
 * One report row for a taken test: its ids, name, marks and percentage. These are followed by
 * string fields named after report views, such as testanalysis, solution and certificate.
 */
package sylarix.thepaathshala.json;

public class ReportDetail {
    public String id;
    public String testid;
    public String testname;
    public String marks;
    public String totalmarks;
    public String percentage;
    public String testanalysis;
    public String questionanswer;
    public String tts;
    public String ttt;
    public String dl;
    public String comp;
    public String solution;
    public String certificate;
}
