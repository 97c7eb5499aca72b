package com.util;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * DownloadManager的辅助类，按下载id查询状态
 */
public class DownloadManagerPro {

	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * 下载状态，如DownloadManager.STATUS_SUCCESSFUL；查不到时返回-1
	 */
	public int getStatusById(long downloadId) {
		Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		try {
			return c != null && c.moveToFirst() ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
