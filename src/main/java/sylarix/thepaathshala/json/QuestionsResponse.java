/*
 * Questions in result, plus the option-shuffle and random-question settings as strings.
 */
package sylarix.thepaathshala.json;

public class QuestionsResponse {
    public String optionshuffles;
    public String randomQuestionIds;
    public Questions[] result;
}
