/*
 * One news item: date, description and name, all strings.
 */
package sylarix.thepaathshala.json;

public class News {
    public String date;
    public String description;
    public String name;
}
