/*
 * Holds one string, choice, for a matrix answer entry.
 */
package sylarix.thepaathshala.json;

public class MatrixAnswerDetail {
    public String choice;
}
