package sylarix.thepaathshala.json;

/**
 * The same counts as TimeTakenInSubjectDetail, by topic instead of section.
 */
public class TimeTakenInTopicDetail extends TimeTakenInSubjectDetail {
}
