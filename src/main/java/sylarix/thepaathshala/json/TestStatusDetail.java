/*
 * Declares no fields, so an instance carries no status data.
 */
package sylarix.thepaathshala.json;

public class TestStatusDetail {
}
