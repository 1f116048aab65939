package com.quadelia.zys.business.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quadelia.zys.support.util.DateTimeGsonAdapter;

import org.joda.time.DateTime;

import java.lang.reflect.Array;

/**
 * Entities that travel in Intents are written to the Parcel as their JSON, as the server sends it.
 */
class ParcelGson {

    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeGsonAdapter())
            .create();

    static class JsonCreator<T> implements Parcelable.Creator<T> {

        private final Class<T> type;

        JsonCreator(Class<T> type) {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), type);
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            return (T[]) Array.newInstance(type, size);
        }
    }
}
