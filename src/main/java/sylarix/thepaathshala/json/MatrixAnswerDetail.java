package sylarix.thepaathshala.json;

public class MatrixAnswerDetail {
}
