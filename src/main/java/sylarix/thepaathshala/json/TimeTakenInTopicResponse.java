/*
 * Wraps TimeTakenInTopicDetail entries in timetakenintopic, null until assigned.
 */
package sylarix.thepaathshala.json;

public class TimeTakenInTopicResponse {
    public TimeTakenInTopicDetail[] timetakenintopic;
}
