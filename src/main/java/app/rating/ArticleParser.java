/*
 * Cleans parsed jsoup article trees in place and reads category lists from JSON. cleanArticle
 * chains three passes: it removes comment nodes recursively, drops script and style elements, then
 * removes headings whose text contains the unit's title. parseCategories works on its own and
 * turns a category payload into a map keyed by category id.
 */
package app.rating;

import ff.gg.news.logic.NewsUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class ArticleParser {

    public boolean hasImages = false;

    public boolean isLoaded = false;

    public boolean enabled = true;

    private NewsUnit currentUnit = new NewsUnit();

    public List<NewsUnit> units = new ArrayList<NewsUnit>();

    @Deprecated
    public ArrayList<String> titles = new ArrayList<String>();
    @Deprecated
    public ArrayList<String> summaries = new ArrayList<String>();
    @Deprecated
    public ArrayList<String> dates = new ArrayList<String>();
    @Deprecated
    public ArrayList<String> imageUrls = new ArrayList<String>();
    @Deprecated
    public ArrayList<String> sources = new ArrayList<String>();
    @Deprecated
    public HashMap<String, String> categoryNames = new HashMap<String, String>();


    /**
     * Heading tags in the order removeHeadingsContaining checks them; the tag-name match ignores
     * case.
     */
    public static String[] HEADING_TAGS = new String[]{"h1", "h2", "h3", "h4", "h5", "h6"};

    public static Element removeScriptsAndStyles(Element doc) {
        if (doc == null) return doc;
        doc.getElementsByTag("script").remove();
        doc.getElementsByTag("style").remove();
        return doc;
    }

    /**
     * remove comments, scripts, styles and headings repeating the unit's title from document
     */
    public static void cleanArticle(Element doc, NewsUnit currentUnit) {
        // Each pass returns early on a null doc, so a null doc changes nothing; a null unit skips
        // only the heading pass.
        removeComments(doc);
        removeScriptsAndStyles(doc);
        removeHeadingsMatchingUnit(doc, currentUnit);
    }

    public static boolean removeHeadingsMatchingUnit(Element doc, NewsUnit currentUnit) {
        if (doc == null || currentUnit == null) return false;
        return removeHeadingsContaining(doc, currentUnit.title);
    }

    public static boolean removeHeadingsContaining(Element article, String Title) {
        if (Title == null || article == null) return false;
        for (int i = 0; i < HEADING_TAGS.length; i++) {
            // One pass per heading level, matching the trimmed title as plain text, e.g.
            // h2 headings containing "Breaking news" for "  Breaking news ".
            for (Element heading : article.getElementsContainingText(Title.trim()))
                if (heading.tagName().equalsIgnoreCase(HEADING_TAGS[i])) heading.remove();
        }
        // True only means both arguments were non-null, not that any heading was removed.
        return true;
    }

    private static void removeComments(Node node) {
        if (node == null) return;
        // The index advances only when a child is kept, because remove() shifts the next sibling
        // into slot i; each kept child is searched recursively.
        for (int i = 0; i < node.childNodes().size(); ) {
            Node child = node.childNode(i);
            if (child.nodeName().equals("#comment"))
                child.remove();
            else {
                removeComments(child);
                i++;
            }
        }
    }


    public Map<Integer, String> parseCategories(String categoryJson) {
        try {
            // TreeMap keeps the entries ordered by ascending category id.
            TreeMap<Integer, String> categories = new TreeMap<Integer, String>();
            JSONObject jsonObject = new JSONObject(categoryJson);
            // A missing category array, or a top-level entry missing a key that is read, throws
            // JSONException, and the method then returns null rather than a partial map.
            JSONArray cList = jsonObject.getJSONArray("category");
            for (int i = 0; i < cList.length(); i++) {
                JSONObject category = cList.getJSONObject(i);
                // isNull is true for both a missing parent_id and a JSON null, so only top-level
                // entries are kept. They also need status 1 and a name other than "amV", and a
                // repeated category_id keeps the later name.
                if (category.isNull("parent_id")) {
                    if (category.getInt("status") != 1)
                        continue;
                    if (category.getString("name").equals("amV"))
                        continue;
                    categories.put(category.getInt("category_id"), category.getString("name"));
                }
            }
            return categories;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
