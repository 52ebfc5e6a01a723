package il.co.zalvolio.chackbox;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;

import il.co.zalvolio.chackbox.stubs.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host here, Robolectric, the way a phone would (mvn -q test
 * -Dtest=Start). It fills the phone's contacts, allows the permissions the app asks for, opens
 * SmsActivity and writes a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The phone's part: its contacts (the stand-in in stubs/), with one contact of two numbers,
     * two sharing a number and one with none, and a person's Allow on each permission.
     */
    public static void phone() {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        addContact(resolver, "Dana Levi", "050-111-1111", "03 555 5555");
        addContact(resolver, "Alex Cohen", "052-222-2222");
        addContact(resolver, "Ben Ami", "054-333-3333");
        addContact(resolver, "Benny", "054-333-3333");
        addContact(resolver, "Noa");
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Adds a contact; its first number is a mobile one, the others are home numbers.
     */
    public static void addContact(ContentResolver resolver, String name, String... numbers) {
        ContentValues values = new ContentValues();
        values.put(Contacts.DISPLAY_NAME, name);
        String id = resolver.insert(Contacts.CONTENT_URI, values).getLastPathSegment();
        for (int i = 0; i < numbers.length; i++) {
            values = new ContentValues();
            values.put(Phone.CONTACT_ID, id);
            values.put(Phone.NUMBER, numbers[i]);
            values.put(Phone.TYPE, i == 0 ? Phone.TYPE_MOBILE : Phone.TYPE_HOME);
            resolver.insert(Phone.CONTENT_URI, values);
        }
    }

    @Test
    public void start() throws Exception {
        phone();
        SmsActivity activity = Robolectric.buildActivity(SmsActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
