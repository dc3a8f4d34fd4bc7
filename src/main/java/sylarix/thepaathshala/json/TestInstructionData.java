/*
 * Holds a test's instruction text in the single field description.
 */
package sylarix.thepaathshala.json;

public class TestInstructionData {
    public String description;
}
