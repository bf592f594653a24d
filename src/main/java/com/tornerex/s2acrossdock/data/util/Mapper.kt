/*
 * Turns any object into a map of its properties through a Jackson conversion, with one variant
 * keeping raw values and one converting every value to a String.
 */
package com.tornerex.s2acrossdock.data.util

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

object Mapper {

    fun mapObject(objectToMap: Any): Map<String, Any> {
        val mapper = ObjectMapper()
        // NON_DEFAULT drops properties that are null, empty or the default for their type, so they
        // never appear as keys in the result.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT)

        return mapper.convertValue(objectToMap, object : TypeReference<Map<String, Any>>() {

        })
    }

    fun mapStringObject(objectToMap: Any): Map<String, String> {
        val mapper = ObjectMapper()
        mapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT)

        return mapper.convertValue(objectToMap, object : TypeReference<Map<String, String>>() {

        })
    }
}
