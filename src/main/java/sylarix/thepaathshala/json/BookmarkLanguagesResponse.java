/*
 * Wraps BookmarkLanguagesDetail entries in bookmarklanguege, null until assigned.
 */
package sylarix.thepaathshala.json;

public class BookmarkLanguagesResponse {
    public BookmarkLanguagesDetail[] bookmarklanguege;
}
