/*
 * Holds one percentile value, kept as a string.
 */
package sylarix.thepaathshala.json;

public class Percentiles {
    public String percentile;
}
