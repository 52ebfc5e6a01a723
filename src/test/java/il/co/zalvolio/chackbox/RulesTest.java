/*
 * Robolectric tests that drive the app's screens to check the rules its jobs rest on. Sending and
 * saving refuse missing input with a toast, and the contact picker waits for the READ_CONTACTS
 * permission. The @@ mark takes a saved name or else the contact's first word, and the
 * default-name screen lists orderings of the name words. Each SMS result code gets its own report
 * text, and loading a saved group drops contacts the phone no longer has. Each test builds
 * activities through Robolectric and the helpers it inherits, then checks toasts, started
 * activities or list rows.
 */
package il.co.zalvolio.chackbox;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.Menu;

import com.google.gson.Gson;

import il.co.zalvolio.chackbox.Contacts.Contact;
import il.co.zalvolio.chackbox.Contacts.ContactActivity;
import il.co.zalvolio.chackbox.Contacts.LoadActivity;
import il.co.zalvolio.chackbox.Contacts.LoadNames;
import il.co.zalvolio.chackbox.Contacts.SaveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the jobs rest on.
 */
public class RulesTest extends Drive {

    @Test
    public void sendAndSaveNeedWhatTheyUse() throws Exception {
        // The message is typed but no contact is chosen, so the contact rule is the one that must
        // fire first.
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
        type(sms, R.id.editTextSmsActivity, "Hi");
        sms.findViewById(R.id.btnSendSMS).performClick();
        assertEquals("You must select at least one contact", toast());

        // Benny is now a recipient but the message is empty, so the next refusal must name the
        // message.
        sms = recipients("", "Benny");
        sms.findViewById(R.id.btnSendSMS).performClick();
        assertEquals("You must write a message", toast());

        ContactActivity picker = menu(sms, R.id.action_settings);
        picker.findViewById(R.id.clear).performClick();
        // With every check cleared, the first menu item (save) has nothing to save.
        shadowOf(picker).clickMenuItem(Menu.FIRST);
        assertEquals("Check at least one contact to save", toast());

        check(picker, "Benny");
        SaveActivity save = menu(picker, Menu.FIRST);
        save.findViewById(R.id.savebutton).performClick();
        assertEquals("Please name the group", toast());
        // A save with no group name keeps the screen open rather than finishing it.
        assertFalse(save.isFinishing());
    }

    @Test
    public void contactsWaitForThePermission() throws Exception {
        // With the permission denied, opening the picker from the menu must ask for it instead of
        // starting the picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
        shadowOf(sms).clickMenuItem(R.id.action_settings);
        // Lets posted main-thread work run before the request is inspected.
        idle();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(sms).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        String[] permissions = {Manifest.permission.READ_CONTACTS};
        sms.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Until you grant the permission, contacts can't be shown", toast());

        // The shadow grant comes before the granted result, so the app sees the permission whether
        // it reads the result or checks the permission again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        sms.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(next() instanceof ContactActivity);
    }

    @Test
    public void atSignTakesTheSavedNameElseTheFirstWord() throws Exception {
        // Stores under "name" in the "editor" preferences a JSON list holding one saved name, "Sir
        // Alex", for Alex Cohen at 0522222222.
        RuntimeEnvironment.getApplication().getSharedPreferences("editor", 0).edit().putString("name",
                new Gson().toJson(Arrays.asList(new SaveDefault("Alex Cohen", "0522222222", "Sir Alex")))).commit();
        Start.addContact(RuntimeEnvironment.getApplication().getContentResolver(), " Lee Mor", "058-444-4444");
        // Expected rows: Alex gets his saved "Sir Alex", and Benny gets his first word. " Lee Mor"
        // starts with a space, so the word before it is empty and the greeting is "Hi !". The
        // dashed number shows as the digits 0584444444, and this row comes first although the name
        // was passed last.
        assertEquals(Arrays.asList(" Lee Mor 0584444444\nHi !", "Alex Cohen 0522222222\nHi Sir Alex!",
                        "Benny 0543333333\nHi Benny!"),
                rows(sentences("Hi @@!", "Alex Cohen", "Benny", " Lee Mor"), R.id.sentence_list));
    }

    @Test
    public void defaultNameOffersEveryOrderOfTheNameWords() throws Exception {
        assertEquals(Arrays.asList("Ann"), variants("Ann"));
        // Three words give 12 entries: each word alone, each pair in both orders, and the whole
        // name only in its three rotations, not all six orders.
        assertEquals(Arrays.asList("A", "A B", "B A", "A B C", "C A B", "B C A", "A C", "C A", "B", "B C", "C B", "C"),
                variants("A B C"));
        ArrayList<String> four = variants("A B C D");
        // Four words give 31 entries; among them are rotations of the full name such as "C D A B".
        assertEquals(31, four.size());
        assertTrue(four.containsAll(Arrays.asList("A B C D", "C D A B", "B C D A", "D")));
    }

    /**
     * Starts DefaultName for one sentence whose contact bears the given name, with the extra keys
     * spelled as the screen reads them, and returns the list the screen built.
     */
    private static ArrayList<String> variants(String name) {
        ArrayList<Sentences> sent = new ArrayList<>();
        sent.add(new Sentences("Hi", name, "050", 0, new Contact("1", name, false, 0)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultName.class)
                .putExtra("sent", sent).putExtra("position", 0).putExtra("orginal", "Hi @@");
        return Robolectric.buildActivity(DefaultName.class, intent).setup().get().combinations;
    }

    @Test
    public void aContactIsFoundBeforeItIsShown() {
        Contact ann = new Contact("1", "Ann", false, 0);
        ann.addNumber("050", "Mobile");
        // After a number is added the contact must still be found at its own place in a list.
        assertEquals(0, new ArrayList<>(Arrays.asList(ann)).indexOf(ann));
    }

    @Test
    public void eachRadioAnswerHasItsFail() throws Exception {
        // One success code and four SmsManager failure codes, so each report text can be checked
        // once.
        int[] answers = {Activity.RESULT_OK, SmsManager.RESULT_ERROR_GENERIC_FAILURE, SmsManager.RESULT_ERROR_NO_SERVICE,
                SmsManager.RESULT_ERROR_NULL_PDU, SmsManager.RESULT_ERROR_RADIO_OFF};
        ArrayList<Sentences> sentences = new ArrayList<>();
        // Sentence i goes to name "N" + i at number "05" + i, so each report row can be tied to
        // its answer.
        for (int i = 0; i < answers.length; i++) sentences.add(new Sentences("Hi", "N" + i, "05" + i, i, null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentenceListActivity.class)
                .putExtra("sentences", sentences).putExtra("orginalSentenc", "Hi");
        SentenceListActivity list = Robolectric.buildActivity(SentenceListActivity.class, intent).setup().get();
        list.findViewById(R.id.send_sentences).performClick();
        for (int i = 0; i < answers.length; i++) radio(i, answers[i]);
        // Each row is the name, a line break, the number and the status word for that answer.
        assertEquals(Arrays.asList("N0\n050 Sent", "N1\n051 Generic_failure", "N2\n052 No_service", "N3\n053 Null_PDU",
                "N4\n054 Radio_off"), rows(next(), R.id.report));
    }

    @Test
    public void loadTellsOfAContactThatIsGone() throws Exception {
        // Writes a saved group file holding "Gone", a contact the phone does not have, and Alex
        // Cohen.
        File old = new File(Environment.getExternalStorageDirectory(), "MagicSms/oldjson");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), ("[{\"name\":\"Gone\",\"number\":\"0599999999\"},"
                + "{\"name\":\"Alex Cohen\",\"number\":\"0522222222\"}]").getBytes());
        ContactActivity picker = menu(Robolectric.buildActivity(SmsActivity.class).setup().get(), R.id.action_settings);
        // The second menu item of the picker opens the list of saved groups.
        LoadActivity load = menu(picker, Menu.FIRST + 1);
        row(load, R.id.list_view_load_group, 0).performClick();
        LoadNames names = next();
        picker = tap(names, R.id.button_load_names);
        assertTrue(ShadowToast.showedToast("Some contacts of this list were not found"));
        // Only the contact still on the phone reaches the picker.
        assertEquals(Arrays.asList("Alex Cohen"), rows(picker, R.id.recycler_view));
    }
}
