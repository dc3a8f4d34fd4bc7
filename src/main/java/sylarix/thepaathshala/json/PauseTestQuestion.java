/*
 * One saved answer of a paused test, keyed by question id.
 */
package sylarix.thepaathshala.json;

public class PauseTestQuestion {
    public String answer;
    public String id;
}
