/*
 * Parses a file header made of a version, a package count, and fixed-size PackageInfo records
 * starting at byte 8.
 */
package com.cyronex.tgdevicesdk;

import android.util.Log;

import java.util.ArrayList;

public class FileHeader {
	
	public int verNum = 0;
	public int packageNum = 0;
	public ArrayList<PackageInfo> packageAry = null;
	
	public FileHeader() {
		
	}
	
	public FileHeader(byte[] contents) {
		// Input of at most one record plus 64 bytes is skipped, which leaves verNum and packageNum
		// at 0 and packageAry null.
		if (contents != null && contents.length > PackageInfo.Size() + 64) {
			this.verNum = FormatUtils.bytes2Int(FormatUtils.subBytes(contents, 0, 4));
			this.packageNum = FormatUtils.bytes2Int(FormatUtils.subBytes(contents, 4, 4));
			// Clamps the count to the records that fit and to zero: a packageNum of 10 with room
			// for 3 records gives 3.
			int count = Math.max(0, Math.min(this.packageNum, (contents.length - 8) / PackageInfo.Size()));
			packageAry = new ArrayList<PackageInfo>(count);
			
			for (int i = 0; i < count; i++) {
				byte[] data = FormatUtils.subBytes(contents, PackageInfo.Size() * i + 8, PackageInfo.Size());
				PackageInfo info = new PackageInfo(data);
				// A zero packageLength ends the list, and the log line is skipped for that record.
				if (info.packageLength == 0) {
					break;
				} else {
					packageAry.add(info);
				}
				Log.d("FileHeader", "package info loc=" + info.packageLoc + "packagae info len=" + info.packageLength);
			}
		}
	}
}
