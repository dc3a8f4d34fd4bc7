/*
 * Wraps QuestionDataDetail entries in questiondata, null until assigned.
 */
package sylarix.thepaathshala.json;

public class QuestionDetailResponse {
    public QuestionDataDetail[] questiondata;
}
