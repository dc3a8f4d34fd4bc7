/*
 * Wraps TimeTakenInSubjectDetail entries in timetakeninsubject, null until assigned.
 */
package sylarix.thepaathshala.json;

public class TimeTakenInSubjectResponse {
    public TimeTakenInSubjectDetail[] timetakeninsubject;
}
