package sylarix.thepaathshala.json;

public class TopperPercentage {
}
