package il.co.zalvolio.chackbox;

import java.io.Serializable;

/**
 * One line of the report: who the message went to and what the radio answered.
 */
public class SentClaas implements Serializable {
    private final String name;
    private final String number;
    private final Fail reason;

    public SentClaas(String name, String number, Fail reason) {
        this.name = name;
        this.number = number;
        this.reason = reason;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public Fail getReason() {
        return reason;
    }
}
