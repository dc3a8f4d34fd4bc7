/*
 * Wraps MatrixAnswerDetail entries in matrixanswerdata, null until assigned.
 */
package sylarix.thepaathshala.json;

public class MatrixAnswerDetailResponse {
    public MatrixAnswerDetail[] matrixanswerdata;
}
