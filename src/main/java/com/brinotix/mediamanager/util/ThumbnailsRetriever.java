/*
 * Takes a list answer, either an http response or a playlist stream with its headers, passes on
 * the XML and keeps the thumbnail bytes aside for the current thread. Both entry points go through
 * split, which buffers a multipart body, takes the first part as the XML and stores the others by
 * Content-ID in mPending. The caller then parses the XML and calls saveUpdatedThumbnails on the
 * same thread, which takes those bytes and writes each one an item names.
 */
package com.brinotix.mediamanager.util;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlaylistElement;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.networking.httpconnection.ConnectionClient;
import com.brinotix.mediamanager.networking.httpconnection.HttpElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Splits a list answer that carries its thumbnails (a multipart/related body: the XML list
 * first, then one part per thumbnail named by its Content-ID, which the XML refers to as
 * "cid:...") and stores the thumbnails of the parsed items as "contentToken.dat" in the picture
 * or movie thumbnails folder. An answer that is not multipart is passed on as it is.
 */
public class ThumbnailsRetriever {

	private static final String TAG = "ThumbnailsRetriever";
	private static final ThumbnailsRetriever mInstance = new ThumbnailsRetriever();

	/** Thumbnails of the last answer read on this thread, by Content-ID, until they are saved. */
	private final ThreadLocal<Map<String, byte[]>> mPending = new ThreadLocal<Map<String, byte[]>>();

	public static ThumbnailsRetriever getInstance() {
		return mInstance;
	}

	public InputStream retrieveXmlAndThumbnails(HttpResponse response, FolderDetailQueryParameters params,
			ConnectionClient client) throws GuiException, IOException {
		// A cancelled callback stops the call before any of the body is read.
		if (params.getCallback() != null && params.getCallback().isCanelled()) {
			throw new GuiException("err_callback_cancelled");
		}
		InputStream in = response.getEntity().getContent();
		Header encoding = response.getFirstHeader("Content-Encoding");
		// Any Content-Encoding value containing "gzip" is unzipped first, so split always sees
		// plain bytes.
		if (encoding != null && encoding.getValue() != null && encoding.getValue().contains("gzip")) {
			in = new GZIPInputStream(in);
		}
		Header type = response.getFirstHeader("Content-Type");
		return split(in, type != null ? type.getValue() : null);
	}

	public InputStream retrieveXmlAndThumbnailsForPlaylist(InputStream in, List<HttpElement> headers,
			FolderDetailQueryParameters params) throws IOException {
		String type = null;
		// The loop does not stop at a match, so with repeated Content-Type headers the last one is
		// used.
		for (HttpElement header : headers) {
			if ("Content-Type".equalsIgnoreCase(header.getKey())) {
				type = header.getValueAsString();
			}
		}
		return split(in, type);
	}

	/**
	 * Writes the thumbnails received for the given items (FileNode or PlaylistElement).
	 */
	public void saveUpdatedThumbnails(List<?> items, FolderDetailQueryParameters params) {
		Map<String, byte[]> pending = mPending.get();
		// Removing the map right away means each answer's thumbnails are saved at most once; a
		// call on another thread finds nothing.
		mPending.remove();
		if (pending == null || items == null) {
			return;
		}
		String type = params.getTypeOfItem();
		// A type containing "MOVIE" picks the movie folder; anything else, null included, picks
		// the picture folder.
		String folder = (type != null && type.contains("MOVIE")) ? DataStorage.getMovieThumbnailsFolder()
				: DataStorage.getPictureThumbnailsFolder();
		new File(folder).mkdirs();
		for (Object item : items) {
			String cid = null, token = null;
			if (item instanceof FileNode) {
				cid = ((FileNode) item).getCid();
				token = ((FileNode) item).getContentToken();
			} else if (item instanceof PlaylistElement) {
				cid = ((PlaylistElement) item).getCid();
				token = ((PlaylistElement) item).getContentToken();
			}
			byte[] thumbnail = cid != null ? pending.get(cid) : null;
			if (thumbnail == null || token == null) {
				continue;
			}
			try {
				// Named by content token, so a later answer for the same item overwrites the file.
				FileOutputStream out = new FileOutputStream(new File(folder, token + ".dat"));
				try {
					out.write(thumbnail);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "thumbnail " + token + " not saved: " + e.getMessage());
			}
		}
	}

	private InputStream split(InputStream in, String contentType) throws IOException {
		// Clears what an earlier answer left, so a plain answer leaves no stale thumbnails
		// pending.
		mPending.remove();
		String boundary = boundaryOf(contentType);
		if (boundary == null) {
			return in;
		}
		byte[] body;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The whole body is held in memory before any part is looked at.
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			body = bytes.toByteArray();
		} finally {
			in.close();
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] xml = null;
		Map<String, byte[]> thumbnails = new HashMap<String, byte[]>();
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
			// A part with no blank line before the next delimiter, or with no next delimiter, ends
			// parsing; the parts found so far are kept.
			if (headersEnd < 0 || next < 0 || headersEnd > next) {
				break;
			}
			String partHeaders = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
			// The 4 bytes skipped are the blank line, and the part ends before the CRLF that
			// precedes the next delimiter: headersEnd 100 and next 150 give bytes 104 to 149, 46
			// bytes.
			byte[] content = new byte[next - headersEnd - 4];
			System.arraycopy(body, headersEnd + 4, content, 0, content.length);
			String contentId = headerValue(partHeaders, "Content-ID");
			// The first part is taken as the XML whatever its headers; later parts without a
			// Content-ID are dropped.
			if (xml == null) {
				xml = content;
			} else if (contentId != null) {
				// Angle brackets are stripped, so "<a1>" is stored as "a1"; a repeated id keeps
				// the last part.
				thumbnails.put(contentId.replace("<", "").replace(">", "").trim(), content);
			}
			// Skipping the CRLF leaves pos on the "--" of the next delimiter, where the loop
			// expects it.
			pos = next + 2;
		}
		mPending.set(thumbnails);
		// A multipart body with no readable part yields an empty stream.
		return new ByteArrayInputStream(xml != null ? xml : new byte[0]);
	}

	private static String boundaryOf(String contentType) {
		if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
			return null;
		}
		for (String param : contentType.split(";")) {
			param = param.trim();
			if (param.toLowerCase().startsWith("boundary=")) {
				// For multipart/related; boundary="xyz" this returns xyz; the parameter name is
				// matched case-insensitively.
				return param.substring("boundary=".length()).replace("\"", "");
			}
		}
		return null;
	}

	private static String headerValue(String headers, String name) {
		for (String line : headers.split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
				return line.substring(colon + 1).trim();
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
