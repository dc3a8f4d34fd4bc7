package sylarix.thepaathshala.json;

public class CertificateModel {
}
