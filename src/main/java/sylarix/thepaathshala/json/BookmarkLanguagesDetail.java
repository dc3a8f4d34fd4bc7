/*
 * One bookmark language entry: an id and a name as strings.
 */
package sylarix.thepaathshala.json;

public class BookmarkLanguagesDetail {
    public String id;
    public String name;
}
