/*
 * Reads and writes whole files in the app's private files directory. isFileExists checks for a
 * file, writeFileFromRaw fills it from a bundled raw resource, and ReadJSONStringFromStorage
 * returns its text, so a caller can check for a file, fill it when it is missing, and then read
 * it. Each call opens and closes its own streams, and only the Context is kept between calls.
 */
package com.Syvitra;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files in the app's private storage (context.getFilesDir()), named as SplashScreenDropDown_Paser
 * names them (e.g. "eos_codes.json"), so both read and write the same files.
 */
public class EOSStorageFileManager {

	/**
	 * Every method needs it: for the files directory, for the raw resources and for the private
	 * file streams.
	 */
	Context context;

	public EOSStorageFileManager(Context context) {
		this.context = context;
	}

	public boolean isFileExists(String fileName) {
		// Resolved against getFilesDir(), the directory that openFileOutput and openFileInput also
		// use, so this check looks at the same file the other two methods write and read.
		File file = new File(context.getFilesDir(), fileName);
		return file.exists();
	}

	/**
	 * Copies the raw resource rawId into the private file fileName, replacing its contents.
	 * Failures are only logged.
	 */
	public void writeFileFromRaw(int rawId, String fileName) {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			inputStream = context.getResources().openRawResource(rawId);
			fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			byte[] buffer = new byte[4096];
			int count;
			// read returns -1 only at the end of the stream. Each pass writes just the count bytes
			// it read, which can be fewer than 4096.
			while ((count = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, count);
			}
		} catch (Exception e) {
			Log.d(".java", " Exception while copying raw file ::" + e.toString());
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				Log.d(".java", " Exception while closing files ::" + e.toString());
			}
		}
	}

	/**
	 * The whole text of the private file fileName; "" when it is missing or cannot be read.
	 */
	public String ReadJSONStringFromStorage(String fileName) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		InputStream inputStream = null;
		try {
			inputStream = context.openFileInput(fileName);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, count);
			}
		} catch (Exception e) {
			Log.d(".java", " Exception while reading file ::" + e.toString());
			// The finally block still runs after this return, so the input is closed before the
			// empty string reaches the caller.
			return "";
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				Log.d(".java", " Exception while closing file ::" + e.toString());
			}
		}
		// Decoded with the platform's default charset.
		return outputStream.toString();
	}
}
