/*
 * Wraps Packages entries in the field packages, null until assigned.
 */
package sylarix.thepaathshala.json;

public class PackagesResponse {
    public Packages[] packages;
}
