/*
 * Wraps bookmarked questions; the array starts empty, not null, so loops over it need no null
 * check.
 */
package sylarix.thepaathshala.json;

public class BookMarkQuestionResponce {
    public BookMarkQuestion[] bookmarkquestion = new BookMarkQuestion[0];
}
