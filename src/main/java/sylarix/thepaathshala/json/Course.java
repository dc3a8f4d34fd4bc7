/*
 * One course: an id and a name, both strings.
 */
package sylarix.thepaathshala.json;

public class Course {
    public String id;
    public String name;
}
