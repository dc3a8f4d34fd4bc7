/*
 * Wraps ExamTestDetail entries in the field test, null until assigned.
 */
package sylarix.thepaathshala.json;

public class ExamTestResponse {
    public ExamTestDetail[] test;
}
