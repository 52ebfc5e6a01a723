/*
 * Five constants whose toString returns the declared name, as Enum's default does.
 */
package il.co.zalvolio.chackbox;

public enum Fail {
    Generic_failure,
    No_service,
    Null_PDU,
    Radio_off,
    Sent;

    @Override
    public String toString()
    {
        return super.toString();
    }

}
