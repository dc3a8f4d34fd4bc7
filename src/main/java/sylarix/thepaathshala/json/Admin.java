package sylarix.thepaathshala.json;

public class Admin {
}
