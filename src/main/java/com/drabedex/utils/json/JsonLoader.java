/*
 * Turns a class's JSON table into an instance of that class. getObject walks the configured
 * sources: download or the asset manager gives the text, read decodes it, and parse builds the
 * object. deserialize fills each JsonField field through convert, which calls deserialize again
 * for nested objects. Text that parses from HTTP is written to a per-table file under the cache
 * directory, and readCache reads it back. The setters should be called before getObject, because
 * every call reads the URL, gzip, timeout and cache settings afresh.
 */
package com.drabedex.utils.json;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Loads a JSON table (a class marked with JsonObject) from its sources in the given order: HTTP
 * reads httpRootUrl + table + ".json", ASSETS reads the asset table + ".json". A table read over
 * HTTP is kept as the offline cache; when HTTP is skipped or fails, a cached copy younger than the
 * offline cache timeout is used before the next source. Table files are UTF-16 text with a byte
 * order mark (the "Unicode" charset).
 */
public class JsonLoader {

    public enum Source {
        HTTP,
        ASSETS
    }

    private static final String CHARSET = "Unicode";

    private final Context context;
    private final Source[] sources;
    private String httpRootUrl;
    private boolean useGzip;
    private int offlineCacheTimeout;
    private boolean offlineCacheEnabled;

    public JsonLoader(Context context, Source... sources) {
        // The application context is kept where there is one, so a loader that lives longer than
        // an activity doesn't hold on to it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sources = sources;
    }

    /**
     * Whether the source may be used now; every source may by default.
     */
    public boolean checkConnection(Source source) {
        // This is a hook for subclasses. Returning false skips only that source's read; the cache
        // check that comes before a non-HTTP source still runs.
        return true;
    }

    public void setHttpRootUrl(String httpRootUrl) {
        this.httpRootUrl = httpRootUrl;
    }

    public void setUseGzip(boolean useGzip) {
        this.useGzip = useGzip;
    }

    public void setOfflineCacheTimeout(int offlineCacheTimeout) {
        this.offlineCacheTimeout = offlineCacheTimeout;
    }

    public void setOfflineCacheEnabled(boolean offlineCacheEnabled) {
        this.offlineCacheEnabled = offlineCacheEnabled;
    }

    /**
     * The table of the class from the first source that gives a readable one, or null.
     */
    public Object getObject(Class<?> cls) {
        String fileName = getTableName(cls) + ".json";
        File cacheFile = new File(new File(context.getCacheDir(), "json-loader"), fileName);
        // The cache is read at most once: just before the first non-HTTP source, or at the end if
        // every source is HTTP. With HTTP, ASSETS, a failed download falls to the cache and then
        // to the asset. With ASSETS, HTTP, a fresh cache wins before either source.
        boolean cacheTried = false;
        for (Source source : sources) {
            if (source != Source.HTTP && !cacheTried) {
                cacheTried = true;
                Object cached = readCache(cls, cacheFile);
                if (cached != null) {
                    return cached;
                }
            }
            if (!checkConnection(source)) {
                continue;
            }
            String json = null;
            try {
                if (source == Source.HTTP) {
                    if (httpRootUrl != null) {
                        // Without a root URL, json stays null and parse returns null, so the loop
                        // goes on to the next source.
                        json = download(httpRootUrl + fileName);
                    }
                } else {
                    json = read(context.getAssets().open(fileName));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Object object = parse(cls, json);
            if (object != null) {
                // Only text that parsed into an object is cached, so a broken download never
                // replaces a good cached copy.
                if (source == Source.HTTP && offlineCacheEnabled) {
                    writeCache(cacheFile, json);
                }
                return object;
            }
        }
        // An empty source list lands here too, and then only the cache is tried.
        return cacheTried ? null : readCache(cls, cacheFile);
    }

    /**
     * A 64-bit FNV-1a hash of the text's characters.
     */
    public static long hash64(String text) {
        long hash = 0xcbf29ce484222325L;
        for (int i = 0; i < text.length(); i++) {
            // Each whole 16-bit char is XORed in, not its UTF-8 bytes, so any character above 0x7F
            // hashes differently from byte-wise FNV-1a.
            hash ^= text.charAt(i);
            hash *= 0x100000001b3L;
        }
        return hash;
    }

    public static String getTableName(Class<?> cls) {
        JsonObject info = cls.getAnnotation(JsonObject.class);
        return info != null ? info.name() : cls.getSimpleName();
    }

    private Object readCache(Class<?> cls, File cacheFile) {
        // The timeout is compared in milliseconds. With the default of 0, any file older than 0 ms
        // is refused, so the cache stays unused until a timeout is set.
        if (!offlineCacheEnabled || !cacheFile.exists()
                || System.currentTimeMillis() - cacheFile.lastModified() > offlineCacheTimeout) {
            return null;
        }
        try {
            return parse(cls, read(new FileInputStream(cacheFile)));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void writeCache(File cacheFile, String json) {
        cacheFile.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(cacheFile), CHARSET)) {
            writer.write(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            if (useGzip) {
                connection.setRequestProperty("Accept-Encoding", "gzip");
            }
            // A status other than 200 yields null rather than an exception, so getObject treats it
            // like a failed source.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            return read(in);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET))) {
            String line;
            // readLine drops the line breaks, so the lines are joined with no separator. JSON
            // doesn't need the breaks, and this joined form is also what writeCache stores.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }

    private static Object parse(Class<?> cls, String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return deserialize(cls, new JSONObject(json));
        } catch (JSONException | ReflectiveOperationException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Object deserialize(Class<?> cls, JSONObject json) throws JSONException, ReflectiveOperationException {
        // The class needs a no-argument constructor of any visibility. Keys that are absent keep
        // the values that constructor set.
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object object = constructor.newInstance();
        // Superclass fields are filled too, after the subclass's own fields.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonField info = field.getAnnotation(JsonField.class);
                if (info == null || !json.has(info.name())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(object, convert(field.getType(), info.listClass(), json.get(info.name())));
            }
        }
        return object;
    }

    private static Object convert(Class<?> type, Class<?> listClass, Object value) throws JSONException, ReflectiveOperationException {
        if (value == JSONObject.NULL) {
            // A JSON null gives a primitive field its zero: 0 for int, 0.0 for double. A boolean
            // gets false, because parseBoolean("0") is false.
            return type.isPrimitive() ? convert(type, listClass, 0) : null;
        }
        if (List.class.isAssignableFrom(type)) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Elements are converted to listClass. Its default of Object leaves nested objects
                // as raw JSONObject values.
                list.add(convert(listClass, Object.class, array.get(i)));
            }
            return list;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            // A number is truncated, so 2.9 gives 2. A string such as "7" is parsed.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only "true", in any letter case, gives true, so a JSON 1 becomes false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        }
        if (value instanceof JSONObject && type != Object.class) {
            return deserialize(type, (JSONObject) value);
        }
        return value;
    }
}
