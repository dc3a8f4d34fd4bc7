/*
 * One test inside a package: its name, type, question count and duration.
 */
package sylarix.thepaathshala.json;

public class PackageDetail {
    public String testname;
    public String testtype;
    public String totalquestions;
    public String duration;
}
