/*
 * Wraps DifficultyLevelDetail entries in getdifficultylevel, null until assigned.
 */
package sylarix.thepaathshala.json;

public class DifficultyLevelResponse {
    public DifficultyLevelDetail[] getdifficultylevel;
}
