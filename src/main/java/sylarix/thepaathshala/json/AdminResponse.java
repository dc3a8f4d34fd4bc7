/*
 * Wraps an array of Admin entries; the field stays null until assigned.
 */
package sylarix.thepaathshala.json;

public class AdminResponse {
    public Admin[] admin;
}
