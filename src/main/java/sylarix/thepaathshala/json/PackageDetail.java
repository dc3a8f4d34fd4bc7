package sylarix.thepaathshala.json;

public class PackageDetail {
}
