/*
 * Holds one TestAnalitycisDetail object, not an array, in testfeedback.
 */
package sylarix.thepaathshala.json;

public class TestAnalitycisResponse {
    public TestAnalitycisDetail testfeedback;
}
