/*
 * Holds one QuestionExplanationData object, not an array, in getquestionsolution.
 */
package sylarix.thepaathshala.json;

public class QuestionExplanationResponce {
    public QuestionExplanationData getquestionsolution;
}
