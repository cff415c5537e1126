/*
 * Downloads each file named in the parallel names and urls lists to a "/name.tmp" path through
 * StreamingBase.download, running on whatever thread calls run. Each exit path calls
 * StreamingBase.sendError exactly once: code 1 with "NO_ERROR" on success, code 2 with the last
 * exception's message after the final failed pass, and code 0 when cancelled. The cancelled flag
 * is read before each file and again after each pass.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.util.Log;

import java.util.ArrayList;

/**
 * Downloads the listed files, skipping the given indexes, and reports the result.<br><br>
 * A failed attempt is repeated after a pause of three seconds, at most three
 * attempts are made. Cancellation stops the retries.
 */
final class DownloadRetryRunnable implements Runnable
{
    final StreamingBase base;

    final ArrayList names;

    /**
     * Indexes into names and urls whose files are skipped; contains(j) boxes j to an Integer, so
     * the list must hold Integer values to match.
     */
    final ArrayList skipIndexes;

    final ArrayList urls;

    final long totalSize;

    /**
     * Bytes already on storage, copied into base.doneBytes once at the start of run, not before
     * each retry.
     */
    final long doneBytes;

    final int storageType;


    DownloadRetryRunnable(StreamingBase base, long doneBytes, ArrayList names,
            ArrayList skipIndexes, ArrayList urls, long totalSize, int storageType)
    {
        this.base = base;
        this.doneBytes = doneBytes;
        this.names = names;
        this.skipIndexes = skipIndexes;
        this.urls = urls;
        this.totalSize = totalSize;
        this.storageType = storageType;
    }


    public void run()
    {
        String message = null;
        // The base's doneBytes starts at the bytes already on storage, not zero, and progress adds
        // to it.
        base.doneBytes = doneBytes;

        int i = 0;
        Exception exception;
        do
        {
            i++;
            exception = null;
            try
            {
                // A new pass starts again from index 0, so every file not listed in skipIndexes is
                // requested again.
                for (int j = 0; j < names.size(); j++)
                {
                    // Once cancelled, the loop skips every remaining index, so the pass ends
                    // without an exception and the cancel branch below reports code 0.
                    if (base.cancelled || skipIndexes.contains(j))
                    {
                        continue;
                    }
                    base.download((String) urls.get(j),
                        (new StringBuilder("/")).append(names.get(j))
                            .append(".tmp")
                            .toString(), totalSize, storageType, (String) names.
                        get(j));
                }

            }
            catch (Exception exception1)
            {
                exception = exception1;
                Log.e(
                    getClass().getName(),
                    (new StringBuilder("Unable to initialize the download for fileUrl=")).append(
                        urls).toString(), exception);
            }
            if (!base.cancelled)
            {
                if (exception == null)
                {
                    StreamingBase.sendError(1, "NO_ERROR");
                    return;
                }
                // The counter i counts passes: after failures on passes 1 and 2 the loop sleeps
                // and retries, and a failure on pass 3 calls finishDownloads and sends code 2.
                if (i >= 3)
                {
                    StreamingBase.finishDownloads(base);
                    if (exception != null)
                    {
                        message = exception.getMessage();
                    }
                    StreamingBase.sendError(2, message);
                    return;
                }
            } else
            {
                StreamingBase.sendError(0, "");
                return;
            }
            try
            {
                // An interrupt only ends the pause early, and the next pass still runs.
                Thread.sleep(3000L);
            }
            catch (InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        } while (true);
    }
}
