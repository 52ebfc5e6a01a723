package il.co.zalvolio.chackbox.Contacts;

import java.io.Serializable;

/**
 * One selected recipient: the name and first number shown, and the contact they came from.
 * Serializable for intent extras, and written to and read from group files with Gson.
 */
public class NameAndNumber implements Serializable {
    private final String name;
    private final String number;
    private final Contact contact;

    public NameAndNumber(String name, String number, Contact contact) {
        this.name = name;
        this.number = number;
        this.contact = contact;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public Contact getContact() {
        return contact;
    }
}
