/*
 * One test language: an id and a name, plus the fields currect and wrong, all as strings.
 */
package sylarix.thepaathshala.json;

public class LanguagesDetail {
    public String currect;
    public String id;
    public String name;
    public String wrong;
}
