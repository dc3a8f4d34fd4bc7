package sylarix.thepaathshala.json;

public class UpdateCourse {
}
