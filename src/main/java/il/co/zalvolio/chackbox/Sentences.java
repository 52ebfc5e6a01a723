package il.co.zalvolio.chackbox;

import il.co.zalvolio.chackbox.Contacts.Contact;

import java.io.Serializable;

/**
 * One personalised message: the text for one recipient, with the recipient's name and number, its
 * index in the selection and the contact it came from. Serializable, so lists of it travel in
 * intent extras.
 */
public class Sentences implements Serializable {
    private String sentence;
    private final String name;
    private final String number;
    private final int position;
    private final Contact contact;

    public Sentences(String sentence, String name, String number, int position, Contact contact) {
        this.sentence = sentence;
        this.name = name;
        this.number = number;
        this.position = position;
        this.contact = contact;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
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

    /**
     * The row shown in SentenceListActivity's list, e.g. "Dana 0501234567\nHi Dana".
     */
    @Override
    public String toString() {
        return name + " " + number + "\n" + sentence;
    }
}
