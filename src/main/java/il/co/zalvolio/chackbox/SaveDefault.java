package il.co.zalvolio.chackbox;

/**
 * The name chosen to replace "@@" for one contact, found by its name and number. A list of these
 * is saved as JSON under key "name" in the "editor" preferences.
 */
public class SaveDefault {
    private final String name;
    private final String number;
    private String newName;

    public SaveDefault(String name, String number, String newName) {
        this.name = name;
        this.number = number;
        this.newName = newName;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }
}
