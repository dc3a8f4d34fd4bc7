/*
 * Wraps Matrixanswers entries in the field matrixanswer, null until assigned.
 */
package sylarix.thepaathshala.json;

public class MatrixanswerResponse {
    public Matrixanswers[] matrixanswer;
}
