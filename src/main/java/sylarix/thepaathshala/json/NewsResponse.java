/*
 * Wraps News entries in the field news, null until assigned.
 */
package sylarix.thepaathshala.json;

public class NewsResponse {
    public News[] news;
}
