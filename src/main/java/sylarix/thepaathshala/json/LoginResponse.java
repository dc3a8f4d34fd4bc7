/*
 * Login outcome: a result string and an id string.
 */
package sylarix.thepaathshala.json;

public class LoginResponse {
    public String result;
    public String id;
}
