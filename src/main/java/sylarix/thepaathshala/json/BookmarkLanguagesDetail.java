package sylarix.thepaathshala.json;

public class BookmarkLanguagesDetail {
}
