/*
 * Finds the dictionary files on the chosen storage, records in ClientState which bases exist, and
 * opens the engines into a Bundle. The constructor gathers the active dictionary ids and the two
 * morphology file names. open runs init, which refreshes every base and sets the flags, then opens
 * the decoder, the bundle engine, morphology, this-day, search and image engines in that order.
 * The static storagePath is shared by allFilesExist and switched between word-base and morphology
 * storage, so each check must follow the call that sets the path it needs.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.os.Environment;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.loadbase.BaseManager;
import com.slovoed.engine.IProtectedResource;
import com.slovoed.engine.sldBundle;
import com.slovoed.engine.sldDecoder;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldExceptionStr;
import com.slovoed.engine.sldTranslatorListener;

import java.io.File;
import java.util.HashMap;

public class StartThread
{
	public Context context;
	private ManagerDictId dictIds;
	private String[] fileNames;
	/**
	 * Keyed by Integer: 0 holds the decoder and 1 the bundle engine, refilled on each open.
	 */
	private HashMap engines;
	/**
	 * Read by allFilesExist and set by prepareWordBase, prepareMorphology and open.
	 */
	private static String storagePath;
	private String dictionaryName;
	private String bundleName;
	private String[] dictFiles;
	private sldTranslatorListener[] listeners;
	private boolean failed;
	private Bundle currentBundle;

	/**
	 * Runs discovery once, at class load, so getDefaultStorage finds the path lists filled.
	 */
	static
	{
		StorageOptions.discoverStorage();
	}

	public StartThread(Context context1, sldTranslatorListener alistener[], ManagerDictId managerDictId)
	{
		fileNames = new String[2];
		engines = new HashMap(2);
		context = context1;
		dictIds = managerDictId;
		setListeners(alistener);
		dictFiles = dictIds.getActiveIds();
		fileNames[0] = context.getString(R.string.morphology);
		fileNames[1] = context.getString(R.string.helpmorph);
	}

	/**
	 * Types 1 (external) and 3 (internal SD) both get the data folder appended, type 2 is the app
	 * files directory, and any other type gives null. An unmounted storage falls back to the
	 * default path, e.g. "/mnt/sdcard" becomes "/mnt/sdcard/" plus the data folder.
	 */
	public static String getStoragePath(Context context, int storageType)
	{
		String result = null;
		switch (storageType)
		{
		case 1:
		case 3:
			String storagePath = getDefaultStorage();
			Storage storage = null;
			switch (storageType)
			{
			case 1:
				storage = Storage.EXTERNAL;
				break;
			case 3:
				storage = Storage.INTERNAL_SD;
				break;
			}
			if (storage.isMounted())
				storagePath = storage.getPath();
			if (!storagePath.endsWith("/"))
				storagePath += "/";
			result = storagePath + context.getString(R.string.datafolder);
			break;
		case 2:
			result = context.getFilesDir().getAbsolutePath();
			break;
		}
		return result;
	}

	private static boolean allFilesExist(String fileNameArray[])
	{
		for (String s : fileNameArray)
		{
			// Each name is checked as storagePath/name.prc. Empty names are skipped and count as
			// present, so an empty array gives true.
			File checkedFile = new File(storagePath + "/" + s + ".prc");
			if (s.compareTo("") != 0 && !checkedFile.exists())
				return false;
		}
		return true;
	}

	/**
	 * Falls back in order: first primary path, then first secondary path, then the external
	 * storage directory.
	 */
	public static String getDefaultStorage()
	{
		String result;
		if (!StorageOptions.primaryPaths.isEmpty())
			result = (String)StorageOptions.primaryPaths.get(0);
		else
		if (!StorageOptions.secondaryPaths.isEmpty())
			result = (String)StorageOptions.secondaryPaths.get(0);
		else
			result = Environment.getExternalStorageDirectory().getPath();
		return result;
	}
	
	private boolean prepareWordBase()
	{
		// Sets the path for the word-base storage before the existence check, and leaves it set
		// for the decoder in open.
		storagePath = getStoragePath(context.getApplicationContext(), ClientState.getStorageBase());
		ClientState.setWordBase(allFilesExist(dictFiles));
		return ClientState.isWordBase();
	}
	
	private void prepareMorphology()
	{
		if (ClientState.isMorphBase())
		{
			// Switches storagePath to the morphology storage, and only when the morphology flag is
			// set.
			storagePath = getStoragePath(context.getApplicationContext(), ClientState.getStorageMorph());
			ClientState.setWordLoaded(allFilesExist(fileNames));
		}
	}
	
	public final IProtectedResource getEngine(int engineID)
	{
		// The int is boxed to match the Integer keys, and an unknown id returns null.
		return (IProtectedResource)engines.get(engineID);
	}

	public final void init()
	{
		ClientState.clearSoundBase();
		
		// The morphology base counts as present when at least one of the two names is non-empty.
		boolean exists = fileNames[0].compareTo("") != 0 || fileNames[1].compareTo("") != 0;
		ClientState.setMorphBase(exists);
		
		for (BaseManager.Base base : BaseManager.getInstance(context).getBases())
			base.refresh(context);
		
		prepareWordBase();
		prepareMorphology();
	}

	/**
	 * Only Translation listeners get the highlight and item tags, and other listeners pass through
	 * unchanged.
	 */
	public final void setListeners(sldTranslatorListener alistener[])
	{
		listeners = alistener;
		String resultsHighlight = context.getString(R.string.res_tag);
		String normalItem = context.getString(R.string.item);
		int i = 0;
		for (int j = alistener.length; i < j; i++)
		{
			sldTranslatorListener translationListener = alistener[i];
			if (translationListener instanceof Translation)
			{
				Translation translation = (Translation)translationListener;
				translation.setTags(resultsHighlight, normalItem);
			}
		}
	}

	/**
	 * Returns true on failure and false on success.
	 */
	public final boolean open()
	{
		boolean result = false;
		init();
		
		sldDecoder decoder = new sldDecoder();
		sldBundle bundleEngine = new sldBundle();
		engines.clear();
		engines.put(0, decoder);
		engines.put(1, bundleEngine);
		ClientState.setStateReady();
		dictionaryName = context.getString(R.string.bundle_dictionary);
		bundleName = context.getString(R.string.bundle_phrase);

		failed = false;
		String storageState = Environment.MEDIA_MOUNTED;
		// Only storage type 1 is checked, and mounted or read-only both count as usable.
		// Short-circuiting means the storage state is read only for type 1.
		boolean externalFailed = ClientState.getStorageBase() == 1 && 
				!(storageState = Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED) &&
				!storageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
		if (externalFailed)
			failed = true;
		
		if (externalFailed)
			result = failed;
		else
		{
			if (currentBundle != null)
				currentBundle.close();
			
			Morphology morphologyBase = null;
			ThisDayEngine thisDayEngine = null;
			NativeSearch nativeSearch = null; 
			ImageBase imageBase = null;
			
			try
			{
				if (prepareWordBase())
				{
					if (dictionaryName.startsWith("file://"))
					{
						decoder.open(storagePath, dictIds.findActiveId(ManagerDictId.TypeBase.WORD_BASE), listeners, new FastSldFile());
					} else
					{
						decoder.open(storagePath, dictIds.findActiveId(ManagerDictId.TypeBase.WORD_BASE), listeners, new sldPRCJar(context));
					}
				} else
				{
					// Without the word base nothing else is opened.
					failed = true;
					return failed;
				}
				
				// Open bundle.
				if (bundleName.compareTo("") != 0)
				{
					// The bundle engine gets an empty path and reads its data through
					// sldPRCBundle.
					bundleEngine.open("", bundleName, listeners, new sldPRCBundle(context));
				}
				
				// When the morphology base is present, this switches storagePath to the morphology
				// storage for the morphology engine; the engines after it get the word base's path back.
				prepareMorphology();
				if (ClientState.isMorphBase())
				{
					// The listener-aware Morphology is built only when the morphology files were
					// found, and otherwise only the path is passed.
					if (ClientState.isWordLoaded())
						morphologyBase = new Morphology(context, storagePath, listeners);
					else
						morphologyBase = new Morphology(storagePath);
				}
				
				storagePath = getStoragePath(context.getApplicationContext(), ClientState.getStorageBase());
				// Create ThisDayEngine
				thisDayEngine = new ThisDayEngine(context, storagePath, dictionaryName, 
						dictIds.getActiveIdsForBase(ManagerDictId.TypeBase.THISDAY_BASE));
				
				// Create NativeSearch
				nativeSearch = new NativeSearch(context, storagePath, dictionaryName, 
						dictIds.getActiveIdsForBase(ManagerDictId.TypeBase.SEARCH_BASE));
				
				// Create ImageBase
				imageBase = new ImageBase(context, storagePath, dictionaryName, 
						dictIds.findActiveId(ManagerDictId.TypeBase.IMAGE_BASE));

			} catch (sldExceptionResource resourceException)
			{
            	// Any exception stops the remaining engines from being created and keeps
            	// currentBundle from being replaced.
            	resourceException.printStackTrace();
                failed = true;
			} catch (sldExceptionStr strException)
			{
				failed = true;
				strException.printStackTrace();
			} catch (Exception exception)
			{
				failed = true;
				exception.printStackTrace();
			}
			
			if (!failed)
				currentBundle = new Bundle(decoder, bundleEngine, morphologyBase, thisDayEngine, nativeSearch, imageBase);
			result = failed;
		}
		return result;
	} 
	

	public final Bundle getBundle()
	{
		return currentBundle;
	}


}
