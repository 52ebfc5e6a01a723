/*
 * An email address paired with its type text, in public fields set by the constructor;
 * Serializable.
 */
package il.co.zalvolio.chackbox.Contacts;

import java.io.Serializable;

public class ContactEmail implements Serializable {

    public String address;
    public String type;

    public ContactEmail(String address, String type) {
        this.address = address;
        this.type = type;
    }
}
