/*
 * Collects text fields and file streams in the order they are put and renders them into one
 * multipart/form-data body. The body holds every text field first, then every file part, then the
 * closing boundary line. MultipartRequest asks for this body with its own boundary and keeps the
 * bytes, because building it drains each stream held here.
 */
package com.cn.fenvonix.volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text fields and file parts of a multipart/form-data request, kept in the order they are put.
 */
public class MultipartRequestParams {

	private final Map<String, String> mTextParams = new LinkedHashMap<String, String>();
	private final Map<String, FilePart> mFileParams = new LinkedHashMap<String, FilePart>();

	public void put(String key, String value) {
		mTextParams.put(key, value);
	}

	public void put(String key, InputStream stream, String fileName) {
		mFileParams.put(key, new FilePart(stream, fileName));
	}

	/**
	 * The whole body, each part opened by the boundary; the streams are read to their end here.
	 */
	byte[] getBody(String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Text fields always come before file parts, whatever order the two kinds were put in.
		// Putting a key again replaces its value but keeps the key's first position.
		for (Map.Entry<String, String> entry : mTextParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, FilePart> entry : mFileParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + entry.getValue().fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			byte[] buffer = new byte[4096];
			int read;
			// Copies the stream in 4096-byte chunks until read returns -1; the stream is not
			// closed here.
			while ((read = entry.getValue().stream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static class FilePart {
		final InputStream stream;
		final String fileName;

		FilePart(InputStream stream, String fileName) {
			this.stream = stream;
			this.fileName = fileName;
		}
	}
}
