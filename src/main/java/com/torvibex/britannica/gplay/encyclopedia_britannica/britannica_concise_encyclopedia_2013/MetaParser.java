package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import java.util.HashMap;
import java.util.Locale;

/**
 * Splits a single tag string into a name and attributes and passes them to the handler.
 */
public class MetaParser
{
  private IMetaHandler handler;

  /**
   * Null, empty or strings not starting with '<' are ignored. "</name>" only closes. Label tags
   * and tags ending in "/>" are opened and then closed at once.
   */
  public final void parseTag(String paramString)
  {
    boolean bool = false;
    if ((paramString == null) || (paramString.length() == 0) || (paramString.charAt(0) != '<'))
      return;
    int i = paramString.length();
    if (paramString.charAt(1) == '/')
    {
      this.handler.onTagClose(paramString.substring(2, paramString.indexOf('>')));
      return;
    }
    // The loop increments before it tests, so the name is always at least one character. For
    // example, "<a>" stops at j = 2 and gives "a".
    int j = 1;
    do
      j++;
    while ((j < i) && (paramString.charAt(j) != '=') && (!Character.isWhitespace(paramString.charAt(j))) && (paramString.charAt(j) != '>'));
    // Tag and attribute names are lower-cased with a fixed locale so matching does not depend on
    // the device language.
    String str = paramString.substring(1, j).toLowerCase(Locale.ENGLISH);
    HashMap localHashMap = new HashMap();
    char c = '"';
    // A value written right after the tag name is stored under the tag name itself
    if (paramString.charAt(j) == '=')
    {
      j++;
      if (paramString.charAt(j) == '\'')
        c = '\'';
      int j1 = j + 1;
      int j2 = paramString.indexOf(c, j1);
      localHashMap.put(str, paramString.substring(j1, j2));
      j = j2 + 1;
    }
    if ((str.equalsIgnoreCase("label")) || (paramString.endsWith("/>")))
      bool = true;
    while (j < i)
    {
      while ((j < i) && (Character.isWhitespace(paramString.charAt(j))))
        j++;
      if (j >= i)
        break;
      StringBuilder localStringBuilder = new StringBuilder();
      for (paramString.charAt(j); j < i; j++)
      {
        char c2 = paramString.charAt(j);
        if ((Character.isWhitespace(c2)) || (c2 == '=') || (c2 == '>') || (c2 == '/'))
          break;
        localStringBuilder.append(c2);
      }
      if ((j < i) && (paramString.charAt(j) == '='))
      {
        j++;
        c = paramString.charAt(j) == '\'' ? '\'' : '"';
        int j3 = j + 1;
        int j4 = paramString.indexOf(c, j3);
        localHashMap.put(localStringBuilder.toString().toLowerCase(Locale.ENGLISH), paramString.substring(j3, j4));
        j = j4 + 1;
        continue;
      }
      // Attributes without a value: a cell's bare word is its width
      if (localStringBuilder.length() > 0)
      {
        if (str.equalsIgnoreCase("cell"))
          localHashMap.put("width", localStringBuilder.toString());
        else
          localHashMap.put("attribute" + localHashMap.size(), localStringBuilder.toString().toLowerCase(Locale.ENGLISH));
      }
      // Parsing stops at '/', '>' or the end; only whitespace lets another attribute follow.
      if ((j >= i) || (!Character.isWhitespace(paramString.charAt(j))))
        break;
      j++;
    }
    this.handler.onTagOpen(str, localHashMap);
    if (bool)
      this.handler.onTagClose(str);
  }

  public final void setHandler(IMetaHandler paramIMetaHandler)
  {
    this.handler = paramIMetaHandler;
  }
}
