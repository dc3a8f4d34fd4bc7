/*
 * Per-section counts of attempts, left and wrong questions, marks gained and lost, and time taken.
 * Two subclasses reuse these fields unchanged.
 */
package sylarix.thepaathshala.json;

public class TimeTakenInSubjectDetail {
    public String attempt;
    public String leftquestion;
    public String name;
    public String rightmark;
    public String totaltime;
    public String wrong;
    public String wrongmark;
}
