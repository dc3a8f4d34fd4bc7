package sylarix.thepaathshala.json;

public class BookMarkQuestion {
}
