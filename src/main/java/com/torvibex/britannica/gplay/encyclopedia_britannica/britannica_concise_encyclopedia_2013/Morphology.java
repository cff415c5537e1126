/*
 * Opens two morphology bases whose data paths come from string resources and links each to the
 * other through next. Each base analyzes words for their base forms, and the dictionary lookup
 * marks which forms have translations. The core of each base is native or pure Java, chosen by
 * ClientState.isFullVersion(). close releases both cores when a word base is loaded.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.torvibex.wrappers.morphology.IMorphologyCore;
import com.torvibex.wrappers.morphology.JNIMorphoData;
import com.torvibex.wrappers.morphology.JavaMorphoData;
import com.slovoed.engine.sldException;
import com.slovoed.engine.sldExceptionInternal;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldTranslatorListener;
import com.slovoed.morphology.WordForm;

public class Morphology
{
  /**
   * A normalized word containing any of these characters is not sent to the core.
   */
  static final char[] separators = { ' ', '-', '.', '\\', '|', '/', '[', ']', ';', ':', ',' };
  private String dataPathOne;
  private String dataPathTwo;
  private String dictPath;
  private MorphoBase morphoBase;

  public Morphology(String dictPath)
  {
    this.dictPath = dictPath;
    this.morphoBase = new MorphoBase(this);
  }

  public Morphology(Context context, String dictPath, sldTranslatorListener[] listeners)
  {
    // The loop below makes two passes. The first opens dataPathOne into morphoBase, the second
    // opens dataPathTwo into the new base, and each pass's next points at the other base.
    this(dictPath);
    this.dataPathOne = context.getString(R.string.morphology);
    this.dataPathTwo = context.getString(R.string.helpmorph);
    // Loads the first base, then a second one; each base is linked to the other
    int i = 1;
    MorphoBase current = this.morphoBase;
    MorphoBase other = new MorphoBase(this);
    String path = this.dataPathOne;
    String nextPath = this.dataPathTwo;
    while (true)
    {
      current.next = other;
      current.opened = false;
      // An empty path drops the core, so isReady is false and analyzeWord returns null. A failed
      // open is printed and leaves opened false, but the core stays.
      if (path.compareTo("") != 0)
      {
        try
        {
          current.core.open(this.dictPath, path, listeners, new FastSldFile());
          current.opened = true;
        }
        catch (sldException e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        current.core = null;
      }
      // i is 1 on the first pass and 0 on the second, so the loop opens exactly two bases.
      if (i == 0)
        return;
      MorphoBase following = current.next;
      // The first base becomes next of the second, closing the two-way link.
      other = current;
      path = nextPath;
      nextPath = "";
      current = following;
      i = 0;
    }
  }

  public final void close()
  {
    // Exceptions are printed, and the second close still runs after the first one fails.
    if (ClientState.isWordLoaded())
    {
      if (this.morphoBase.core != null)
      {
        try
        {
          this.morphoBase.core.close();
        }
        catch (sldExceptionResource e)
        {
          e.printStackTrace();
        }
      }
      if (this.morphoBase.next.core != null)
      {
        try
        {
          this.morphoBase.next.core.close();
        }
        catch (sldExceptionResource e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  public final MorphoBase getMorphoBase()
  {
    return this.morphoBase;
  }

  public static class MorphoBase
  {
    IMorphologyCore core;
    boolean opened;
    MorphoBase next;
    final Morphology owner;

    public MorphoBase(Morphology owner)
    {
      this.owner = owner;
      // The core type is fixed when the base is created.
      this.core = ClientState.isFullVersion() ? new JNIMorphoData() : new JavaMorphoData();
    }

    /**
     * Returns null unless the morph-base and word-loaded flags are set, the core is non-null and
     * the word has non-blank text. It also returns null when the normalized word holds a separator
     * or the core finds no forms. It does not check opened.
     */
    public final MorphoState analyzeWord(String word, IDictionaryLookup lookup)
      throws sldExceptionInternal, sldExceptionResource
    {
      MorphoState state = null;
      if ((ClientState.isMorphBase()) && (ClientState.isWordLoaded()) && (this.core != null) && (word != null) && (word.trim().length() != 0))
      {
        String normalized = Utils.normalizeWord(word);
        int i = Morphology.separators.length;
        boolean hasSeparator = false;
        for (int j = 0; j < i; j++)
        {
          if (normalized.indexOf(Morphology.separators[j]) != -1)
          {
            hasSeparator = true;
            break;
          }
        }
        // Words containing separators are not analyzed
        WordForm[] forms;
        if (hasSeparator)
          forms = null;
        else
          forms = this.core.getBaseForms(normalized);
        if ((forms != null) && (forms.length != 0))
        {
          state = new MorphoState(normalized, lookup.getWordIndex(normalized), lookup.isBaseWord(normalized));
          state.allFormsMatch = true;
          for (int k = 0; k < forms.length; k++)
          {
            // allFormsMatch stays true only if every form equals the word. hasVariants turns true
            // once a form differs from the first form. A form is marked translate when it differs
            // from the word and has a translation, and the first such index is kept. For the word
            // "ran" with the single form "run" at index 42, translateIndex becomes 42.
            boolean sameAsWord = normalized.compareTo(forms[k].word) == 0;
            state.allFormsMatch &= sameAsWord;
            state.hasVariants |= forms[0].word.compareTo(forms[k].word) != 0;
            int m = lookup.getTranslationIndex(forms[k].word);
            forms[k].translate = (!sameAsWord) && (m != -1);
            if ((forms[k].translate) && (state.translateIndex == -1))
              state.translateIndex = m;
          }
          // For forms ["run","ran"], "ran" differs from the first form, so the index found for
          // "run" is dropped and translateIndex goes back to -1.
          if (state.hasVariants)
            state.translateIndex = -1;
          state.forms = forms;
        }
      }
      return state;
    }

    public final IMorphologyCore getCore()
    {
      return this.core;
    }

    public final MorphoBase getNext()
    {
      return this.next;
    }

    /**
     * A base counts as ready only when it both has a core and opened it without error.
     */
    public final boolean isReady()
    {
      return (this.core != null) && (this.opened);
    }
  }
}
