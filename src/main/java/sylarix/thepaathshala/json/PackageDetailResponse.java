/*
 * Wraps PackageDetail entries in packagedetail, null until assigned.
 */
package sylarix.thepaathshala.json;

public class PackageDetailResponse {
    public PackageDetail[] packagedetail;
}
