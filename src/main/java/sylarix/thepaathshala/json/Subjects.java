/*
 * Declares no fields, so instances carry no subject data.
 */
package sylarix.thepaathshala.json;

public class Subjects {
}
