/*
 * Holds a single string field, data, and nothing else.
 */
package sylarix.thepaathshala.json;

public class AwsResponse {
    public String data;
}
