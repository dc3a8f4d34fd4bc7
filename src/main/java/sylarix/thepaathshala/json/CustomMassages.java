/*
 * A remark tied to a range from rangefrom to rangeto, with both bounds kept as strings.
 */
package sylarix.thepaathshala.json;

public class CustomMassages {
    public String rangefrom;
    public String rangeto;
    public String remark;
}
