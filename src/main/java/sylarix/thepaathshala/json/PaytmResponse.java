/*
 * Holds a single string field, CHECKSUMHASH, and nothing else.
 */
package sylarix.thepaathshala.json;

public class PaytmResponse {
    public String CHECKSUMHASH;
}
