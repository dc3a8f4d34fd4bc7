package sylarix.thepaathshala.json;

public class DocumentDetail {
}
