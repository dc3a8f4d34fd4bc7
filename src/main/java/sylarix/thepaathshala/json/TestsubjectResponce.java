/*
 * Wraps TestSubjectCategory entries in testsubjects, null until assigned.
 */
package sylarix.thepaathshala.json;

public class TestsubjectResponce {
    public TestSubjectCategory[] testsubjects;
}
