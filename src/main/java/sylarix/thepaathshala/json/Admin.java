/*
 * Plain holder for one admin entry: an id and a name, both strings.
 */
package sylarix.thepaathshala.json;

public class Admin {
    public String id;
    public String name;
}
