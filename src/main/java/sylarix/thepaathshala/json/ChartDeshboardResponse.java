/*
 * Wraps ChartDashboardDetail entries in performanceanalysis, null until assigned.
 */
package sylarix.thepaathshala.json;

public class ChartDeshboardResponse {
    public ChartDashboardDetail[] performanceanalysis;
}
