/*
 * Wraps Percentiles entries in the field percentile, null until assigned.
 */
package sylarix.thepaathshala.json;

public class PercentilesResponse {
    public Percentiles[] percentile;
}
