/*
 * A pushed message with its status and type, all kept as strings.
 */
package sylarix.thepaathshala.json;

public class GCMResponse {
    public String message;
    public String status;
    public String type;
}
