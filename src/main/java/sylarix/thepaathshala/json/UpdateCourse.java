/*
 * Holds the outcome of a course update as one result string.
 */
package sylarix.thepaathshala.json;

public class UpdateCourse {
    public String result;
}
