/*
 * Queries the contacts provider for each contact's id and display name. For each contact it then
 * runs two more queries, filtered by that id, for the contact's phone numbers and emails, and
 * passes each value with its type label to the Contact. fetchAll starts listContacts afresh on
 * every call but never resets ind, so positions keep rising from one call to the next unless
 * something else sets ind back to 0.
 */
package il.co.zalvolio.chackbox.Contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;

/**
 * Reads the phone's contacts with their numbers and emails. listContacts is static because
 * Contact.addNumber adds each extra number of a contact to it as a contact of its own; ind numbers
 * the contacts in the order they are made.
 */
public class ContactFetcher {
    public static int ind = 0;
    public static ArrayList<Contact> listContacts = new ArrayList<>();
    private final Context context;

    public ContactFetcher(Context context) {
        this.context = context;
    }

    public ArrayList<Contact> fetchAll() {
        listContacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Resources res = context.getResources();
        Cursor contacts = resolver.query(Contacts.CONTENT_URI,
                new String[]{Contacts._ID, Contacts.DISPLAY_NAME}, null, null, null);
        // A null cursor returns the fresh empty list and leaves ind unchanged.
        if (contacts == null) return listContacts;
        while (contacts.moveToNext()) {
            // Column indexes follow the projection: 0 is _ID and 1 is DISPLAY_NAME.
            String id = contacts.getString(0);
            // ind++ hands out positions in cursor order: three contacts get 0, 1 and 2 on a first
            // call and 3, 4 and 5 on a second.
            Contact contact = new Contact(id, contacts.getString(1), false, ind++);
            listContacts.add(contact);

            String[] byContact = new String[]{id};
            // The "?" is bound to this contact's id, so only its own numbers come back; the emails
            // query below reuses the same argument array.
            Cursor phones = resolver.query(Phone.CONTENT_URI, new String[]{Phone.NUMBER, Phone.TYPE, Phone.LABEL},
                    Phone.CONTACT_ID + " = ?", byContact, null);
            while (phones != null && phones.moveToNext()) {
                // getTypeLabel turns the type code into localized text, and uses the stored LABEL
                // when the type is custom.
                contact.addNumber(phones.getString(0),
                        Phone.getTypeLabel(res, phones.getInt(1), phones.getString(2)).toString());
            }
            if (phones != null) phones.close();

            Cursor emails = resolver.query(Email.CONTENT_URI, new String[]{Email.ADDRESS, Email.TYPE, Email.LABEL},
                    Email.CONTACT_ID + " = ?", byContact, null);
            while (emails != null && emails.moveToNext()) {
                contact.addEmail(emails.getString(0),
                        Email.getTypeLabel(res, emails.getInt(1), emails.getString(2)).toString());
            }
            if (emails != null) emails.close();
        }
        contacts.close();
        return listContacts;
    }
}
