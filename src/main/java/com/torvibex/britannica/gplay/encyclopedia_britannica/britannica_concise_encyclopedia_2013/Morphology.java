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
   * Space, hyphen, period, backslash, bar, slash, square brackets, semicolon, colon and comma.
   */
  static final char[] separators = { 32, 45, 46, 92, 124, 47, 91, 93, 59, 58, 44 };
  private String dataPathOne;
  private String dataPathTwo;
  private String dictPath;
  private MorphoBase morphoBase;

  public Morphology(String paramString)
  {
    this.dictPath = paramString;
    this.morphoBase = new MorphoBase(this);
  }

  public Morphology(Context paramContext, String paramString, sldTranslatorListener[] paramArrayOfsldTranslatorListener)
  {
    // The loop below makes two passes. The first opens dataPathOne into morphoBase, the second
    // opens dataPathTwo into the new base, and each pass's nex points at the other base.
    this(paramString);
    this.dataPathOne = paramContext.getString(2130968754);
    this.dataPathTwo = paramContext.getString(2130968755);
    // Loads the first base, then a second one; each base is linked to the other
    int i = 1;
    MorphoBase localMorphoBase1 = this.morphoBase;
    MorphoBase localMorphoBase2 = new MorphoBase(this);
    String str1 = this.dataPathOne;
    String str2 = this.dataPathTwo;
    while (true)
    {
      localMorphoBase1.nex = localMorphoBase2;
      localMorphoBase1.isL = false;
      // An empty path sets core to null, so that base never reports ready.
      if (str1.compareTo("") != 0)
      {
        try
        {
          localMorphoBase1.core.open(this.dictPath, str1, paramArrayOfsldTranslatorListener, new FastSldFile());
          localMorphoBase1.isL = true;
        }
        catch (sldException localsldException)
        {
          localsldException.printStackTrace();
        }
      }
      else
      {
        localMorphoBase1.core = null;
      }
      // Only two passes: i is cleared after the first.
      if (i == 0)
        return;
      MorphoBase localMorphoBase3 = localMorphoBase1.nex;
      // The first base becomes nex of the second, closing the two-way link.
      localMorphoBase2 = localMorphoBase1;
      str1 = str2;
      str2 = "";
      localMorphoBase1 = localMorphoBase3;
      i = 0;
    }
  }

  /**
   * Does nothing unless a word base is loaded. A failure on the first core is printed so the
   * second core is still closed.
   */
  public final void close()
  {
    if (ClientState.isWordLoaded())
    {
      if (this.morphoBase.core != null)
      {
        try
        {
          this.morphoBase.core.close();
        }
        catch (sldExceptionResource localsldExceptionResource1)
        {
          localsldExceptionResource1.printStackTrace();
        }
      }
      if (this.morphoBase.nex.core != null)
      {
        try
        {
          this.morphoBase.nex.core.close();
        }
        catch (sldExceptionResource localsldExceptionResource2)
        {
          localsldExceptionResource2.printStackTrace();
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
    boolean isL;
    MorphoBase nex;
    final Morphology owner;

    public MorphoBase(Morphology paramMorphology)
    {
      this.owner = paramMorphology;
      // The full version uses the JNI core; otherwise the Java core.
      this.core = ClientState.isFullVersion() ? new JNIMorphoData() : new JavaMorphoData();
    }

    /**
     * Returns null when the morph base is off, no word base is loaded, core is null, the word is
     * blank or contains a separator, or no base forms are found.
     */
    public final MorphoState analyzeWord(String paramString, IDictionaryLookup paramIDictionaryLookup)
      throws sldExceptionInternal, sldExceptionResource
    {
      MorphoState localMorphoState = null;
      if ((ClientState.isMorphBase()) && (ClientState.isWordLoaded()) && (this.core != null) && (paramString != null) && (paramString.trim().length() != 0))
      {
        String str = Utils.normalizeWord(paramString);
        int i = Morphology.separators.length;
        boolean bool1 = false;
        for (int j = 0; j < i; j++)
        {
          if (str.indexOf(Morphology.separators[j]) != -1)
          {
            bool1 = true;
            break;
          }
        }
        // Words containing separators are not analyzed
        WordForm[] arrayOfWordForm;
        if (bool1)
          arrayOfWordForm = null;
        else
          arrayOfWordForm = this.core.getBaseForms(str);
        if ((arrayOfWordForm != null) && (arrayOfWordForm.length != 0))
        {
          localMorphoState = new MorphoState(str, paramIDictionaryLookup.getWordIndex(str), paramIDictionaryLookup.isBaseWord(str));
          localMorphoState.allFormsMatch = true;
          for (int k = 0; k < arrayOfWordForm.length; k++)
          {
            // allFormsMatch stays true only if every base form equals the normalized word.
            boolean bool2 = str.compareTo(arrayOfWordForm[k].word) == 0;
            localMorphoState.allFormsMatch &= bool2;
            boolean bool3 = localMorphoState.hasVariants;
            // Any form differing from the first one marks the word as having variants.
            localMorphoState.hasVariants = (arrayOfWordForm[0].word.compareTo(arrayOfWordForm[k].word) != 0) | bool3;
            int m = paramIDictionaryLookup.getTranslationIndex(arrayOfWordForm[k].word);
            // Only forms that differ from the word and have a translation index are flagged, and
            // the first such index is kept.
            arrayOfWordForm[k].translate = (!bool2) && (m != -1);
            if ((arrayOfWordForm[k].translate) && (localMorphoState.translateIndex == -1))
              localMorphoState.translateIndex = m;
          }
          // With variants no single translation is chosen.
          if (localMorphoState.hasVariants)
            localMorphoState.translateIndex = -1;
          localMorphoState.forms = arrayOfWordForm;
        }
      }
      return localMorphoState;
    }

    public final IMorphologyCore getCore()
    {
      return this.core;
    }

    public final MorphoBase getNext()
    {
      return this.nex;
    }

    public final boolean isReady()
    {
      // Ready needs both a core and a successful open.
      return (this.core != null) && (this.isL);
    }
  }
}
