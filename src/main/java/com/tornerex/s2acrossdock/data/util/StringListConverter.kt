/*
 * Joins and splits delimited strings, and uses them to turn an ordered map into key-value entries
 * and back. The two map methods mirror each other through the shared delimiter constants.
 */
package com.tornerex.s2acrossdock.data.util

import android.text.TextUtils
import com.tornerex.s2acrossdock.util.strings.CodeStandardStrings
import java.util.StringTokenizer

object StringListConverter {

    fun convertStringListToString(stringList: Iterable<Any?>): String {
        return TextUtils.join(CodeStandardStrings.delimiter, stringList)
    }

    fun convertStringToList(stringValues: String, delimiter: String): List<String> {
        // The delimiter is used as a regular expression, and trailing empty entries are dropped
        // while inner ones are kept, so an empty input yields an empty list.
        return ArrayList(stringValues.split(delimiter.toRegex()).dropLastWhile { it.isEmpty() })
    }

    fun convertKeyValueStringToMap(keyValueString: String): LinkedHashMap<String, String> {
        val tokens = convertStringToList(keyValueString, CodeStandardStrings.delimiter)
        val result = LinkedHashMap<String, String>()

        for (keyAndValue in tokens) {
            // StringTokenizer treats each character of the separator as a split point and skips
            // empty tokens; only the first two tokens are used, and an entry with no value throws
            // NoSuchElementException.
            val keyValueTokenizer = StringTokenizer(keyAndValue, CodeStandardStrings.keyValueDelimiter)
            val key = keyValueTokenizer.nextToken()
            val value = keyValueTokenizer.nextToken()
            result[key] = value
        }

        return result
    }

    fun convertMapToKeyValueString(keyValueMap: LinkedHashMap<*, *>): String {
        val iterator = keyValueMap.keys.iterator()
        val tokens = ArrayList<String>()

        while (iterator.hasNext()) {
            // Keys and values are cast to String, so any other type in the map throws
            // ClassCastException.
            val key = iterator.next() as String
            val value = keyValueMap[key] as String
            tokens.add(key + CodeStandardStrings.keyValueDelimiter + value)
        }

        return convertStringListToString(tokens)
    }
}
