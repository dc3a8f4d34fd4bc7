/*
 * Start and end times for one question id, kept as strings.
 */
package sylarix.thepaathshala.json;

public class QuestionTime {
    public String id;
    public String starttime;
    public String endtime;
}
