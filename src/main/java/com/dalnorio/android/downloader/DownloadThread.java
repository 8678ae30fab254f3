/*
 * A background worker fed by a blocking queue. Any thread may call enqueueDownload; run takes the
 * names one at a time, fetches each and calls the listener whether or not the fetch worked.
 * requestStop sets a volatile flag and interrupts the thread, so a take blocked on an empty queue
 * also ends.
 */
package com.dalnorio.android.downloader;

import android.os.Environment;
import android.util.Log;

import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.DalnorioApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Downloads each image name it is handed from Dalnorio.IMAGE_DOWNLOAD_URL into
 * dalnorio/images/ on external storage, under the formatted name the product screens look for.
 * The listener is called after each file; requestStop ends the thread.
 */
public class DownloadThread extends Thread {

	private final DownloadThreadListener listener;
	/**
	 * The queue is unbounded, so enqueueDownload never blocks. Names are fetched in the order
	 * queued, duplicates included.
	 */
	private final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
	private volatile boolean stopRequested = false;

	public DownloadThread(DownloadThreadListener listener) {
		this.listener = listener;
	}

	public void enqueueDownload(String imageName) {
		queue.add(imageName);
	}

	public void requestStop() {
		stopRequested = true;
		// The interrupt wakes a blocked take, and the flag stops the loop after a download that is
		// already running finishes.
		interrupt();
	}

	@Override
	public void run() {
		while (!stopRequested) {
			String imageName;
			try {
				imageName = queue.take();
			} catch (InterruptedException e) {
				// Leaving here drops any names still in the queue.
				break;
			}
			try {
				download(imageName);
			} catch (Exception e) {
				// A failed download is only logged, and the loop goes on to the next name.
				Log.i("Image download failed", imageName);
			}
			// Called after every name, whether it succeeded or failed, on this worker thread
			// rather than the UI thread.
			listener.handleDownloadThreadUpdate();
		}
	}

	private void download(String imageName) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "dalnorio/images");
		dir.mkdirs();
		File target = new File(dir, DalnorioApp.getFormattedImageName(imageName));
		// Written aside and renamed, so a screen never reads half a file.
		File part = new File(dir, target.getName() + ".part");
		InputStream in = new URL(Dalnorio.IMAGE_DOWNLOAD_URL + imageName).openStream();
		OutputStream out = new FileOutputStream(part);
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
		part.renameTo(target);
	}
}
