package sylarix.thepaathshala.json;

public class CouponVerificationResponse {
}
