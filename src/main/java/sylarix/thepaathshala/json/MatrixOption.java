package sylarix.thepaathshala.json;

public class MatrixOption {
    public String languageid;
}
