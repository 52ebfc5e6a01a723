/*
 * Holds one contact's id, name, emails and phone numbers, plus a selection flag and a fixed
 * numeric index. Adding a second or later number also creates a separate one-number Contact and
 * appends it to ContactFetcher.listContacts, so each extra number can show up as its own entry.
 * toString and equals both rest on the name plus the first number with its dashes removed.
 */
package il.co.zalvolio.chackbox.Contacts;

import java.io.Serializable;
import java.util.ArrayList;

public class Contact implements Serializable {
    public String id;
    public String name;
    public ArrayList<ContactEmail> emails;
    private final ArrayList<ContactPhone> numbers;
    /**
     * Selection flag, set by the constructor and setChack.
     */
    private boolean chack;
    /**
     * Index given once by the constructor; extra-number contacts take theirs from
     * ContactFetcher.ind.
     */
    private final int idNum;
    public int identifyer;

    public int getIdNum() {
        return idNum;
    }

    public int getIdentifyer() {
        return identifyer;
    }

    public void setIdentifyer(int identifyer) {
        this.identifyer = identifyer;
    }

    public Contact(String id, String name,boolean chack,int idNum) {
        this.id = id;
        this.name = name;
        this.emails = new ArrayList<ContactEmail>();
        this.numbers = new ArrayList<ContactPhone>();
        this.chack=chack;
        this.idNum=idNum;
    }
    public ArrayList<ContactEmail> getEmails() {
        return emails;
    }

    public void setEmails(ArrayList<ContactEmail> emails) {
        this.emails = emails;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ContactPhone> getNumbers() {
        return numbers;
    }

    public void setNumbers(ArrayList<ContactPhone> numbers) {
    }

    public boolean isChack() {
        return chack;
    }

    public void setChack(boolean chack) {
        this.chack = chack;
    }

    /**
     * Scratch field that toString overwrites on each call.
     */
    String result;

    @Override
    public String toString() {
        // With name "Sam" and first number "054-123" of type "mobile", this gives "Sam (054123 -
        // mobile)". With no numbers it gives the name alone.
        result = name;

        if(numbers.size() > 0) {
            ContactPhone number = numbers.get(0);
            result += " (" + number.number.replace("-", "") + " - " +  number.type + ")";
        }

        return result;
    }

    public void addEmail(String email, String type) {
        this.emails.add(new ContactEmail(email, type));
    }

    /**
     * Compares the strings that toString gives: name, first number and its type.
     */
    @Override
    public boolean equals(Object o) {
        boolean same = false;
        if (o != null && o instanceof Contact) {
            Contact contact = (Contact) o;
            same = toString().equals(contact.toString());
        }

        return same;
    }
    public void addNumber(String number, String type) {
        this.numbers.add(new ContactPhone(number, type));

        // every extra number becomes a separate contact in the fetched list
        if(this.numbers.size() > 1) {

            String newName = "" + this.name;

            // The new contact's id is the count of numbers as text, for example "2" for the second
            // number. ContactFetcher.ind is read and then increased.
            Contact con = new Contact(this.numbers.size() + "", newName, false, ContactFetcher.ind++);
            // Only the number just added is passed on, so the new contact holds one number and its
            // own addNumber call does not branch again.
            con.addNumber(getNumbers().get(numbers.size() - 1).number, getNumbers().get(numbers.size() - 1).type);
            ContactFetcher.listContacts.add(con);
        }
    }
}
