/*
 * Coupon check outcome: a result plus discount and net cost, all strings that callers must parse.
 */
package sylarix.thepaathshala.json;

public class CouponVerificationResponse {
    public String result;
    public String discountamount;
    public String netcost;
}
