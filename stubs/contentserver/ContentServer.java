// Stand-in for the base download server: serves the sample base files of one folder over HTTP on
// 127.0.0.1, honouring "Range: bytes=N-" with 206 and Content-Range, so that downloads resume. Like
// some servers, it can also ignore ranges or send no length.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ContentServer implements HttpHandler
{
	private final HttpServer server;
	private final File dir;
	/** When above 0, each response is cut after this many body bytes (a broken transfer). */
	public volatile long cutAfter;
	/** Pause in ms after each piece sent (8 KB, or 1000 bytes when pausing), to make a transfer slow enough to cancel. */
	public volatile int chunkDelay;
	/** Answers a range request with the whole file (200, no Content-Range). */
	public volatile boolean rangesIgnored;
	/** Sends the body chunked, with no Content-Length. */
	public volatile boolean lengthUnknown;
	/** Every request served, as "path range" (range "-" when none was asked). */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	private ContentServer(int port, File dir) throws IOException
	{
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static ContentServer start(int port, File dir) throws IOException
	{
		return new ContentServer(port, dir);
	}

	public void stop()
	{
		server.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException
	{
		String name = ex.getRequestURI().getPath().substring(1);
		String range = ex.getRequestHeaders().getFirst("Range");
		requests.add(name + " " + (range == null ? "-" : range));
		File f = new File(dir, name);
		if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile())
		{
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		long length = f.length(), start = 0;
		if (range != null && range.startsWith("bytes=") && !rangesIgnored)
		{
			String from = range.substring(6, range.indexOf('-'));
			start = from.isEmpty() ? 0 : Long.parseLong(from);
			if (start >= length)
			{
				ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
				ex.sendResponseHeaders(416, -1);
				ex.close();
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.sendResponseHeaders(range != null && !rangesIgnored ? 206 : 200, lengthUnknown ? 0 : length - start);
		long limit = cutAfter > 0 ? Math.min(cutAfter, length - start) : length - start;
		OutputStream out = ex.getResponseBody();
		RandomAccessFile in = new RandomAccessFile(f, "r");
		try
		{
			in.seek(start);
			byte[] buf = new byte[chunkDelay > 0 ? 1000 : 8192];
			int n;
			while (limit > 0 && (n = in.read(buf, 0, (int)Math.min(buf.length, limit))) > 0)
			{
				out.write(buf, 0, n);
				out.flush();
				limit -= n;
				if (chunkDelay > 0)
					try { Thread.sleep(chunkDelay); } catch (InterruptedException e) { break; }
			}
			out.flush();
		}
		finally
		{
			in.close();
			ex.close(); // after a cut: fewer bytes than announced, the connection is dropped
		}
	}
}
