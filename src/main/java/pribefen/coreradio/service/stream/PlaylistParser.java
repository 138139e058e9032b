/*
 * Turns station URLs into playable stream URLs. A URL containing ".asx", ".pls" or ".m3u" is
 * downloaded and parsed into its entries, and any other URL passes through unchanged. Each MMS
 * link in the result is then doubled into MMSH and MMST variants. All downloads run synchronously
 * inside the Single when it is subscribed, on the subscribing thread, and input order is kept.
 */
package pribefen.coreradio.service.stream;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pribefen.coreradio.util.StreamUtils;

import rx.Single;

public class PlaylistParser {

    private static final String logTag = PlaylistParser.class.getSimpleName();

    /**
     * Emits one flat list in input order. After a failed request, an ASX or PLS playlist
     * contributes nothing, while an M3U playlist contributes only its own URL.
     */
    public static Single<List<String>> resolveStreams(List<String> urls) {
        return Single.create(emitter -> {
            final List<String> newUrls = new ArrayList<>();

            for (String s : urls)
                newUrls.add(s);

            List<String> processedUrls = new ArrayList<>();
            for (String urlStream : newUrls) {
                if (urlStream.contains(".asx")) {
                    processedUrls.addAll(readAsxEntries(urlStream));
                } else if (urlStream.contains(".pls")) {
                    processedUrls.addAll(readPlsEntries(urlStream));
                } else if (urlStream.contains(".m3u") || urlStream.contains(".m3u8")) {
                    processedUrls.addAll(readM3uEntries(urlStream));
                } else {
                    processedUrls.add(urlStream);
                }
            }
            // Expansion runs after parsing, so MMS links found inside playlists are expanded too.
            final List<String> result = expandMmsLinks(processedUrls);
            emitter.onSuccess(result);
        });
    }

    private static List<String> expandMmsLinks(List<String> urls) {
        final List<String> expandedUrls = new ArrayList<>();
        for (String url : urls) {
            if (url.contains("mms:")) {
                final String newUrl1 = url.replace("mms:", "mmsh:");
                final String newUrl2 = url.replace("mms:", "mmst:");
                expandedUrls.add(newUrl1);
                expandedUrls.add(newUrl2);
            } else {
                expandedUrls.add(url);
            }
        }
        return expandedUrls;
    }

    /**
     * The playlist URL is the first entry, so the caller still gets it back after an error or a
     * non-success status.
     */
    private static List<String> readM3uEntries(String urlStream) {
        final List<String> urlM3u = new ArrayList<>();
        urlM3u.add(urlStream);

        // Each reader builds its own client with 10 s connect and write timeouts and a 20 s read
        // timeout. execute() blocks until a response arrives or one of these expires.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        final Request request = new Request.Builder()
                .url(urlStream)
                .build();
        try (final Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                final InputStream is = response.body().byteStream();
                final BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                // Every line is kept after trimming, with no filtering, so directive lines and
                // blank lines from the body are in the result as well.
                while ((line = br.readLine()) != null) {
                    urlM3u.add(line.trim());
                }
            } else {
                Log.e(logTag, "Something went wrong stream url data! Status code " + response.code());
            }
        } catch (Exception e) {
            // Any exception, not only I/O, is logged here, and the list built so far is returned.
            Log.e(logTag, "Error handling M3U stream, message " + e.getMessage());
        }
        return urlM3u;
    }

    /**
     * On a non-success status or an I/O error this returns an empty list, so the playlist drops
     * out of the result.
     */
    private static List<String> readPlsEntries(String urlStream) {
        final List<String> listEntries = new ArrayList<>();
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        final Request request = new Request.Builder()
                .url(urlStream)
                .build();
        try (final Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.e(logTag, "Something went wrong stream url data! Status code " + response.code());
            } else {
                final InputStream is = response.body().byteStream();
                final BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = br.readLine()) != null) {
                    final String processedLine = line.trim();
                    if (processedLine.contains("http"))
                        listEntries.add(processedLine.substring(processedLine.indexOf("http")));
                }
            }
        } catch (IOException e) {
            Log.e(logTag, "Error handling PLS stream, message " + e.getMessage());
        }
        return listEntries;
    }

    private static List<String> readAsxEntries(String urlStream) {
        final List<String> listEntries = new ArrayList<>();
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        final Request request = new Request.Builder()
                .url(urlStream)
                .build();
        try (final Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.e(logTag, "Something went wrong stream url data! Status code " + response.code());
            } else {
                final InputStream is = response.body().byteStream();
                final String asxData = StreamUtils.readAsString(is);
                // Captures each double-quoted href value, non-greedy so several hrefs on one line
                // stay separate. The match ignores case, as ASX files often write HREF.
                final String regexPatter = "href\\s*=\\s*\"(.+?)\"";
                final Pattern pattern = Pattern.compile(regexPatter, Pattern.CASE_INSENSITIVE);
                final Matcher matcher = pattern.matcher(asxData);
                while (matcher.find()) {
                    final String result = matcher.group(1);
                    if (!result.equals(""))
                        listEntries.add(result);
                }
            }
        } catch (IOException e) {
            Log.e(logTag, "Error handling ASX stream, message " + e.getMessage());
        }
        return listEntries;
    }
}
