/*
 * Sorts fixed dictionary base ids into four kinds (word, this-day, search and image) and checks
 * them against the base ids listed in string resources. The constructor fills the shared day-type
 * map and reads the configured ids once. findActiveId and getActiveIdsForBase then walk one kind's
 * id array in its fixed order and keep only ids that are also configured. DayBaseType turns a
 * localized day-list entry back into a constant by its position.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class ManagerDictId
{
  public static enum DayBaseType
  {
    BIRTH,
    DEATH,
    EVENTS;

    /**
     * Compares case-insensitively with the days_entries string array and returns the constant at
     * the same index, so that array must list its entries in BIRTH, DEATH, EVENTS order. Returns
     * null when no entry matches. The upper-casing uses the default locale.
     */
    public static DayBaseType fromLocalizedName(Context context, String name)
    {
      String[] names = context.getResources().getStringArray(R.array.days_entries);
      for (int i = 0; i < names.length; i++)
      {
        if (names[i].toUpperCase().equals(name.toUpperCase()))
          return values()[i];
      }
      return null;
    }
  }

  public static enum TypeArray
  {
    BASE, SIZE, URL;
  }

  public static enum TypeBase
  {
    WORD_BASE, THISDAY_BASE, SEARCH_BASE, IMAGE_BASE;
  }

  /**
   * Static, but filled by each constructor call; building a second instance re-puts the same
   * pairs, so the contents do not change. It stays empty until the first ManagerDictId is built.
   * Its keys are exactly the 27 this-day ids, so every this-day id has a day type.
   */
  public static final HashMap<String, DayBaseType> dayBaseTypeById = new HashMap();
  /**
   * Order in these arrays matters: findActiveId returns the first configured id in array order,
   * and getActiveIdsForBase keeps this order.
   */
  private static final String[] imageBaseIds = { "0E05", "0E15", "0E25", "0E35", "042A", "0E45", "0E55", "0E75", "0E85", "0E95", "0EA5" };
  private static final String[] searchBaseIds = { "0E06", "0E07", "0E08", "0E16", "0E17", "0E18", "0E26", "0E27", "0E28", "0E36", "0E37", "0E38", "042B", "042C", "042D", "0E46", "0E47", "0E48", "0E56", "0E57", "0E58", "0E76", "0E77", "0E78", "0E86", "0E87", "0E88", "0E96", "0E97", "0E98", "0EA6", "0EA7", "0EA8" };
  private static final String[] thisDayBaseIds = { "0E02", "0E03", "0E04", "0E12", "0E13", "0E14", "0E22", "0E23", "0E24", "0E34", "0427", "0428", "0429", "0E42", "0E43", "0E44", "0E52", "0E53", "0E54", "0E72", "0E73", "0E74", "0E82", "0E83", "0E84", "0E94", "0EA4" };
  private static final String[] wordBaseIds = { "0E01", "0E11", "0E21", "0E31", "0426", "0E41", "0E51", "0E71", "0E81", "0E91", "0EA1" };
  private ArrayList<String> activeIds;
  private Context context;

  public ManagerDictId(Context context)
  {
    dayBaseTypeById.put("0E02", DayBaseType.BIRTH);
    dayBaseTypeById.put("0E03", DayBaseType.DEATH);
    dayBaseTypeById.put("0E04", DayBaseType.EVENTS);
    dayBaseTypeById.put("0E12", DayBaseType.BIRTH);
    dayBaseTypeById.put("0E13", DayBaseType.DEATH);
    dayBaseTypeById.put("0E14", DayBaseType.EVENTS);
    dayBaseTypeById.put("0E22", DayBaseType.BIRTH);
    dayBaseTypeById.put("0E23", DayBaseType.DEATH);
    dayBaseTypeById.put("0E24", DayBaseType.EVENTS);
    dayBaseTypeById.put("0E34", DayBaseType.EVENTS);
    dayBaseTypeById.put("0427", DayBaseType.BIRTH);
    dayBaseTypeById.put("0428", DayBaseType.DEATH);
    dayBaseTypeById.put("0429", DayBaseType.EVENTS);
    dayBaseTypeById.put("0E42", DayBaseType.BIRTH);
    dayBaseTypeById.put("0E43", DayBaseType.DEATH);
    dayBaseTypeById.put("0E44", DayBaseType.EVENTS);
    dayBaseTypeById.put("0E52", DayBaseType.BIRTH);
    dayBaseTypeById.put("0E53", DayBaseType.DEATH);
    dayBaseTypeById.put("0E54", DayBaseType.EVENTS);
    dayBaseTypeById.put("0E72", DayBaseType.BIRTH);
    dayBaseTypeById.put("0E73", DayBaseType.DEATH);
    dayBaseTypeById.put("0E74", DayBaseType.EVENTS);
    dayBaseTypeById.put("0E82", DayBaseType.BIRTH);
    dayBaseTypeById.put("0E83", DayBaseType.DEATH);
    dayBaseTypeById.put("0E84", DayBaseType.EVENTS);
    dayBaseTypeById.put("0E94", DayBaseType.EVENTS);
    dayBaseTypeById.put("0EA4", DayBaseType.EVENTS);
    this.context = context;
    // Read once here, so resource changes after construction are not seen by this instance.
    this.activeIds = loadConfigStrings(context, TypeArray.BASE);
  }

  /**
   * Reads the eight resources of the chosen kind and keeps the non-empty ones in resource order.
   * For example, base_0="0E01", base_1="" and base_2="0E06" give [0E01, 0E06]. The default branch
   * throws only for a constant that has no case.
   */
  public static ArrayList<String> loadConfigStrings(Context context, TypeArray type)
  {
    ArrayList strings = new ArrayList(4);
    int[] ids;
    switch (type)
    {
    default:
      throw new IllegalArgumentException();
    case BASE:
      ids = new int[] { R.string.base_0, R.string.base_1, R.string.base_2, R.string.base_3, R.string.base_4, R.string.base_5, R.string.base_6, R.string.base_7 };
      break;
    case URL:
      ids = new int[] { R.string.url_0, R.string.url_1, R.string.url_2, R.string.url_3, R.string.url_4, R.string.url_5, R.string.url_6, R.string.url_7 };
      break;
    case SIZE:
      ids = new int[] { R.string.size_0, R.string.size_1, R.string.size_2, R.string.size_3, R.string.size_4, R.string.size_5, R.string.size_6, R.string.size_7 };
      break;
    }
    int i = ids.length;
    for (int j = 0; j < i; j++)
    {
      int k = ids[j];
      // Empty resources mark unused slots and are skipped. getString is called a second time for
      // each entry that is kept.
      if (!context.getString(k).equals(""))
        strings.add(context.getString(k));
    }
    return strings;
  }

  private static String[] getIdsForBase(TypeBase type)
  {
    switch (type)
    {
    default:
      throw new IllegalArgumentException();
    case WORD_BASE:
      return wordBaseIds;
    case THISDAY_BASE:
      return thisDayBaseIds;
    case SEARCH_BASE:
      return searchBaseIds;
    case IMAGE_BASE:
      return imageBaseIds;
    }
  }

  /**
   * Returns the first id of that kind that is configured. Throws IllegalStateException when none
   * of the kind is configured, so callers need at least one configured base of that kind.
   */
  public final String findActiveId(TypeBase type)
  {
    String[] ids = getIdsForBase(type);
    int i = ids.length;
    for (int j = 0; j < i; j++)
    {
      String id = ids[j];
      if (this.activeIds.contains(id))
        return id;
    }
    throw new IllegalStateException();
  }

  public final String[] getActiveIds()
  {
    // Returns a new array, so changing it does not change activeIds.
    return this.activeIds.toArray(new String[this.activeIds.size()]);
  }

  /**
   * Works like findActiveId but collects every match, and returns an empty list instead of
   * throwing when none is configured.
   */
  public final ArrayList<String> getActiveIdsForBase(TypeBase type)
  {
    ArrayList activeIdsForBase = new ArrayList(4);
    String[] ids = getIdsForBase(type);
    int i = ids.length;
    for (int j = 0; j < i; j++)
    {
      String id = ids[j];
      if (this.activeIds.contains(id))
        activeIdsForBase.add(id);
    }
    return activeIdsForBase;
  }
}
