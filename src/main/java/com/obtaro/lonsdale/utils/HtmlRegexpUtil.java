/*
 * Rewrites HTML text with plain replacements and regular expressions: decoding entities, dropping
 * tags, and turning tags into marker text that callers split on. collectText then turns the split
 * pieces into text rows.
 */
package com.obtaro.lonsdale.utils;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular-expression filters for the HTML of articles and contest texts. fiterHtmlTag and
 * filterTag are other names of filterHtmlTag, replaceTagAttribute of replaceHtmlTag.
 */
public class HtmlRegexpUtil {

    /** Turns the character entities left in texts and picture addresses back into characters. */
    public static String filterHtml(String html) {
        // &amp; is decoded last, so "&amp;lt;" ends as "&lt;" and not "<".
        return html.replace("&nbsp;", " ").replace("&quot;", "\"").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }

    /** A picture address as the loader takes it: entities decoded, no blanks around, spaces escaped. */
    public static String formatUrl(String url) {
        return filterHtml(url).trim().replace(" ", "%20");
    }

    /** Drops each opening, closing and self-closing tag of that name, keeping what it encloses. */
    public static String filterHtmlTag(String html, String tag) {
        // (?i) ignores case, \b keeps tag "b" from matching "br", and [^>]* takes the attributes:
        // "<B class=x>hi</b>" with "b" gives "hi".
        return html.replaceAll("(?i)<\\s*/?\\s*" + Pattern.quote(tag) + "\\b[^>]*>", "");
    }

    public static String fiterHtmlTag(String html, String tag) {
        return filterHtmlTag(html, tag);
    }

    public static String filterTag(String html, String tag) {
        return filterHtmlTag(html, tag);
    }

    /**
     * Puts start + the attribute's value + end in place of each opening tag of that name that
     * carries the attribute: with ("a", "href", "[img]", "[img]"), {@code <a href="x.jpg">} becomes
     * [img]x.jpg[img]. Closing tags stay.
     */
    public static String replaceHtmlTag(String html, String tag, String attr, String start, String end) {
        // The attribute must follow whitespace, so href does not match data-href; group 1 is its
        // value without quotes, ending at a quote, whitespace or >.
        Matcher m = Pattern.compile("(?i)<\\s*" + Pattern.quote(tag) + "\\b[^>]*?\\s" + Pattern.quote(attr)
                + "\\s*=\\s*[\"']?([^\"'\\s>]*)[\"']?[^>]*>").matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps $ and \ in the value literal instead of reading them as group
            // references.
            m.appendReplacement(out, Matcher.quoteReplacement(start + m.group(1) + end));
        }
        // Adds the text after the last match.
        m.appendTail(out);
        return out.toString();
    }

    public static String replaceTagAttribute(String html, String tag, String attr, String start, String end) {
        return replaceHtmlTag(html, tag, attr, start, end);
    }

    /**
     * News format, split at "[img]": even pieces are the texts between the links, odd ones their
     * addresses. Adds piece i, when it holds text, to the items as a text row.
     */
    public static void collectText(String[] pieces, int i, List<HashMap<String, String>> items) {
        // An index past the end or a blank piece adds nothing; an empty ContentImage marks the row
        // as text.
        if (i < pieces.length && !pieces[i].trim().isEmpty()) {
            HashMap<String, String> item = new HashMap<>();
            item.put("ContentText", pieces[i].trim());
            item.put("ContentImage", "");
            items.add(item);
        }
    }
}
