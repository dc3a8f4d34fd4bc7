/*
 * Holds a registration outcome as a single result string.
 */
package sylarix.thepaathshala.json;

public class RegisterResponse {
    public String result;
}
