/*
 * Declares no fields, so an instance carries no data.
 */
package sylarix.thepaathshala.json;

public class TestScheduleResponse {
}
