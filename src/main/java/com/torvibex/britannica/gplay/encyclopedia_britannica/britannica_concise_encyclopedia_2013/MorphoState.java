/*
 * Holds the result of analyzing one word: the normalized word, its lookup index, its base-word
 * flag, the base forms found and the first usable translation index. Morphology fills the flags,
 * and getStatus turns them into a number code.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import com.slovoed.morphology.WordForm;

public class MorphoState
{
  boolean allFormsMatch;
  boolean hasVariants;
  boolean isBase;
  int lookupIndex;
  WordForm[] forms;
  String word;
  /**
   * -1 means no form with a translation was chosen.
   */
  int translateIndex = -1;

  protected MorphoState()
  {
  }

  public MorphoState(String word, int lookupIndex, boolean isBase)
  {
    this.word = word;
    this.lookupIndex = lookupIndex;
    this.isBase = isBase;
  }

  /**
   * Forms are deep-copied through WordForm's copy constructor, so changing the copy's forms leaves
   * the source unchanged.
   */
  public MorphoState(MorphoState source)
  {
    this.word = source.word;
    this.lookupIndex = source.lookupIndex;
    this.isBase = source.isBase;
    this.allFormsMatch = source.allFormsMatch;
    this.hasVariants = source.hasVariants;
    if (source.forms != null)
    {
      this.forms = new WordForm[source.forms.length];
      for (int i = 0; i < source.forms.length; i++)
        this.forms[i] = new WordForm(source.forms[i]);
    }
    this.translateIndex = source.translateIndex;
  }

  /**
   * Codes: 0 when all forms equal the word and it is a base word; 4 when all forms match but it is
   * not a base word, or when forms differ with no base word and no translation; 1 when forms
   * differ and it is a base word; 5 when forms differ, it is not a base word and a translation
   * exists. For example, allFormsMatch false, isBase false and translateIndex 7 give 5.
   */
  public final int getStatus()
  {
    int i = 0;
    boolean hasTranslation = this.translateIndex != -1;
    if (this.allFormsMatch)
    {
      if (!this.isBase)
        i = 4;
    }
    else if (this.isBase)
      i = 1;
    else if (hasTranslation)
      i = 5;
    else
      i = 4;
    return i;
  }
}
