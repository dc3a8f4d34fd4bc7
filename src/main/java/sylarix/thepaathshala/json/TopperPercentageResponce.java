/*
 * Wraps TopperPercentage entries in the field gettopper, null until assigned.
 */
package sylarix.thepaathshala.json;

public class TopperPercentageResponce {
    public TopperPercentage[] gettopper;
}
