/*
 * Wraps Subjects entries in a field itself named Subjects, null until assigned.
 */
package sylarix.thepaathshala.json;

public class SubjectsResponse {
    public Subjects[] Subjects;
}
