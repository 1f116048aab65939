/*
 * Converts Joda DateTime values to and from JSON numbers counting whole seconds since the Unix
 * epoch.
 */
package com.quadelia.zys.support.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public class DateTimeGsonAdapter implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
        long seconds = json.getAsLong();
        // Seconds are scaled to milliseconds in long arithmetic, e.g. 1500 becomes 1,500,000 ms.
        return new DateTime(1000 * seconds);
    }

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Integer division drops sub-second precision: 1,500,999 ms is written as 1500.
        return new JsonPrimitive(src.getMillis() / 1000);
    }

}
