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

/**
 * Looks up the recent words in each opened search base and collects weighted result indexes in a
 * SearchHelper.
 */
public class NativeSearch
{
  boolean cancelled = false;
  int[] count;
  private Context ctx;
  private String dataUrl;
  private String dictDir;
  private ArrayList<String> dictNames;
  private OnProgressListener onProgress;
  private ArrayList<SearchBase> searchBases;
  SearchHelper sh;
  TranslatorSearch[] tr = new TranslatorSearch[3];

  public NativeSearch(Context paramContext, String paramString1, String paramString2, ArrayList<String> paramArrayList)
  {
    this.ctx = paramContext;
    this.dictDir = paramString1;
    this.dataUrl = paramString2;
    this.dictNames = paramArrayList;
    this.searchBases = new ArrayList(paramArrayList.size());
    initSearchBases();
  }

  private void initSearchBases()
  {
    TranslatorSearch localTranslatorSearch = new TranslatorSearch(this.ctx);
    // All three slots hold one instance, so tr[0] sees the indexes found by any base.
    for (int i = 0; i < 3; i++)
      this.tr[i] = localTranslatorSearch;
    Iterator localIterator = this.dictNames.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      SearchBase localSearchBase = new SearchBase(this, this.ctx);
      try
      {
        localSearchBase.open(this.dataUrl, this.dictDir, str, this.tr);
        // Bases that fail to open are skipped, so positions in searchBases can differ from
        // positions in dictNames.
        this.searchBases.add(localSearchBase);
      }
      catch (sldExceptionResource localsldExceptionResource)
      {
        localsldExceptionResource.printStackTrace();
      }
      catch (sldExceptionStr localsldExceptionStr)
      {
        localsldExceptionStr.printStackTrace();
      }
    }
  }

  /**
   * setProgressListener must be called before search.
   */
  private void reportProgress(int paramInt)
  {
    this.onProgress.onProgress(paramInt);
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
      Iterator localIterator = this.searchBases.iterator();
      while (localIterator.hasNext())
      {
        SearchBase localSearchBase = (SearchBase)localIterator.next();
        localSearchBase.close();
      }
      this.searchBases.clear();
    }
  }

  /**
   * Returns null when cancelled. Progress rises 10 per base and then 30 after finishing; with
   * three bases it reports 10, 20, 30 and then 60. count is reset on each call.
   */
  public final Set<Integer> search()
  {
    String[] arrayOfString = ClientState.getRecentWords();
    this.cancelled = false;
    this.sh = new SearchHelper(arrayOfString.length);
    this.count = new int[this.searchBases.size()];
    int i = 0;
    for (int j = 0; j < this.searchBases.size(); j++)
    {
      ((SearchBase)this.searchBases.get(j)).searchWords(arrayOfString, j);
      i += 10;
      reportProgress(i);
      if (this.cancelled)
        return null;
    }
    this.sh.finish();
    reportProgress(i + 30);
    Set localSet = this.sh.getResults();
    return localSet;
  }

  public final void setProgressListener(OnProgressListener paramOnProgressListener)
  {
    this.onProgress = paramOnProgressListener;
  }

  public static abstract interface OnProgressListener
  {
    public abstract void onProgress(int paramInt);
  }

  public static class SearchBase
  {
    int currentWordIndex;
    private Context ctx;
    private sldDecoder decoder;
    private int id;
    final NativeSearch owner;
    int startWordIndex;

    public SearchBase(NativeSearch paramNativeSearch, Context paramContext)
    {
      this.owner = paramNativeSearch;
      this.ctx = paramContext;
      this.decoder = new sldDecoder();
    }

    public final void close()
      throws sldExceptionResource
    {
      if (this.decoder != null)
        this.decoder.close();
    }

    public final void open(String paramString1, String paramString2, String paramString3, sldTranslatorListener[] paramArrayOfsldTranslatorListener)
      throws sldExceptionResource, sldExceptionStr
    {
      if (paramString1.startsWith("file://"))
        this.decoder.open(paramString2, paramString3, paramArrayOfsldTranslatorListener, new FastSldFile());
      else
        this.decoder.open(paramString2, paramString3, paramArrayOfsldTranslatorListener, new sldPRCJar(this.ctx));
    }

    public final void searchWords(String[] paramArrayOfString, int paramInt)
    {
      // id is this base's position in searchBases; it selects the count slot and the top part of
      // the weight.
      this.id = paramInt;
      for (int i = 0; i < paramArrayOfString.length; i++)
      {
        String str1 = paramArrayOfString[i];
        // One extra slot, left as char 0 after the copied word.
        char[] arrayOfChar1 = new char[1 + str1.length()];
        str1.getChars(0, str1.length(), arrayOfChar1, 0);
        this.currentWordIndex = -1;
        try
        {
          this.currentWordIndex = this.decoder.getWordByText(arrayOfChar1);
          sldStr localsldStr = this.decoder.getStringManager();
          this.startWordIndex = this.currentWordIndex;
          while (!this.owner.cancelled)
          {
            char[] arrayOfChar2 = this.decoder.getWordCharsByIndex(this.currentWordIndex, 1);
            // Stops when the entry no longer starts with the word, after 100 entries from the
            // first match, after 20000 results for this base, or, for base 2 only, at the first
            // entry that does not compare equal.
            if ((!localsldStr.startsWith(arrayOfChar2, arrayOfChar1)) || (this.currentWordIndex - this.startWordIndex >= 100) || (this.owner.count[this.id] >= 20000) || ((this.id == 2) && (localsldStr.strWCMP(arrayOfChar1, arrayOfChar2) != 0)))
              break;
            List localList = this.owner.tr[0].getFoundIndexes();
            // Minus binds tighter than shift, so the weight is ((4 - id) << 20) + ((1000 - k) <<
            // 10) - distance. For example, base 0, result 0 and distance 0 give 4194304 + 1024000
            // = 5218304. Distance stays below 100, so it never crosses into the k part.
            int j = localList.size();
            // Weight: base order first, then result order, then distance from the first match
            for (int k = 0; k < j; k++)
              this.owner.sh.addResult(((Integer)localList.get(k)).intValue(), (4 - this.id << 20) + (1000 - k << 10) - (this.currentWordIndex - this.startWordIndex), i);
            // count grows by the results found at this entry, which feeds the 20000 limit.
            this.currentWordIndex = (1 + this.currentWordIndex);
            NativeSearch localNativeSearch = this.owner;
            localNativeSearch.count[this.id] = (j + localNativeSearch.count[this.id]);
          }
        }
        catch (sldExceptionResource localsldExceptionResource)
        {
          localsldExceptionResource.printStackTrace();
        }
        catch (sldExceptionInternal localsldExceptionInternal)
        {
          localsldExceptionInternal.printStackTrace();
        }
        // Cancellation is also checked between words, not only between entries.
        if (this.owner.cancelled)
          break;
      }
    }
  }
}
