/*
 * Parcelable by JSON: the whole object is stored as one Gson string and each subclass's CREATOR
 * parses it back. Only fields that Gson handles survive the trip.
 */
package com.quadelia.zys.business.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quadelia.zys.support.util.DateTimeGsonAdapter;

import org.joda.time.DateTime;

import java.lang.reflect.Array;

/**
 * Base of the entities that travel in Intents: each is written to the Parcel as its JSON, as the
 * server sends it, and read back by its JsonCreator.
 */
abstract class JsonParcelable implements Parcelable {

    /**
     * One Gson instance is shared by writing and reading, so DateTime fields go through the same
     * registered adapter both ways.
     */
    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeGsonAdapter())
            .create();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // toJson(this) uses the runtime class, so the subclass's fields are written.
        dest.writeString(GSON.toJson(this));
    }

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
            // A generic array cannot be created directly, so reflection builds one of the concrete
            // type.
            return (T[]) Array.newInstance(type, size);
        }
    }
}
