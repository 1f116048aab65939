/*
 * Shared setup for the Retrofit service classes. Each instance builds its own Gson and a
 * RestAdapter.Builder, and each subclass constructor then adds an endpoint (and, for the JSON
 * services, a header interceptor) before calling build.
 */
package com.quadelia.zys.business.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quadelia.zys.support.util.DateTimeGsonAdapter;

import org.joda.time.DateTime;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public abstract class BaseService {

    /**
     * Created fresh for every instance, so a subclass that configures it cannot affect another
     * service's adapter.
     */
    protected final RestAdapter.Builder builder;

    public BaseService() {
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeGsonAdapter())
                .setVersion(20.0)
                .create();
        this.builder = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new GsonConverter(gson));
    }
}
