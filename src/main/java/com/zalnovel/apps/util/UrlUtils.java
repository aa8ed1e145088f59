package com.zalnovel.apps.util;

import android.net.Uri;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {

    private static final Pattern URL_WITH_SCHEME =
            Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*)(://.*)$");
    private static final Pattern URL_WITHOUT_SLASHES =
            Pattern.compile("^(about|javascript|data|mailto|file|content):\\S*$", Pattern.CASE_INSENSITIVE);

    /**
     * Turns what the user typed into a URL. A URL with a scheme is kept (scheme in lower case,
     * spaces escaped), something that looks like a host gets "http://", and anything else becomes
     * a search with the encoded text put in place of %s in the template. Without canBeSearch such
     * text is returned as it is.
     */
    public static String smartUrlFilter(String url, boolean canBeSearch, String searchUrlTemplate) {
        String inUrl = url.trim();
        Matcher matcher = URL_WITH_SCHEME.matcher(inUrl);
        if (matcher.matches()) {
            return matcher.group(1).toLowerCase(Locale.ROOT) + matcher.group(2).replace(" ", "%20");
        }
        if (URL_WITHOUT_SLASHES.matcher(inUrl).matches()) {
            return inUrl;
        }
        if (inUrl.indexOf(' ') == -1 && Patterns.WEB_URL.matcher(inUrl).matches()) {
            return "http://" + inUrl;
        }
        if (!canBeSearch) {
            return inUrl;
        }
        try {
            return searchUrlTemplate.replace("%s", URLEncoder.encode(inUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return searchUrlTemplate.replace("%s", inUrl);
        }
    }

    /**
     * The host of the URL without a leading "www.", or the URL itself when it has no host.
     */
    public static String getDomainName(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null || host.isEmpty()) {
            return url;
        }
        return host.startsWith("www.") ? host.substring(4) : host;
    }
}
