/*
 * Wraps DocumentDetail entries in the field document, null until assigned.
 */
package sylarix.thepaathshala.json;

public class DocumentResponse {
    public DocumentDetail[] document;
}
