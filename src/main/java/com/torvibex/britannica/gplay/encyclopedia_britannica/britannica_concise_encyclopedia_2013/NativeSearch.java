/*
 * Searches each dictionary base for the recent words from ClientState and collects result indexes
 * through a shared SearchHelper. The constructor opens one decoder per dictionary name and skips
 * names that fail to open. search runs the bases in turn, reports progress, and stops early on
 * cancel. All decoders share one TranslatorSearch, whose found indexes are read after each entry
 * fetch, and each base adds to its slot in count. setProgressListener must be called before
 * search.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;

import com.slovoed.engine.sldDecoder;
import com.slovoed.engine.sldExceptionInternal;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldExceptionStr;
import com.slovoed.engine.sldStr;
import com.slovoed.engine.sldTranslatorListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NativeSearch
{
  /**
   * Set by cancel and reset at the start of search. SearchBase checks it after each entry and
   * after each word.
   */
  boolean cancelled = false;
  /**
   * One result counter per base position; a base stops walking entries once its counter reaches
   * 20000.
   */
  int[] count;
  private Context ctx;
  private String dataUrl;
  private String dictDir;
  private ArrayList<String> dictNames;
  private OnProgressListener onProgress;
  private ArrayList<SearchBase> searchBases;
  SearchHelper sh;
  /**
   * All three slots hold the same translator, and this array is passed to every decoder as its
   * listeners.
   */
  TranslatorSearch[] tr = new TranslatorSearch[3];

  public NativeSearch(Context context, String dictDir, String dataUrl, ArrayList<String> dictNames)
  {
    this.ctx = context;
    this.dictDir = dictDir;
    this.dataUrl = dataUrl;
    this.dictNames = dictNames;
    // Capacity only. Names that fail to open are left out, so positions in searchBases can differ
    // from those in dictNames.
    this.searchBases = new ArrayList(dictNames.size());
    initSearchBases();
  }

  private void initSearchBases()
  {
    TranslatorSearch translator = new TranslatorSearch(this.ctx);
    for (int i = 0; i < 3; i++)
      this.tr[i] = translator;
    Iterator iterator = this.dictNames.iterator();
    while (iterator.hasNext())
    {
      String dictName = (String)iterator.next();
      SearchBase base = new SearchBase(this, this.ctx);
      try
      {
        base.open(this.dataUrl, this.dictDir, dictName, this.tr);
        this.searchBases.add(base);
      }
      catch (sldExceptionResource e)
      {
        e.printStackTrace();
      }
      catch (sldExceptionStr e)
      {
        e.printStackTrace();
      }
    }
  }

  private void reportProgress(int progress)
  {
    this.onProgress.onProgress(progress);
  }

  public final void cancel()
  {
    this.cancelled = true;
  }

  public final void closeHelper()
  {
    if (this.sh != null)
      this.sh.close();
  }

  public final void closeSearchBases()
    throws sldExceptionResource
  {
    if (this.searchBases != null)
    {
      Iterator iterator = this.searchBases.iterator();
      while (iterator.hasNext())
      {
        SearchBase base = (SearchBase)iterator.next();
        base.close();
      }
      this.searchBases.clear();
    }
  }

  /**
   * Returns null when cancelled, otherwise the helper's results. Progress rises by 10 per base,
   * then by 30 after finish; with three bases the reports are 10, 20, 30 and then 60.
   */
  public final Set<Integer> search()
  {
    String[] words = ClientState.getRecentWords();
    this.cancelled = false;
    this.sh = new SearchHelper(words.length);
    this.count = new int[this.searchBases.size()];
    int i = 0;
    for (int j = 0; j < this.searchBases.size(); j++)
    {
      // The position j becomes the base id, which picks its count slot and its weight.
      this.searchBases.get(j).searchWords(words, j);
      i += 10;
      reportProgress(i);
      if (this.cancelled)
        return null;
    }
    this.sh.finish();
    reportProgress(i + 30);
    return this.sh.getResults();
  }

  public final void setProgressListener(OnProgressListener listener)
  {
    this.onProgress = listener;
  }

  public static abstract interface OnProgressListener
  {
    public abstract void onProgress(int progress);
  }

  public static class SearchBase
  {
    int currentWordIndex;
    private Context ctx;
    private sldDecoder decoder;
    private int id;
    final NativeSearch owner;
    int startWordIndex;

    public SearchBase(NativeSearch owner, Context context)
    {
      this.owner = owner;
      this.ctx = context;
      this.decoder = new sldDecoder();
    }

    public final void close()
      throws sldExceptionResource
    {
      if (this.decoder != null)
        this.decoder.close();
    }

    public final void open(String dataUrl, String dictDir, String dictName, sldTranslatorListener[] listeners)
      throws sldExceptionResource, sldExceptionStr
    {
      if (dataUrl.startsWith("file://"))
        this.decoder.open(dictDir, dictName, listeners, new FastSldFile());
      else
        this.decoder.open(dictDir, dictName, listeners, new sldPRCJar(this.ctx));
    }

    /**
     * For each word, the decoder finds the entry position of the text, then walks forward while
     * entries start with the word. A word stops after 100 entries past the first, when this base's
     * count reaches 20000, or, for base id 2, at the first entry that does not compare equal to
     * the word.
     */
    public final void searchWords(String[] words, int id)
    {
      this.id = id;
      for (int i = 0; i < words.length; i++)
      {
        String word = words[i];
        // The extra last slot keeps Java's default '\0' after the copied text.
        char[] wordChars = new char[1 + word.length()];
        word.getChars(0, word.length(), wordChars, 0);
        this.currentWordIndex = -1;
        try
        {
          this.currentWordIndex = this.decoder.getWordByText(wordChars);
          sldStr stringManager = this.decoder.getStringManager();
          this.startWordIndex = this.currentWordIndex;
          while (!this.owner.cancelled)
          {
            char[] entryChars = this.decoder.getWordCharsByIndex(this.currentWordIndex, 1);
            if ((!stringManager.startsWith(entryChars, wordChars)) || (this.currentWordIndex - this.startWordIndex >= 100) || (this.owner.count[this.id] >= 20000) || ((this.id == 2) && (stringManager.strWCMP(wordChars, entryChars) != 0)))
              break;
            List found = this.owner.tr[0].getFoundIndexes();
            // Example weight: for id 0, k 0, and an entry two past the start, (4<<20)+(1000<<10)-2
            // = 4194304+1024000-2 = 5218302. The word position i is passed along with it.
            int j = found.size();
            // Weight: base order first, then result order, then distance from the first match
            for (int k = 0; k < j; k++)
              this.owner.sh.addResult(((Integer)found.get(k)).intValue(), (4 - this.id << 20) + (1000 - k << 10) - (this.currentWordIndex - this.startWordIndex), i);
            this.currentWordIndex++;
            // The count grows by the results of the whole entry, so the 20000 limit is checked per
            // entry and the last entry can go past it.
            this.owner.count[this.id] += j;
          }
        }
        catch (sldExceptionResource e)
        {
          e.printStackTrace();
        }
        catch (sldExceptionInternal e)
        {
          e.printStackTrace();
        }
        // A cancel also stops the remaining words, not just the current entry walk.
        if (this.owner.cancelled)
          break;
      }
    }
  }
}
