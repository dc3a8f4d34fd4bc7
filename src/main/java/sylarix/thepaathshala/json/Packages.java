/*
 * One package on sale: its course, dates, cost, ids and test counts, all as strings. Only
 * Description is capitalised, so readers must use that exact spelling.
 */
package sylarix.thepaathshala.json;

public class Packages {
    public String courseid;
    public String enddate;
    public String ispublished;
    public String name;
    public String packagecost;
    public String packageid;
    public String startdate;
    public String testid;
    public String totalexamination;
    public String totalpractice;
    public String Description;
}
