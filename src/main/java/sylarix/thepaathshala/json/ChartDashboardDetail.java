/*
 * Declares no fields, so instances carry no data of their own.
 */
package sylarix.thepaathshala.json;

public class ChartDashboardDetail {
}
