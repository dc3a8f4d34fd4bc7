package sylarix.thepaathshala.json;

/**
 * The topper's result, in the same figures as the student's own.
 */
public class TopperPercentage extends StudentReportCompareDetail {
}
