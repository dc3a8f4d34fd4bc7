/*
 * Holds up to twelve matrix choices for one language, in the numbered fields choice1 to choice12.
 * Any choice that is never assigned stays null.
 */
package sylarix.thepaathshala.json;

public class MatrixOption {
    public String choice1;
    public String choice2;
    public String choice3;
    public String choice4;
    public String choice5;
    public String choice6;
    public String choice7;
    public String choice8;
    public String choice9;
    public String choice10;
    public String choice11;
    public String choice12;
    public String languageid;
}
