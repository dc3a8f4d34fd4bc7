/*
 * Holds a single url string and no other fields.
 */
package sylarix.thepaathshala.json;

public class AwsLinkResponse {
    public String url;
}
