package sylarix.thepaathshala.json;

public class VideoDetail {
    public String filelocation;
}
