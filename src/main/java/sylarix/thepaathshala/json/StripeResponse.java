/*
 * Stripe payment reply: transaction id, message, result and status strings.
 */
package sylarix.thepaathshala.json;

public class StripeResponse {
    public String balance_transaction;
    public String message;
    public String result;
    public String status;
}
