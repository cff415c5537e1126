/*
 * Downloads dictionary files with resume support and shows progress in a label and progress bar.
 * startDownload hands the URL, size and base lists to a DownloadRetryRunnable on a new thread.
 * download streams one file into its partial name, appending when the server honours a Range
 * request, posts progress through the handler, and renames the file to ".prc" once complete.
 * doneBytes adds up finished files and sessionBytes the current one, and cancel sets a flag the
 * read loop checks. measureDownloads and getStorageSpace report the sizes needed to plan a
 * download.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class StreamingBase
{
	private Button cancelButton;
	Context context;
	TextView statusView;
	ProgressBar progressBar;
	String downloadedText;
	String sizeText;
	/**
	 * sessionBytes counts bytes received for the current file in this session, and doneBytes
	 * counts bytes of completed files.
	 */
	long sessionBytes;
	long doneBytes;
	private long totalBytes;
	/**
	 * Bytes already on disk before this session's request.
	 */
	private long resumeOffset;
	private InputStream input;
	private FileOutputStream output;
	boolean cancelled;
	/**
	 * Created on the constructing thread, so posted progress runnables run on that thread's
	 * looper.
	 */
	private final Handler handler;
	private String paths[];

	public StreamingBase(Context context1, TextView label,
			ProgressBar progbar, Button cancel)
	{
		sessionBytes = 0L;
		resumeOffset = 0L;
		cancelled = false;
		handler = new Handler();
		// Indexed by storage type: 1 is the data folder on the external storage and 2 is the app
		// files directory. Index 0 is never set.
		paths = new String[3];
		context = context1;
		statusView = label;
		progressBar = progbar;
		cancelButton = cancel;
		
		paths[1] = StartThread.getStoragePath(context, 1);
		paths[2] = context.getFilesDir().getAbsolutePath();
		progressBar.setIndeterminate(true);
		cancelButton.setOnClickListener(new StreamingClickListener(this));
	}

	private synchronized FileOutputStream openOutput(String fileName,
			boolean resume, int type) throws FileNotFoundException
	{
		// MODE_APPEND continues a partial file, and MODE_PRIVATE truncates it.
		int  mode = resume ? Context.MODE_APPEND : Context.MODE_PRIVATE;
		FileOutputStream stream;
		switch (type)
		{
		case 2:
			// openFileOutput takes a bare name, so the leading "/" is stripped: "/base.tmp"
			// becomes "base.tmp".
			stream = context.openFileOutput(fileName.substring(1), mode);
			break;
		case 1:
			stream = new FileOutputStream(paths[type] + fileName, resume);
			break;
		default:
			// Any other storage type yields no stream.
			stream = null;
			break;
		}
		return stream;
	}
	
	private synchronized void postProgress(float totalSize)
	{	
		// Posts through the handler so the view updates happen off the download thread.
		handler.post(new ProgressUpdateRunnable(this, totalSize));
	}

	// Reports an error to the LoadBase screen.
	static void sendError(int what, String error)
	{
		Message message = new Message();
		android.os.Bundle data = new android.os.Bundle();
		data.putString("Error", error);
		message.what = what;
		message.setData(data);
		// Sent through the static LoadBase.handler.
		LoadBase.handler.sendMessage(message);
	}

	final synchronized void download(String url, String fileName,
			float totalSize, int storageType, String urlSearch)
			throws IOException
	{
		long downloadedBytes = 0L;
        boolean resuming = false;
        long existingBytes = 0L;
        File downloadingFile = new File(paths[storageType] + fileName);
        // The last four characters are replaced by ".prc", e.g. "/base.tmp" becomes "/base.prc".
        File doneFile = new File(paths[storageType] + fileName.substring(0, fileName.length() - 4) + ".prc");
        // Nothing happens when the finished file already exists or urlSearch is empty.
        if (!doneFile.exists() && urlSearch.compareTo("") != 0)
		{
        	URL downloadURL = new URL(url.replace(" ", "%20"));
	        URLConnection connection = downloadURL.openConnection();
	        connection.setReadTimeout(10000);
	        connection.setConnectTimeout(10000);
	        if (downloadingFile.exists())
	        {
	        	resuming = true;
	        	existingBytes = downloadingFile.length();
	        	// With 5000 bytes on disk this asks for "bytes=5000-".
	        	String rangeProperty = "bytes=" + existingBytes + "-";
	        	connection.setRequestProperty("Range", rangeProperty);
	        }
	        
            try
            {
            	connection.connect();
            }
            catch (IOException exception)
            {
            	// The IOException is replaced by one with a localized message, and its cause is
            	// dropped.
            	throw new IOException(context.getString(R.string.connect_fail));
            }
            
            int bytes_read;
            try
            {
            	input = connection.getInputStream();
            	// A server that ignores the range sends the whole file, which then replaces the part.
            	if (resuming && connection.getHeaderField("Content-Range") == null)
            	{
            		resuming = false;
            		existingBytes = 0L;
            	}
            	output = openOutput(fileName, resuming, storageType);
            }
            catch (IOException exception)
            {
            	throw new IOException(context.getString(R.string.download_fail, url));
            }
            
            progressBar.setIndeterminate(false);
            // The server length is that of the requested range, so the bytes already on disk are
            // added back. An unknown length (-1) makes this existingBytes - 1.
            totalBytes = connection.getContentLength() + existingBytes;
            sizeText = LoadBase.formatSize(totalSize);
            resumeOffset = existingBytes;
            byte bytes[] = new byte[16384];
            do
			{
                try
                {
                    bytes_read = input.read(bytes);
                    if(bytes_read > 0)
                    {
                        output.write(bytes, 0, bytes_read);
                        downloadedBytes += bytes_read;
                        sessionBytes = downloadedBytes;
                        // The label shows completed files plus this session, not counting the
                        // resumed part.
                        downloadedText = LoadBase.formatSize(doneBytes + downloadedBytes);
                        postProgress(totalSize);
                    }
                }
                catch (IOException exception1)
				{
					// Closes the streams and resets the counters before rethrowing, leaving the
					// partial file for a later resume.
					finishDownloads(this);
					throw new IOException(context.getString(R.string.read_fail));
				}

				if (bytes_read <= 0)
				{
					break;
				}
				// Cancellation is checked after each 16 KiB chunk is written, so at most one more
				// chunk follows the request.
				if (cancelled)
				{
					break;
				}
			} while (true);
            output.close();
            input.close();
            
            // A value of 0 or less means everything arrived, so even a cancelled transfer is
            // completed and renamed; a transfer cut short fails and is resumed on the next attempt.
            // Without a length, only the end of the stream completes a transfer.
            long remainingBytes = totalBytes - resumeOffset - sessionBytes;
            if (remainingBytes > 0L && !cancelled)
            	throw new IOException(context.getString(R.string.read_fail));
            if (remainingBytes <= 0L && (bytes_read <= 0 || connection.getContentLength() >= 0))
            {
            	// Only this session's bytes are added, not the resumed part.
            	doneBytes = doneBytes + sessionBytes;
            	resumeOffset = 0L;
            	sessionBytes = 0L;
            	if (!downloadingFile.renameTo(doneFile))
            		throw new IOException();
            	// The cancel flag is cleared only once a file completes.
            	cancelled = false;
            }
		}

	}

	/**
	 * Returns [free, total] bytes, or zeros for an unknown type. Type 1 measures the external
	 * storage root rather than the data folder.
	 */
	public static long[] getStorageSpace(int storageType)
	{
		long result[] = new long[2];
		File dirfile;
		switch (storageType)
		{
		case 1:
			dirfile = Environment.getExternalStorageDirectory();
			break;
		case 2:
			dirfile = Environment.getDataDirectory();
			break;
		default:
			return result;
		}
		StatFs dirstat = new StatFs(dirfile.getPath());
		long blockSize = dirstat.getBlockSize();
		long freeBlockCount = dirstat.getAvailableBlocks();
		long totalBlockCount = dirstat.getBlockCount();
		result[0] = blockSize * freeBlockCount;
		result[1] = blockSize * totalBlockCount;
		return result;
	}

	// Closes the streams a failed transfer left open, so the partial file is complete on disk.
	static synchronized void finishDownloads(StreamingBase base)
	{
		try
		{
			if (base.output != null)
				base.output.close();
			if (base.input != null)
				base.input.close();
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}
		base.output = null;
		base.input = null;
		base.sessionBytes = 0L;
		base.resumeOffset = 0L;
	}

	public final void cancel()
	{
		cancelled = true;
	}

	public final synchronized void startDownload(int storageType,
			long sessionSize, long doneSize, ArrayList downloadUrlArray,
			ArrayList downloadSizeArray, ArrayList bases)
	{
		// Each call starts a new thread.
		DownloadRetryRunnable downloadRunnable = new DownloadRetryRunnable(this,
				doneSize, downloadUrlArray, bases, downloadSizeArray, sessionSize, storageType);
		new Thread(downloadRunnable).start();
	}

	/**
	 * Returns [expected total, bytes on external storage, bytes in the files directory]. Expected
	 * sizes are added only in the type-1 pass, and a finished ".prc" file counts ahead of its
	 * ".tmp". Example: sizes {100, 200}, with a.prc of 100 and b.tmp of 50 on external storage,
	 * gives [300, 150, 0] when the files directory holds neither.
	 */
	public final long[] measureDownloads(String fileNames[], int fileSizes[])
	{
		long fileStats[] = new long[3];
		for (byte storageType = 1; storageType < 3; storageType++)
		{
			for (int i = 0; i < fileNames.length; i++)
			{
				String currentFile = "/" + fileNames[i];
				File downloadingFile = new File(paths[storageType] + currentFile + ".tmp");
				File finishedFile = new File(paths[storageType] + currentFile + ".prc");
				if (storageType < 2)
					fileStats[0] += fileSizes[i];
				if (finishedFile.exists())
					fileStats[storageType] += finishedFile.length();
				else if (downloadingFile.exists())
					fileStats[storageType] += downloadingFile.length();
			}
		}
		return fileStats;
	}

}
