package sylarix.thepaathshala.json;

public class Matrixanswers {
}
