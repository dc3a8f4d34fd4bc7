/*
 * Wraps LanguagesDetail entries in testlanguages, null until assigned.
 */
package sylarix.thepaathshala.json;

public class LanguagesResponse {
    public LanguagesDetail[] testlanguages;
}
