/*
 * Saves a list as JSON in a file under the app's files directory and reads it back as a List of
 * the element class given at construction. I/O and parse failures are logged rather than reported
 * to the caller, and a failed read returns null just as a missing file does.
 */
package com.dranotix.tickets.datastore;

import android.content.Context;

import com.dranotix.tickets.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.List;

/** Keeps the last list received in a local file of the app, as JSON of elements of the given class. */
public class TmxListDataStorage<T> {

    private static final String TAG = TmxListDataStorage.class.getSimpleName();

    private final Context mContext;
    private final Class<T> mElementClass;

    public TmxListDataStorage(Context context, Class<T> elementClass) {
        // Only the application context is kept, so the storage does not hold an activity; with a
        // null context, saves do nothing and reads return null.
        mContext = context == null ? null : context.getApplicationContext();
        mElementClass = elementClass;
    }

    public void saveDataToLocalFile(String fileName, List<T> data) {
        // A null list writes nothing and leaves any earlier file in place.
        if (mContext == null || data == null) {
            return;
        }
        // FileWriter replaces the file's previous content.
        try (Writer writer = new FileWriter(new File(mContext.getFilesDir(), fileName))) {
            new Gson().toJson(data, writer);
        } catch (IOException e) {
            Log.e(TAG, "Cannot save " + fileName + ": " + e);
        }
    }

    /** The list last saved under fileName, or null when there is none. */
    public List<T> getLatestKnownDataFromLocalFile(String fileName) {
        File file = mContext == null ? null : new File(mContext.getFilesDir(), fileName);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            // The parameterized List<T> type makes Gson build elements of mElementClass rather
            // than generic maps; an empty file yields null.
            return new Gson().fromJson(reader, TypeToken.getParameterized(List.class, mElementClass).getType());
        } catch (IOException | JsonParseException e) {
            Log.e(TAG, "Cannot read " + fileName + ": " + e);
            return null;
        }
    }
}
