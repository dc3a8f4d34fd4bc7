/*
 * Wraps VideoDetail entries in the field video, null until assigned.
 */
package sylarix.thepaathshala.json;

public class VideoResponse {
    public VideoDetail[] video;
}
