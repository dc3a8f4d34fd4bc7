package sylarix.thepaathshala.json;

/**
 * The same counts as TimeTakenInSubjectDetail, by difficulty level instead of section.
 */
public class DifficultyLevelDetail extends TimeTakenInSubjectDetail {
}
