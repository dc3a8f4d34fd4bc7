/*
 * Holds one setting, allowsinglecourse, kept as a string rather than a boolean.
 */
package sylarix.thepaathshala.json;

public class ConfigurationResponse {
    public String allowsinglecourse;
}
