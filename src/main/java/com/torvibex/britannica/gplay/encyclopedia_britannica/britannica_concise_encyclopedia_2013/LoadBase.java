package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013.loadbase.BaseManager;
import com.torvibex.lvl.LVLChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The download screen, shown while bases are missing. State 2 is the introduction, 3 the advice to
 * copy the bases by hand (no network), 4 the check of a storage holding such copies. The storage
 * options pick the storage (mode 1 card, 2 phone) and the two download options: the text bases and
 * the pictures. On success the result is RESULT_OK and the screen closes.
 */
public class LoadBase extends Activity
{
	static LoadBase instance;
	static Handler handler;

	int state;
	int mode;
	long totalSize;
	long firstOptionSizes[] = new long[3];
	long secondOptionSizes[] = new long[3];
	boolean firstOptionChecked = true;
	boolean secondOptionChecked = true;
	boolean ignoreCheckChanges;
	String introText;
	String errorMessage;
	View startLayout;
	View detailsLayout;
	View progressLayout;
	TextView messageView;
	Button actionButton;
	private TextView sizeView;
	private TextView statusView;
	private ProgressBar progressBar;
	private Button cancelButton;
	private CheckBox firstOption;
	private CheckBox secondOption;
	private StreamingBase streaming;
	private final ArrayList<BaseManager.Base> firstBases = new ArrayList<BaseManager.Base>();
	private final ArrayList<BaseManager.Base> secondBases = new ArrayList<BaseManager.Base>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		handler = new LoadBaseHandler();
		setContentView(R.layout.load_base);
		startLayout = findViewById(R.id.load_start);
		detailsLayout = findViewById(R.id.load_details);
		progressLayout = findViewById(R.id.load_progress);
		messageView = (TextView)findViewById(R.id.load_message);
		sizeView = (TextView)findViewById(R.id.load_size);
		statusView = (TextView)findViewById(R.id.load_status);
		progressBar = (ProgressBar)findViewById(R.id.load_bar);
		cancelButton = (Button)findViewById(R.id.load_cancel);
		actionButton = (Button)findViewById(R.id.load_download);
		firstOption = (CheckBox)findViewById(R.id.load_first);
		secondOption = (CheckBox)findViewById(R.id.load_second);
		RadioButton card = (RadioButton)findViewById(R.id.load_card);
		RadioButton phone = (RadioButton)findViewById(R.id.load_phone);

		findViewById(R.id.load_left).setOnClickListener(new StateClickListener(this));
		findViewById(R.id.load_right).setOnClickListener(new StorageCheckClickListener(this));
		findViewById(R.id.load_back).setOnClickListener(new ResetViewClickListener(this));
		findViewById(R.id.load_refresh).setOnClickListener(new RefreshClickListener(this));
		actionButton.setOnClickListener(new LoadBaseClickListener(this));
		firstOption.setOnCheckedChangeListener(new FirstOptionCheckListener(this));
		secondOption.setOnCheckedChangeListener(new SecondOptionCheckListener(this));
		card.setOnCheckedChangeListener(new EnableOnCheckListener(this));
		phone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton button, boolean isChecked)
			{
				if (isChecked)
					selectStorage(LoadBase.this, 2);
			}
		});
		String cardPath = StartThread.getStoragePath(this, 1);
		card.setText(getString(R.string.load_card, cardPath));
		boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		// Where some bases are installed, the rest go to the storage that holds them (the kept base
		// storage), so that the set is whole in one place and an update lands beside its base.
		boolean installed = false;
		for (BaseManager.Base base : BaseManager.getInstance(this).getBases())
			installed |= base.isAvailable(this);
		boolean toCard = mounted && (!installed || ClientState.getStorageBase() == 1);
		card.setEnabled(toCard);
		phone.setEnabled(!installed || !toCard);

		streaming = new StreamingBase(this, statusView, progressBar, cancelButton);
		measure();
		(toCard ? card : phone).setChecked(true);
		introText = getString(R.string.load_intro, formatSize(totalSize));
		if (LVLChecker.isNetworkAvailable(this))
		{
			messageView.setText(introText);
			state = 2;
		} else
		{
			messageView.setText(getString(R.string.load_manual, cardPath));
			state = 3;
		}
	}

	@Override
	protected void onDestroy()
	{
		// A download still running stops after its current chunk and keeps the partial file.
		if (streaming != null)
			streaming.cancel();
		super.onDestroy();
	}

	/** Sorts the missing or outdated bases into the two options and measures them on storage. */
	private void measure()
	{
		firstBases.clear();
		secondBases.clear();
		List<String> images = new ManagerDictId(this).getActiveIdsForBase(ManagerDictId.TypeBase.IMAGE_BASE);
		for (BaseManager.Base base : BaseManager.getInstance(this).getBases())
			if (!base.isAvailable(this) || base.isOutdated())
				(images.contains(base.id) ? secondBases : firstBases).add(base);
		firstOptionSizes = measure(firstBases);
		secondOptionSizes = measure(secondBases);
		ignoreCheckChanges = true;
		firstOption.setChecked(firstOptionChecked);
		secondOption.setChecked(secondOptionChecked);
		ignoreCheckChanges = false;
		firstOption.setEnabled(!firstBases.isEmpty());
		secondOption.setEnabled(!secondBases.isEmpty());
		firstOption.setText(getString(R.string.load_first, formatSize(firstOptionSizes[0])));
		secondOption.setText(getString(R.string.load_second, formatSize(secondOptionSizes[0])));
		totalSize = (firstOptionChecked ? firstOptionSizes[0] : 0) + (secondOptionChecked ? secondOptionSizes[0] : 0);
		selectStorage(this, mode);
	}

	private long[] measure(List<BaseManager.Base> bases)
	{
		String names[] = new String[bases.size()];
		int sizes[] = new int[bases.size()];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = fileName(bases.get(i));
			sizes[i] = bases.get(i).size;
		}
		return streaming.measureDownloads(names, sizes);
	}

	// An outdated base is fetched beside the installed one, for UpdateBase to put in place.
	private static String fileName(BaseManager.Base base)
	{
		return base.isOutdated() ? base.id + ".upd" : base.id;
	}

	// Bytes of the selection still to fetch onto the chosen storage.
	private long remaining()
	{
		if (mode == 0)
			return totalSize;
		long have = (firstOptionChecked ? firstOptionSizes[mode] : 0) + (secondOptionChecked ? secondOptionSizes[mode] : 0);
		return Math.max(0L, totalSize - have);
	}

	private boolean hasSelection()
	{
		return (firstOptionChecked && !firstBases.isEmpty()) || (secondOptionChecked && !secondBases.isEmpty());
	}

	final void updateSizeInfo()
	{
		long space[] = StreamingBase.getStorageSpace(mode);
		String free = space[1] == 0L ? "-" : formatSize(space[0]);
		sizeView.setText(getString(R.string.load_size_info, formatSize(totalSize), formatSize(remaining()), free));
	}

	/** Selects storage mode m; downloading is allowed when something is selected and fits. */
	static void selectStorage(LoadBase a, int m)
	{
		a.mode = m;
		a.updateSizeInfo();
		long space[] = StreamingBase.getStorageSpace(m);
		// A storage reporting no blocks at all has unknown size and is not held against the download.
		a.actionButton.setEnabled(m != 0 && a.hasSelection() && (space[1] == 0L || space[0] >= a.remaining()));
	}

	static String formatSize(double size)
	{
		String units[] = { "B", "KB", "MB", "GB" };
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1)
		{
			size /= 1024;
			unit++;
		}
		return unit == 0 ? (long)size + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
	}

	/** Measures the storage again and resets the options to the current selection. */
	static void clearState(LoadBase a)
	{
		a.measure();
	}

	final void showStorageOptions()
	{
		startLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		detailsLayout.setVisibility(View.VISIBLE);
	}

	/** Starts (or resumes) the download of the selected options onto the chosen storage. */
	static void startDownload(LoadBase a)
	{
		if (a.mode == 0 || !a.hasSelection())
			return;
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> urls = new ArrayList<String>();
		ArrayList<Integer> skip = new ArrayList<Integer>();
		a.collect(a.firstBases, a.firstOptionChecked, names, urls, skip);
		a.collect(a.secondBases, a.secondOptionChecked, names, urls, skip);
		new File(a.mode == 1 ? StartThread.getStoragePath(a, 1) : a.getFilesDir().getPath()).mkdirs();
		long done = (a.firstOptionChecked ? a.firstOptionSizes[a.mode] : 0) + (a.secondOptionChecked ? a.secondOptionSizes[a.mode] : 0);
		a.startLayout.setVisibility(View.GONE);
		a.detailsLayout.setVisibility(View.GONE);
		a.progressLayout.setVisibility(View.VISIBLE);
		a.statusView.setText(R.string.load_connecting);
		a.streaming = new StreamingBase(a, a.statusView, a.progressBar, a.cancelButton);
		a.streaming.startDownload(a.mode, a.totalSize, done, names, urls, skip);
	}

	private void collect(List<BaseManager.Base> bases, boolean selected, List<String> names, List<String> urls, List<Integer> skip)
	{
		for (BaseManager.Base base : bases)
		{
			if (!selected)
				skip.add(names.size());
			names.add(fileName(base));
			urls.add(base.url);
		}
	}

	/** Looks at the storage again; when every base is there the screen is done. */
	static void startRefresh(LoadBase a)
	{
		clearState(a);
		if (a.firstBases.isEmpty() && a.secondBases.isEmpty())
			a.onBasesReady();
	}

	static void dismissProgress(LoadBase a)
	{
		a.progressLayout.setVisibility(View.GONE);
		a.handleStopped();
	}

	/** Back to the storage options after a download stopped, with what is on storage now. */
	final void handleStopped()
	{
		clearState(this);
		showStorageOptions();
	}

	/** Every base in place: the storage holding them is recorded and the screen returns RESULT_OK. */
	final void onBasesReady()
	{
		List<BaseManager.Base> bases = BaseManager.getInstance(this).getBases();
		for (BaseManager.Base base : bases)
			if (!base.isAvailable(this))
			{
				dismissProgress(this);
				return;
			}
		if (!bases.isEmpty())
		{
			SharedPreferences prefs = getSharedPreferences("Britannica", MODE_PRIVATE);
			prefs.edit().putInt("storageBase", bases.get(0).storage).commit();
			ClientState.load(prefs);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		String message;
		switch (id)
		{
		case 2:
			message = errorMessage != null ? errorMessage : getString(R.string.load_error);
			break;
		case 3:
			message = getString(R.string.load_no_storage);
			break;
		case 4:
			message = getString(R.string.load_no_bases, StartThread.getStoragePath(this, 1));
			break;
		default:
			return super.onCreateDialog(id);
		}
		return new AlertDialog.Builder(this).setTitle(id == 2 ? R.string.load_error_title : R.string.load_title)
				.setMessage(message).setPositiveButton(android.R.string.ok, null).create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		if (id == 2)
			((AlertDialog)dialog).setMessage(errorMessage != null ? errorMessage : getString(R.string.load_error));
	}
}
