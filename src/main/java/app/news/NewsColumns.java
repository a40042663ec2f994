/*
 * Lists the eleven column names of the new RealContentTable schema in one fixed order.
 */
package app.news;

public class NewsColumns {
    public static final String[] COLUMN_NAMES = { "_Id",
            "link", "displayable_link", "newspaper_name", "realContent",
            "savedTime", "newspaperTime", "newsPaperTitle", "dispalyable_Description",
            "savedManually", "use_web_view"};
}
