/*
 * Callback with no arguments and no result, fired on a click.
 */
package sylarix.thepaathshala;

public interface ClickListener
{
    void onClick();
}
