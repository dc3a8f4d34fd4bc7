/*
 * One id and name pair, both kept as strings.
 */
package sylarix.thepaathshala.json;

public class ReportSpinList {
    public String id;
    public String name;
}
