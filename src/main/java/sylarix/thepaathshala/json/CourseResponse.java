/*
 * Wraps Course entries in a field itself named Course, null until assigned.
 */
package sylarix.thepaathshala.json;

public class CourseResponse {
    public Course[] Course;
}
