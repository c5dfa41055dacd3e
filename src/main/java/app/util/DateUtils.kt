/*
 * Formatting and parsing helpers over SimpleDateFormat and Calendar; the other formatters all end
 * in format(Date, String).
 */
package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date formatting and parsing with SimpleDateFormat patterns, in the device's time zone.
 */
object DateUtils {

    /**
     * A new SimpleDateFormat is made per call, since one instance must not be shared between
     * threads. Locale.CHINA keeps the output the same whatever the device locale.
     */
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /** Now, formatted. */
    fun format(pattern: String): String = format(Date(), pattern)

    fun formatNow(pattern: String): String = format(pattern)

    fun formatMillis(millis: Long, pattern: String): String = format(Date(millis), pattern)

    /**
     * Same as formatMillis under another name.
     */
    fun timeToStringChina(millis: Long, pattern: String): String = formatMillis(millis, pattern)

    /** null for null or text that does not match the pattern. */
    fun parse(text: String?, pattern: String): Date? = try {
        // SimpleDateFormat is lenient and parses from the start only. So "2023-13" with yyyy-MM
        // gives January 2024, and trailing text is ignored.
        text?.let { SimpleDateFormat(pattern, Locale.CHINA).parse(it) }
    } catch (e: ParseException) {
        null
    }

    /** Now when the text does not match the pattern. */
    fun parseToMillis(text: String?, pattern: String): Long = parse(text, pattern)?.time ?: System.currentTimeMillis()

    /** The previous calendar month, e.g. "2023-02" for any day of March 2023 with "yyyy-MM". */
    fun getLastMonth(pattern: String): String =
        format(Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.time, pattern)

    fun currentYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /** 1 to 12. */
    fun currentMonth(): Int = Calendar.getInstance().get(Calendar.MONTH) + 1
}
