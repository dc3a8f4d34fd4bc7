package sylarix.thepaathshala.json;

public class TimeTakenInTopicDetail {
}
