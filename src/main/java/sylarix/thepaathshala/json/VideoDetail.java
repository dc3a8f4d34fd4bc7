/*
 * One study video: its name, description, file location and type. The value of videotype decides
 * how the other fields are read.
 */
package sylarix.thepaathshala.json;

public class VideoDetail {
    public String name;
    public String description;
    public String filelocation;
    /**
     * "1" a video file, played in VideoViewActivity; "2" an embedded video, its HTML in description.
     */
    public String videotype;
}
