/*
 * Payment setup: a result, the accepted gateways and the settings each gateway needs, all as
 * strings.
 */
package sylarix.thepaathshala.json;

public class PaymentData {
    public String result;
    /**
     * The gateways the portal takes, comma-separated: "paytm", "stripe".
     */
    public String gateways;
    public String MID;
    public String CHANNEL_ID;
    public String INDUSTRY_TYPE_ID;
    public String WEBSITE;
    public String STRIPE_PKEY;
    public String CURRENCY;
}
