/*
 * Wraps MatrixOption entries in the field result, null until assigned.
 */
package sylarix.thepaathshala.json;

public class MatrixOptionResponse {
    public MatrixOption[] result;
}
