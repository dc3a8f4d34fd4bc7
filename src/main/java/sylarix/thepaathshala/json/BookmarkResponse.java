/*
 * Declares no fields, so an instance carries no data at all.
 */
package sylarix.thepaathshala.json;

public class BookmarkResponse {
}
