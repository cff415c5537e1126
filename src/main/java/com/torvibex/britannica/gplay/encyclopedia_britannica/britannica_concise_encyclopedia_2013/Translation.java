/*
 * Turns the engine's callbacks for one article into an HTML page and a plain-text copy. The calls
 * must come in order: startTranslation clears both buffers, builds the highlight pattern and
 * writes the page head and title. Then addText and addTag arrive in the article's order, and
 * finishTranslation closes the page. Tags go to MetaParser, which calls back onTagOpen and
 * onTagClose, so tag output lands between the text runs around it.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.slovoed.engine.sldTranslatorListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the HTML page of an article from the engine's callbacks; tags go through MetaParser.
 * Links become the hrefs TranslateWebClient handles: ref (dict:), link (link:, with a label),
 * info, image, table, mail (mailto:), register (http://Registration); a label is an anchor. The
 * words of the last search are wrapped in the highlight tag, paragraphs in the item tag.
 */
public class Translation implements sldTranslatorListener, IMetaHandler {
	private final StringBuilder html = new StringBuilder();
	private final StringBuilder plain = new StringBuilder();
	private final MetaParser parser = new MetaParser();
	private String highlightTag = "b";
	private String itemTag = "p";
	/**
	 * Null when there are no recent words, and addText then skips highlighting; it is rebuilt at
	 * each startTranslation.
	 */
	private Pattern highlight;

	public Translation(Context context) {
		// Registers this object as the parser's handler, so every tag passed to addTag comes back
		// as onTagOpen or onTagClose.
		parser.setHandler(this);
	}

	public void setTags(String resultsHighlight, String normalItem) {
		highlightTag = resultsHighlight;
		itemTag = normalItem;
	}

	/** The page. */
	public StringBuilder getText() {
		// The live builder: later callbacks keep changing it and reset empties it.
		return html;
	}

	/** The article as plain text. */
	public StringBuilder getPlainText() {
		return plain;
	}

	public void reset() {
		html.setLength(0);
		plain.setLength(0);
	}

	private static String escape(String s) {
		// The ampersand is replaced first; otherwise "<" would become "&lt;" and then "&amp;lt;".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String encode(String s) {
		try {
			// Null becomes the empty string, and a space becomes "+", e.g. "New York" gives
			// "New+York".
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this exception cannot occur.
			throw new IllegalStateException(e);
		}
	}

	public void startTranslation(int index, String word) {
		reset();
		StringBuilder words = new StringBuilder();
		String[] recent = ClientState.getRecentWords();
		// Each non-blank recent word is trimmed and quoted, so "rome" and "paris" give
		// \b(\Qrome\E|\Qparis\E)\b.
		for (int i = 0; recent != null && i < recent.length; i++)
			if (recent[i] != null && recent[i].trim().length() > 0)
				words.append(words.length() > 0 ? "|" : "").append(Pattern.quote(recent[i].trim()));
		highlight = words.length() == 0 ? null : Pattern.compile("\\b(" + words + ")\\b", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		String title = NavigationState.format(word, false);
		html.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">")
				.append("<style>body{font-family:sans-serif} a{color:#1a4f8b}</style></head><body><h2>")
				.append(escape(title)).append("</h2>");
		plain.append(title).append('\n');
	}

	public void addText(String text) {
		plain.append(text);
		String s = escape(text);
		if (highlight != null) {
			Matcher m = highlight.matcher(s);
			// The pattern runs over the escaped text; $1 keeps the case the article uses.
			s = m.replaceAll("<" + highlightTag + ">$1</" + highlightTag + ">");
		}
		html.append(s);
	}

	public void addTag(String tag) {
		parser.parseTag(tag);
	}

	public void finishTranslation() {
		html.append("</body></html>");
	}

	private String href(String name, Map<String, String> a) {
		// With no dict attribute the link points at dictionary 0; ref "Paris" with dict 3 and lang
		// en gives dict:/3?lang=en#Paris.
		String dict = a.containsKey("dict") ? encode(a.get("dict")) : "0";
		String value = a.get(name);
		if (name.equals("ref"))
			return "dict:/" + dict + (a.containsKey("lang") ? "?lang=" + encode(a.get("lang")) : "") + "#" + encode(value);
		if (name.equals("link"))
			return "link:/" + dict + (a.containsKey("label") ? "?label=" + encode(a.get("label")) : "") + "#" + encode(value);
		if (name.equals("info"))
			return "info:/" + dict + "#" + encode(value);
		// URLEncoder writes a space as "+", so "Eiffel Tower.jpg" would become "Eiffel+Tower.jpg";
		// it is changed to %20.
		if (name.equals("image"))
			return "image://images/" + encode(value).replace("+", "%20");
		if (name.equals("table"))
			return "table:/" + encode(value).replace("+", "%20");
		if (name.equals("mail"))
			return "mailto:" + value;
		if (name.equals("register"))
			return "http://Registration";
		return null;
	}

	public void onTagOpen(String name, Map<String, String> attributes) {
		String href = href(name, attributes);
		// The href is escaped because a query's "&" would otherwise break the attribute.
		if (href != null)
			html.append("<a href=\"").append(escape(href)).append("\">");
		else if (name.equals("label"))
			html.append("<a name=\"").append(escape(String.valueOf(attributes.get("label")))).append("\"></a>");
		else if (name.equals("p")) {
			html.append('<').append(itemTag).append('>');
			// The plain copy only gets a line break where a paragraph starts.
			plain.append('\n');
		} else if (name.equals("h"))
			html.append("<h3>");
		else if (name.matches("b|i|u|sup|sub|br"))
			html.append('<').append(name).append('>');
	}

	public void onTagClose(String name) {
		// These names match those href builds links for. The br tag has no closing tag, and other
		// tags produce no markup, though their text still arrives through addText.
		if (name.matches("ref|link|info|image|table|mail|register"))
			html.append("</a>");
		else if (name.equals("p"))
			html.append("</").append(itemTag).append('>');
		else if (name.equals("h"))
			html.append("</h3>");
		else if (name.matches("b|i|u|sup|sub"))
			html.append("</").append(name).append('>');
	}
}
