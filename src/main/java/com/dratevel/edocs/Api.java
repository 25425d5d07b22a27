/*
 * Each call to create builds a new Retrofit client and Gson converter, so every screen gets its
 * own MainApi proxy.
 */
package com.dratevel.edocs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * MainApi on Varii.URL with lenient Gson, as the screens build it.
 */
class Api {
    static MainApi create() {
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Varii.URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(MainApi.class);
    }
}
