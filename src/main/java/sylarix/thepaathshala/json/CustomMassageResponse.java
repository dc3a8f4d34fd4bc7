/*
 * Wraps CustomMassages entries in practicepercentage, left null until assigned.
 */
package sylarix.thepaathshala.json;

public class CustomMassageResponse {
    public CustomMassages[] practicepercentage;
}
