/*
 * Converts java.util.Date to and from JSON strings for Gson, keeping two fixed UTC formats that
 * are only used under the adapter's lock.
 */
package co.obdedex.obdedex.middleware.dagger;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads and writes the API's dates as ISO-8601 in UTC, e.g. "2016-03-01T12:34:56.789Z". Dates
 * without milliseconds are read too; dates are always written with them.
 */
public class GSONUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * Used for every write and tried first on every read.
     */
    private final DateFormat dateFormatWithMillis;
    private final DateFormat dateFormatWithoutMillis;

    public GSONUTCDateAdapter() {
        // Both formats are set to UTC because the 'Z' in each pattern is a literal, not a parsed
        // zone; without this the device's own zone would shift every time. Locale.US keeps digits
        // and parsing the same on any device locale.
        TimeZone utc = TimeZone.getTimeZone("UTC");
        dateFormatWithMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormatWithMillis.setTimeZone(utc);
        dateFormatWithoutMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormatWithoutMillis.setTimeZone(utc);
    }

    // Gson may call the adapter from several Retrofit threads; SimpleDateFormat is not thread-safe.
    @Override
    public synchronized JsonElement serialize(Date date, Type type,
                                              JsonSerializationContext context) {
        return new JsonPrimitive(dateFormatWithMillis.format(date));
    }

    @Override
    public synchronized Date deserialize(JsonElement json, Type type,
                                         JsonDeserializationContext context) throws JsonParseException {
        String text = json.getAsString();
        try {
            // For "2016-03-01T12:34:56Z" this parse fails where the pattern expects '.', so the
            // pattern without milliseconds is tried next.
            return dateFormatWithMillis.parse(text);
        } catch (ParseException withMillisError) {
            try {
                return dateFormatWithoutMillis.parse(text);
            } catch (ParseException e) {
                // Only reached when neither pattern matches; the cause is kept in the exception.
                throw new JsonParseException("Unparseable date: \"" + text + "\"", e);
            }
        }
    }
}
