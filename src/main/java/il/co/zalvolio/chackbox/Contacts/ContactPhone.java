/*
 * Serializable phone entry whose constructor strips all whitespace and hyphens from the number, so
 * "12-34 56" becomes "123456", and keeps the type as given.
 */
package il.co.zalvolio.chackbox.Contacts;

import java.io.Serializable;

public class ContactPhone implements Serializable {

    public String number;
    public String type;


    public ContactPhone(String number, String type) {
        this.number = number.replaceAll("\\s","").replace("-","");
        this.type = type;
    }
}
