/*
 * One document: name, description, file location and MIME type, all strings.
 */
package sylarix.thepaathshala.json;

public class DocumentDetail {
    public String name;
    public String description;
    public String filelocation;
    public String mimetype;
}
