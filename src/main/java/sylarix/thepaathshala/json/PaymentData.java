package sylarix.thepaathshala.json;

public class PaymentData {
}
