/*
 * One student's result for comparison: name, marks, percentage, the right, wrong and left counts,
 * and the time taken.
 */
package sylarix.thepaathshala.json;

public class StudentReportCompareDetail {
    public String name;
    public String marks;
    public String percentage;
    public String right;
    public String wrong;
    public String left;
    public String timetaken;
}
