/*
 * Wraps TestStatusDetail entries in the field teststatus, null until assigned.
 */
package sylarix.thepaathshala.json;

public class TestStatusDetailResponse {
    public TestStatusDetail[] teststatus;
}
