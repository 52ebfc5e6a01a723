package il.co.zalvolio.chackbox.Contacts;

/**
 * Made by ContactActivity and handed to ContactsAdapter, which keeps it. It holds nothing.
 */
public class ContactsChackd {
}
