// Stand-in for the phone's contacts, which only a device has: a provider for the authority
// "com.android.contacts" that keeps contacts, phone numbers and emails in an in-memory SQLite
// database. The start and the tests register it with Robolectric and fill it through the
// ContentResolver.
package il.co.zalvolio.chackbox.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {
    // The tables, in the order of the paths ContactsContract gives them.
    private static final String[] TABLES = {"contacts", "phones", "emails"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("com.android.contacts", "contacts", 0);
        MATCHER.addURI("com.android.contacts", "data/phones", 1);
        MATCHER.addURI("com.android.contacts", "data/emails", 2);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
                for (String data : new String[]{"phones", "emails"}) {
                    // Phones and emails get their own tables with only the data1 to data3 columns,
                    // unlike the device's provider, whose data rows also carry a mimetype and the
                    // contact's display name, so a query here for those columns fails.
                    db.execSQL("CREATE TABLE " + data + " (_id INTEGER PRIMARY KEY, contact_id INTEGER,"
                            + " data1 TEXT, data2 INTEGER, data3 TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) throw new IllegalArgumentException("Unknown URI " + uri);
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type for any URI, unlike the device's contacts provider, which returns one
        // for its contact and data URIs.
        return null;
    }
}
