/*
 * Callback given to a DownloadThread; its single update method takes no arguments.
 */
package com.dalnorio.android.downloader;

public interface DownloadThreadListener {
	public void handleDownloadThreadUpdate();
}
