/*
 * One inbox mail: date, description, name and subject, all strings.
 */
package sylarix.thepaathshala.json;

public class Inbox {
    public String date;
    public String description;
    public String name;
    public String subject;
}
