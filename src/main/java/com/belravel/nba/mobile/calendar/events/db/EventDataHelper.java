/*
 * Keeps a copy of the venue's events in a local SQLite table and rewrites it only when a new list
 * differs from what is saved. eventsNeedUpdated tells callers whether an hour has passed since the
 * last sync, and getUpdateEventListObservable does the sync and records that time in shared
 * preferences. All database access goes through one shared helper built from the application
 * context.
 */
package com.belravel.nba.mobile.calendar.events.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belravel.nba.mobile.calendar.events.VenueEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The venue's events saved on the device (SQLite), kept in step with the event list feed at most
 * once an hour.
 */
public class EventDataHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "venue_events.db";
    private static final String TABLE_EVENTS = "events";
    private static final String PREFERENCES = "EventDataHelper";
    private static final String PREFERENCE_LAST_UPDATE = "last update";
    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    private static final long UPDATE_INTERVAL_MILLIS = 60 * 60 * 1000;

    private static EventDataHelper instance;

    private EventDataHelper(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, 1);
    }

    /**
     * Creates the single helper on first use; it is synchronized so two threads can't each create
     * one.
     */
    private static synchronized EventDataHelper get(Context context) {
        if (instance == null)
            instance = new EventDataHelper(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (id TEXT, name TEXT, venue TEXT, date TEXT, image_url TEXT, clickthrough_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Whether the saved events were last brought in step over an hour ago, or never. */
    public static boolean eventsNeedUpdated(Context context) {
        long lastUpdate = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getLong(PREFERENCE_LAST_UPDATE, 0);
        // With no stored time, lastUpdate is 0, so the difference is the whole current epoch time
        // and the result is true. The test is strict: exactly 3,600,000 ms after the last sync
        // still gives false.
        return System.currentTimeMillis() - lastUpdate > UPDATE_INTERVAL_MILLIS;
    }

    /**
     * Replaces the saved events with these when they differ; emits whether they did.
     */
    public static Observable<Boolean> getUpdateEventListObservable(final Context context, final ArrayList<VenueEvent> events) {
        // fromCallable waits for a subscriber, and no scheduler is set here, so the database work
        // runs on whatever thread the caller subscribes on.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ContentValues> rows = new ArrayList<>();
                for (VenueEvent event : events)
                    rows.add(row(event));
                SQLiteDatabase db = get(context).getWritableDatabase();
                boolean changed;
                // The comparison and the delete-and-insert share one transaction, so an exception
                // thrown between them rolls the table back to the old rows.
                db.beginTransaction();
                try {
                    // Saved rows come back in rowid order, which is their insertion order. The
                    // same events in a different order therefore count as a change.
                    changed = !rows.equals(savedRows(db));
                    if (changed) {
                        db.delete(TABLE_EVENTS, null, null);
                        for (ContentValues row : rows)
                            db.insert(TABLE_EVENTS, null, row);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // The time is recorded even when nothing changed, so an unchanged feed still waits
                // out the next hour. An exception above skips this step.
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                        .putLong(PREFERENCE_LAST_UPDATE, System.currentTimeMillis()).apply();
                return changed;
            }
        });
    }

    private static ContentValues row(VenueEvent event) {
        ContentValues row = new ContentValues();
        row.put("id", event.id);
        row.put("name", event.name);
        row.put("venue", event.venue);
        // The date is stored as epoch milliseconds written as text, so it equals the string the
        // cursor reads back from the TEXT column.
        row.put("date", String.valueOf(event.date.getTime()));
        row.put("image_url", event.imageUrl);
        row.put("clickthrough_url", event.clickthroughUrl);
        return row;
    }

    private static List<ContentValues> savedRows(SQLiteDatabase db) {
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE_EVENTS, null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }
}
