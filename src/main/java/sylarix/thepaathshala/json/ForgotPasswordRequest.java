/*
 * Holds one string field, forgotpasswordrequest, and nothing else.
 */
package sylarix.thepaathshala.json;

public class ForgotPasswordRequest {
    public String forgotpasswordrequest;
}
