/*
 * getResults wraps a blocking HTTP fetch in an Observable. fetchSuggestions reads the URL template
 * from shared preferences, fills in the encoded query and checks the status code. It then decodes
 * the body with charsetOf and read, and toSuggestions turns the second JSON element into SEARCH
 * entries. An exception from any step travels down the stream and is swapped for an empty list, so
 * each subscription gets exactly one list and then completes.
 */
package com.zalnovel.apps.browser.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnovel.apps.R;
import com.zalnovel.apps.browser.data.models.SuggestionInfo;
import com.zalnovel.apps.di.scope.BrowserScope;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

/**
 * Search suggestions from a suggest server. The endpoint is a template with %s for the query,
 * kept as the browser setting SUGGESTION_URL_PREF; the server answers a JSON array of the query
 * and the list of suggestions, ["query", ["suggestion", ...]]. Any failure gives an empty list.
 */
@BrowserScope
public class GoogleSuggestionStore extends SuggestionStore {

    /**
     * Name of the shared preferences file that holds SUGGESTION_URL_PREF.
     */
    private static final String BROWSER_PREFERENCE = "browser_option";
    public static final String SUGGESTION_URL_PREF = "search_suggestion_url";
    public static final String DEFAULT_SUGGESTION_URL =
            "https://suggestqueries.google.com/complete/search?client=firefox&q=%s";
    /**
     * Applies separately to connecting and to each blocking read, so a slow response can take
     * longer than this in total.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    private final Context context;

    @Inject
    public GoogleSuggestionStore(Context context) {
        this.context = context;
    }

    /**
     * Runs the request on the IO scheduler. Each suggestion is both the title and the text put in
     * the address bar, so picking one searches for it.
     */
    @Override
    public Observable<List<SuggestionInfo>> getResults(String searchText) {
        // fromCallable defers the request until subscription, so every subscriber triggers its own
        // request and nothing is cached.
        return Observable.fromCallable(() -> fetchSuggestions(searchText))
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    Timber.d("No search suggestions: %s", throwable.toString());
                    return Collections.emptyList();
                });
    }

    private List<SuggestionInfo> fetchSuggestions(String searchText) throws IOException, JSONException {
        // The preference is read on every request, so a changed template takes effect from the
        // next query.
        SharedPreferences prefs = context.getSharedPreferences(BROWSER_PREFERENCE, Context.MODE_PRIVATE);
        String template = prefs.getString(SUGGESTION_URL_PREF, DEFAULT_SUGGESTION_URL);
        // Every %s is replaced, and form encoding turns "new york" into "new+york". A template
        // without %s requests the same URL for every query.
        URL url = new URL(template.replace("%s", URLEncoder.encode(searchText, "UTF-8")));

        // openConnection does not connect yet. That lets the timeouts be set before
        // getResponseCode opens the connection.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Any status other than 200, for example 204, becomes an IOException and so an empty
            // list.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            String body;
            // The stream is closed here, before disconnect runs in the finally block.
            try (InputStream in = connection.getInputStream()) {
                body = read(in, charsetOf(connection.getContentType()));
            }
            // Index 0 echoes the query. A missing or non-array element at index 1 throws
            // JSONException, which also ends in an empty list.
            return toSuggestions(new JSONArray(body).getJSONArray(1));
        } finally {
            connection.disconnect();
        }
    }

    private List<SuggestionInfo> toSuggestions(JSONArray suggestions) throws JSONException {
        List<SuggestionInfo> result = new ArrayList<>(suggestions.length());
        for (int i = 0; i < suggestions.length(); i++) {
            String suggestion = suggestions.getString(i);
            result.add(new SuggestionInfo(suggestion, suggestion, R.drawable.ic_browser_search, SuggestionInfo.SEARCH));
        }
        return result;
    }

    /**
     * The charset named in the Content-Type, or UTF-8.
     */
    private Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        // Quotes are stripped, so charset="ISO-8859-1" works as well. An unknown
                        // or malformed name throws an IllegalArgumentException subclass; break
                        // then skips the remaining parts and falls back to UTF-8.
                        return Charset.forName(part.substring("charset=".length()).replace("\"", ""));
                    } catch (IllegalArgumentException unknown) {
                        break;
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    private String read(InputStream in, Charset charset) throws IOException {
        // The bytes are collected first and decoded once, so a multibyte character split across
        // two 4096-byte reads still decodes correctly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), charset);
    }
}
