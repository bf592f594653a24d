/*
 * Converts between server timestamp strings, Date objects and the display formats used on screen.
 * Every string input goes through a parse that tries an offset-bearing ISO-style pattern, then a
 * space-separated pattern, and finally substitutes the current time, so none of these methods
 * throws on bad input.
 */
package com.tornerex.s2acrossdock.presentation.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    fun formatDateToMMMddyyyy(dateToFormat: Date) : String {
        // Each method builds a new SimpleDateFormat, so no formatter is shared across threads;
        // formatting uses the device's default time zone, so a parsed instant is shown in local
        // time.
        val customFormat = SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.US)
        return customFormat.format(dateToFormat)
    }

    fun timestampToString(timestamp: String): String {
        return formatDateToStatusLogFormat(timestampToDateDev(timestamp))
    }

    fun timestampToDate(timestamp: String) : Date {
        return timestampToDateDev(timestamp)
    }

    fun formatDateToYYYYMMddNoHours(timestamp: String): String {
        val date = timestampToDate(timestamp)
        val customFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return customFormat.format(date)
    }

    fun formatDateToYYYYMMddWithHours(timestamp: String): String {
        val date = timestampToDate(timestamp)
        val customFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return customFormat.format(date)
    }

    // Parses timestamps like yyyy-MM-dd'T'HH:mm:ss.SSS+zone, falling back to the staging format
    private fun timestampToDateDev(timestamp: String): Date {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        // The formatter is lenient by default, so out-of-range fields roll over instead of failing
        // to the fallback, e.g. month 13 becomes January of the following year.
        return try {
            format.parse(timestamp)
        } catch (e: ParseException) {
            timestampStagingToDate(timestamp)
        }
    }

    // Falls back to the current date when the timestamp can't be parsed
    private fun timestampStagingToDate(timestamp: String): Date {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)
        return try {
            format.parse(timestamp)
        } catch (e: ParseException) {
            Date()
        }
    }

    fun formatDateToStatusLogFormat(statusDate: Date): String {
        // hh with a gives a 12-hour clock, so 13:05 prints as 01:05 PM, unlike the 24-hour HH used
        // above.
        val customFormat = SimpleDateFormat("MMM dd,yyyy hh:mm a", Locale.US)
        return customFormat.format(statusDate)
    }

    fun formatDateToMMddyyyy(trackingDate: Date): String {
        val customFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        return customFormat.format(trackingDate)
    }

    fun timeStampToStringMMddyyyy(trackingTimestamp: String): String {
        return formatDateToMMddyyyy(timestampToDate(trackingTimestamp))
    }
}
