/*
 * Holds the app-wide state for dictionary access: the loaded dictionary Bundle, the favorites (up
 * to 100) and history (up to 50) lists, and the "Britannica" preferences. It also owns a Handler
 * to which word, item and position requests are posted as messages 11, 10 and 19. init must run
 * first to set the context and build the StartThread. loadDictionaries then opens the
 * dictionaries, which needs an attached activity for the display width, and loads the saved lists.
 * Each translation runs on a new thread, and TranslationProgress reports its progress to the
 * TranslateActivity's handler.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.torvibex.guard.Helper;
import com.slovoed.engine.IDictionary2;
import com.slovoed.engine.sldExceptionInternal;
import com.slovoed.engine.sldExceptionResource;
import com.slovoed.engine.sldTranslatorListener;

import java.io.IOException;

public class GlobalResource {
    private ManagerDictId dictManager;
    private StartThread startThread;
    Bundle dictionaries = null;

	private History favorites = new History(100);
    private History history = new History(50);

	private Context context;
	private Activity activity;
	private Handler handler = new ResourceHandler(this);
    private TranslateActivity translateActivity;

    private Dictionary dictionary;
    
    ITranslationProgress progress;
    
    /**
     * Message 11 carries the word and a dictionary id under "word" and "dictId".
     */
    private Message createWordMessage(String s, int dictId) {
        Message msg = Message.obtain(handler, 11);
        msg.getData().putString("word", s);
        msg.getData().putInt("dictId", dictId);
        return msg;
    }

	// Fills in the article if missing, then records and translates the item.
	static void prepareItem(GlobalResource resource, WordItem item) {
		if (item != null) {
			if (item.isReadOnly()) {
				// A read-only item is copied first, so the article can be set without touching the
				// original.
				item = new WordItem(item);
			}
			if (item.getArticle() == null) {
				try {
					item.setArticle(resource.dictionaryFor(item).findArticle(item.getWord()));
				} catch (sldExceptionResource e) {
					e.printStackTrace();
				} catch (sldExceptionInternal e) {
					e.printStackTrace();
				}
			}
			// Called even when the lookup failed; recordAccess then skips the item only if it also
			// has no word id.
			resource.recordAccess(item);
		}
	}

	private static sldTranslatorListener[] createListeners(Context context, sldTranslatorListener tl, boolean reusable) {
		// Slots 0 and 2 always hold tl; slot 1 holds tl too when reusable, otherwise a new
		// DefaultTranslatorListener. Slots 0 and 1 are also handed to ClientState.
		sldTranslatorListener listeners[] = new sldTranslatorListener[3];
		listeners[0] = tl;
		listeners[1] = reusable?listeners[0]:new DefaultTranslatorListener(context);
		listeners[2] = listeners[0];
		
		ClientState.setTranslations(listeners[0], listeners[1]);
		
		return listeners;
	}
	
	private Message createPositionMessage(int dictIndex, int position) {
		Message msg = Message.obtain(handler, 19);
		android.os.Bundle data = msg.getData();
		data.putInt("position", position);
		// Here "dictId" holds the dictionary index, not the dictionary id that createWordMessage
		// carries.
		data.putInt("dictId", dictIndex);
		return msg;
	}

	static void translateItem(GlobalResource resource, WordItem item) {
		if (item != null) {
			resource.startTranslation(item);
		}
	}

	final void recordAccess(WordItem item) {
		if (item == null) return;
		// An item with neither a word id nor an article has nothing to show and is ignored.
		if (item.getWordId() != -1 || item.getArticle() != null) {
			ClientState.setCurrentWord(item);
			startTranslation(item);
		}
	}
	
	final synchronized void startTranslation(final WordItem item) {
		// While a translation is running, a new request is dropped, not queued. Before init,
		// progress is null, so a thread always starts.
		if (progress != null && !progress.isFinished()) return;
		
		new Thread(new TranslationTask(this, item)).start();
	}
	
	final Dictionary dictionaryFor(WordItem item) {
		if (item == null) return null;
		int dictIndex = item.getDictIndex();
		// The bundle must be loaded and the index valid, because the result is used at once. The
		// item's filter state is pushed to the engine on each lookup.
		Dictionary d = dictionaries.getDictionary(dictIndex);
		if (d.engine instanceof IDictionary2)
			((IDictionary2)d.engine).setFilterState(item.getFilterState());
		return d;
	}
	
	public final GlobalResource attachActivity(Activity activity) {
        // Keeps the first activity until it is finishing, then takes the new one; returns this for
        // chaining.
        if (this.activity == null || this.activity.isFinishing())
    		this.activity = activity;
    	return this;
    }
	
	public final ManagerDictId getDictManager() {
		return dictManager;
	}

	public final void sendPositionMessage(int dictIndex, int position) {
		handler.sendMessage(createPositionMessage(dictIndex, position));
	}
	
	public final void sendWordPosition(int dictIndex, String word) {
		Dictionary d = dictionaries.getDictionary(dictIndex);
		int pos	= d.indexOf(word);
		// indexOf gives -1 when the word is absent, and then nothing is sent.
		if (pos != -1)
			handler.sendMessage(createPositionMessage(dictIndex, pos));
	}

	public final void init(Context context) {
		this.context = context;
        // Saved client state is loaded before the dictionary manager and StartThread are built.
        ClientState.load(getPreferences());
		dictManager = new ManagerDictId(this.context);
		progress = new TranslationProgress(this);
		// This first listener set is not reusable, so slot 1 gets a DefaultTranslatorListener.
		startThread = new StartThread(this.context, createListeners(this.context, new Translation(this.context),
				false), dictManager);
	}

    public final void setTranslateActivity(final TranslateActivity translateActivity) {
        this.translateActivity = translateActivity;
    }

	public final void sendWordWithId(String word, int dictId, final int wordId) {
		Message m = createWordMessage(word, dictId);
		m.getData().putInt("wordId", wordId);
		handler.sendMessage(m);
	}
	
	public final void sendWord(String s, int id, boolean isDictionaryId) {
		if (isDictionaryId) {
			// When the flag is set, id is an index into the bundle and is replaced by that
			// dictionary's info id; a missing or invalid dictionary drops the request.
			Dictionary g = dictionaries.getDictionary(id);
			if (g == null || g.isValid() == false)
				return;
			id = g.getDictInfo().id;
		}
        handler.sendMessage(createWordMessage(s, id));
		
	}

	public final boolean loadDictionaries(boolean switchListeners) {
		if (switchListeners) {
			// Replaces the listeners with a reusable set, so all three slots share one
			// Translation.
			startThread.setListeners(createListeners(context, new Translation(context), true));
		}
		// open returns true on failure, hence the inverted result at the end.
		boolean err = this.startThread.open();
		if (!err) {
			dictionaries = startThread.getBundle();
            // activity must already be attached, since the search mode depends on the display
            // width.
            ClientState.setSearchMode(activity.getWindowManager().getDefaultDisplay().getWidth());
            dictionary = dictionaries.getDefaultDictionary();
            // Задам значение из настроек
            final Dictionary d = getDictionary();
            // Defaults to 0 when no state was saved.
            int state = getPreferences().getInt("FilterState", 0);
            if (d.engine instanceof IDictionary2) {
            	((IDictionary2)d.engine).setFilterState(state);
            }
			ClientState.setLanguage(Language.forName(context.getString(R.string.language)));

            PhoneticRenderer.init(context);

            Language lang = ClientState.getLanguage();
            int langid = lang.getId();
            // The info text with index 2 in the current language becomes the data path.
            String path = d.engine.getInfo().getText(langid, 2);
            ClientState.setDataPath(path);
			
			try {
				// On failure the lists keep what they held; on later changes both save back under
				// these keys.
				favorites.load(getPreferences(), "Favorites");
				history.load(getPreferences(), "History");
			} catch (IOException e) {
				e.printStackTrace();
			}

	        // время запуска обнуляю
	        SharedPreferences prefs = getPreferences();
	        SharedPreferences.Editor editor = prefs.edit();
	        editor.putLong("time", -1L);
	        editor.commit();
	        
	        SharedPreferences preferences = context.getSharedPreferences("Britannica", 0);
			// The flag is cleared after one attempt, whether or not the engine accepted the serial
			// number.
			if (preferences.getBoolean("needRegistration", false)) {
				String serialNumber = Helper.getSerialNumber(context);
				if (startThread != null) {
					String serialRegistrationResult = "A1"; 
					if (startThread.getEngine(0).registerSerialNumber(serialNumber, serialRegistrationResult)) {
						ClientState.setRegistered(true);
						RegistrationService.create(preferences).start();
					}
					Helper.setRegistrationNeeded(context, false);
				}
			}
		}
		// true means the dictionaries are open.
		return !err;
	}

    public final StartThread getStartThread() {
        return startThread;
    }

    private UpdateBase updater;

    public final UpdateBase getUpdater() {
        // Created on first request.
        if (updater == null)
            updater = new UpdateBase(context);
        return updater;
    }

    public final void sendWordItem(WordItem item) {
        handler.sendMessage(Message.obtain(handler, 10, item));
    }


	public final SharedPreferences getPreferences() {
		return context.getSharedPreferences("Britannica", 0);
	}

	public final Dictionary getDictionary() {
		// Falls back to the default dictionary, which requires the dictionaries to be loaded.
		if (dictionary == null)
			dictionary = dictionaries.getDefaultDictionary();
		return dictionary;
	}
	
	public final boolean isLoaded() {
		return dictionaries != null;
	}
	
	public final TranslateActivity getTranslateActivity() {
		return translateActivity;
	}
	
    public final ThisDayEngine getThisDayEngine() {
    	// Returns null until loadDictionaries has succeeded, and again after release.
    	if (dictionaries != null)
    		return dictionaries.getThisDayEngine();
    	return null;
    }
    
    public final NativeSearch getNativeSearch() {
    	if (dictionaries != null)
    		return dictionaries.getNativeSearch();
    	return null;
    }
    
    public final ImageBase getImageBase() {
    	if (dictionaries != null)
    		return dictionaries.getImageBase();
    	return null;
    }
    
    public final History getFavorites() {
        return favorites;
    }

    public final History getHistory() {
        return history;
    }

    public final void release() {
        if (dictionaries != null) {
            // Clearing the field makes isLoaded false, so the null-returning getters apply again.
            dictionaries.close();
            dictionaries = null;
        }
    }

	/**
	 * Times one translation. start resets the counters; setItemCount decides whether the activity
	 * should show progress (message 13); finish updates the rate, cancels pending 13s and sends
	 * 14. The rate is in items per second, averaged over at most 30 samples.
	 */
	public static class TranslationProgress implements ITranslationProgress {
		private long startTime;
		final GlobalResource resource;
		private int itemCount = 0;
		private double rate = 0;
		private long samples = 0;
		private boolean finished = true;

		public TranslationProgress(GlobalResource resource) {
			this.resource = resource;
		}

		private synchronized void setRate(double rate) {
			this.rate = rate;
		}
		private synchronized void setSamples(long samples) {
			this.samples = samples;
		}

		/**
		 * Обновляет скорость.
		 * @return всегда возвращает true.
		 */
		private synchronized boolean updateRate() {
			final long interval = System.currentTimeMillis() - startTime;
			if (interval > 0) {
				double currentRate = getRate();
				long currentSamples = getSamples();
				int currentCount = getItemCount();
				if (interval != 0 && currentCount != 0 && currentSamples < 30) {
					// This run's items per second is averaged in with the earlier samples. For
					// example, 200 items in 400 ms gives 500; with one earlier sample of 300, the
					// new rate is (500 + 300) / 2 = 400.
					setRate((currentCount * 1000.0 / interval + currentRate * currentSamples) / (currentSamples + 1));
					setSamples(currentSamples + 1);
				}
			}
			return true;
		}

		private synchronized void notifyIfNeeded() {
			double currentRate = getRate();
			long currentSamples = getSamples();
			int currentCount = getItemCount();
			Handler handler = resource.getTranslateActivity().getHandler();
			// Without a rate estimate, message 13 is posted after a delay, so finish can cancel it
			// for quick translations.
			if (currentCount == 0 || currentSamples == 0 || currentRate == 0) {
				final int delay = 500; // ms
				handler.sendMessageDelayed(handler.obtainMessage(13), delay);
			} else {
				final int minTimeToShowProgress = 500; // ms
				// Progress is shown only when the estimated time exceeds 500 ms. At 500 items per
				// second, 300 items is 600 ms and sends the message; 200 items is 400 ms and does
				// not.
				if (1000.0 * currentCount / currentRate > minTimeToShowProgress) { 
					handler.sendMessage(handler.obtainMessage(13));
				}
			}
		}

		private synchronized int getItemCount() {
			return itemCount;
		}
		private synchronized double getRate() {
			return rate;
		}
		private synchronized long getSamples() {
			return samples;
		}

		@Override
		public synchronized void start() {
			startTime = System.currentTimeMillis();
			finished = false;
			setRate(0);
			setSamples(0);
			itemCount = 0;
		}
		@Override
		public synchronized void setItemCount(int count) {
			itemCount = count;
			notifyIfNeeded();
		}
		@Override
		public synchronized void finish() {
			updateRate();
			itemCount = 0;
			finished = true;
	        TranslateActivity translateActivity = resource.getTranslateActivity();
	        translateActivity.showStatus(ClientState.mainTranslation.getText().toString());
			Handler handler = translateActivity.getHandler();
			// Drops a delayed 13 still in the queue, so progress is not shown after the end.
			handler.removeMessages(13);
			handler.sendMessage(handler.obtainMessage(14));
		}
		@Override
		public synchronized boolean isFinished() {
			return finished;
		}
	}
}
