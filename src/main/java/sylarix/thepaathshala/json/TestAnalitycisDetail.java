/*
 * Holds an id and a percentage, both as strings.
 */
package sylarix.thepaathshala.json;

public class TestAnalitycisDetail {
    public String id;
    public String percentage;
}
