/*
 * Wraps Inbox entries in the field mail, null until assigned.
 */
package sylarix.thepaathshala.json;

public class InboxResponse {
    public Inbox[] mail;
}
