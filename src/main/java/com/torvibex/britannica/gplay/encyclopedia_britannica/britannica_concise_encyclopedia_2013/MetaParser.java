/*
 * Parses one tag string, either <name ...> or </name>, and reports it to the handler. A closing
 * tag goes to onTagClose. An opening tag goes to onTagOpen with a map of lower-cased attribute
 * names to values, followed at once by onTagClose when the tag ends in "/>" or is named label.
 * setHandler must be called before parseTag.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import java.util.HashMap;
import java.util.Locale;

public class MetaParser
{
  private IMetaHandler handler;

  public final void parseTag(String tag)
  {
    boolean selfClosing = false;
    // Null, empty, or text that does not start with '<' is ignored without a call to the handler.
    if ((tag == null) || (tag.length() == 0) || (tag.charAt(0) != '<'))
      return;
    int i = tag.length();
    // A closing tag's name is the text between "</" and the first '>', kept in its original case,
    // while opening names are lower-cased.
    if (tag.charAt(1) == '/')
    {
      this.handler.onTagClose(tag.substring(2, tag.indexOf('>')));
      return;
    }
    int j = 1;
    // Scanning starts at index 2, so a name has at least one character; it stops at '=',
    // whitespace or '>'. For "<b>", j ends at 2 and the name is "b".
    do
      j++;
    while ((j < i) && (tag.charAt(j) != '=') && (!Character.isWhitespace(tag.charAt(j))) && (tag.charAt(j) != '>'));
    String tagName = tag.substring(1, j).toLowerCase(Locale.ENGLISH);
    HashMap attributes = new HashMap();
    char c = '"';
    // A value written right after the tag name is stored under the tag name itself
    if (tag.charAt(j) == '=')
    {
      j++;
      if (tag.charAt(j) == '\'')
        c = '\'';
      int j1 = j + 1;
      int j2 = tag.indexOf(c, j1);
      attributes.put(tagName, tag.substring(j1, j2));
      j = j2 + 1;
    }
    if ((tagName.equalsIgnoreCase("label")) || (tag.endsWith("/>")))
      selfClosing = true;
    while (j < i)
    {
      while ((j < i) && (Character.isWhitespace(tag.charAt(j))))
        j++;
      if (j >= i)
        break;
      StringBuilder attributeName = new StringBuilder();
      for (; j < i; j++)
      {
        char c2 = tag.charAt(j);
        if ((Character.isWhitespace(c2)) || (c2 == '=') || (c2 == '>') || (c2 == '/'))
          break;
        attributeName.append(c2);
      }
      // The value runs up to the next copy of the quote that follows '='. For <img src='a.png'>,
      // src maps to a.png.
      if ((j < i) && (tag.charAt(j) == '='))
      {
        j++;
        c = tag.charAt(j) == '\'' ? '\'' : '"';
        int j3 = j + 1;
        int j4 = tag.indexOf(c, j3);
        attributes.put(attributeName.toString().toLowerCase(Locale.ENGLISH), tag.substring(j3, j4));
        j = j4 + 1;
        continue;
      }
      // Attributes without a value: a cell's bare word is its width
      if (attributeName.length() > 0)
      {
        if (tagName.equalsIgnoreCase("cell"))
          attributes.put("width", attributeName.toString());
        else
          attributes.put("attribute" + attributes.size(), attributeName.toString().toLowerCase(Locale.ENGLISH));
      }
      // The loop ends when a name is followed by something other than whitespace, such as '>' or
      // '/'.
      if ((j >= i) || (!Character.isWhitespace(tag.charAt(j))))
        break;
      j++;
    }
    this.handler.onTagOpen(tagName, attributes);
    if (selfClosing)
      this.handler.onTagClose(tagName);
  }

  public final void setHandler(IMetaHandler handler)
  {
    this.handler = handler;
  }
}
