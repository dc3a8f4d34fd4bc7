/*
 * One section of a test: its id, name, order, total time and cut-off time.
 */
package sylarix.thepaathshala.json;

public class TestSubjectCategory {
    public String cutofftime;
    public String id;
    public String name;
    public String sequenceno;
    public String totaltime;
}
