/*
 * Like QuestionTime, but start and end are longs, so they can be subtracted directly.
 */
package sylarix.thepaathshala.json;

public class QuestiontimeCalc {
    public long endtime;
    public String id;
    public long starttime;
}
