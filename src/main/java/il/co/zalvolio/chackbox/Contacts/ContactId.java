/*
 * Serializable holder of an integer id and a type string; the constructor sets only the id.
 */
package il.co.zalvolio.chackbox.Contacts;

import java.io.Serializable;

public class ContactId implements Serializable {

    public int id;
    public String type;

    public ContactId(int id) {
        this.id = id;
    }


}
