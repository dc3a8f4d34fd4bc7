/*
 * Holds one TestInstructionData object in getinstruction, not an array.
 */
package sylarix.thepaathshala.json;

public class TestInstructionResponce {
    public TestInstructionData getinstruction;
}
