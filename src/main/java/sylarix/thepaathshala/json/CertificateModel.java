/*
 * Certificate details for one test result; every value, including percentage and date, is a
 * string.
 */
package sylarix.thepaathshala.json;

public class CertificateModel {
    public String result;
    public String certificateno;
    public String name;
    public String testname;
    public String percentage;
    public String date;
}
