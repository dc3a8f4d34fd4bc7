/*
 * One matrix answer cell, given as a row string and a column string.
 */
package sylarix.thepaathshala.json;

public class Matrixanswers {
    public String row;
    public String column;
}
