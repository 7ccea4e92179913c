/*
 * Converts between Date and epoch-millisecond Long for Room storage, mapping null to null both
 * ways; new Date(1000) stores 1000.
 */
package com.samsung.android.ipsgeofence.core.databases.dao;

import androidx.room.TypeConverter;

import java.util.Date;

public class Converters {
	@TypeConverter
	public static Long dateToTimestamp(Date date) {
		return date == null ? null : date.getTime();
	}

	@TypeConverter
	public static Date timestampToDate(Long timestamp) {
		return timestamp == null ? null : new Date(timestamp);
	}
}
