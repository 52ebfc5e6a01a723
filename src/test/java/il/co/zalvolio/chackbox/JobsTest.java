/*
 * End-to-end tests of the app's jobs, each starting from SmsActivity and using Drive's helpers on
 * the five contacts of Start.phone. They cover writing a message with "@@", picking recipients,
 * personalising and sending with its report, editing or dropping one sentence, default names,
 * changing recipients from the sentence list, and saving, loading and deleting a contact group
 * file. Assertions compare rows as a person reads them, so the adapters' row formats are part of
 * what is tested.
 */
package il.co.zalvolio.chackbox;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import il.co.zalvolio.chackbox.Contacts.ContactActivity;
import il.co.zalvolio.chackbox.Contacts.LoadActivity;
import il.co.zalvolio.chackbox.Contacts.LoadNames;
import il.co.zalvolio.chackbox.Contacts.SaveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test for each job the app does, from its first screen.
 */
public class JobsTest extends Drive {

    /**
     * Picker rows read name, type label and number without dashes, so "052-222-2222" shows as
     * "0522222222".
     */
    static final String ALEX = "Alex Cohen Mobile: 0522222222", BENNY = "Benny Mobile: 0543333333";

    @Test
    public void writeTheMessage() throws Exception {
        // The text is typed before the picker opens and is still there when the picker's button
        // comes back.
        SmsActivity sms = recipients("Hi @@", "Alex Cohen", "Benny");
        assertEquals("Hi @@", ((TextView) sms.findViewById(R.id.editTextSmsActivity)).getText().toString());
        // One row per recipient, name over number, in the order they were checked.
        assertEquals(Arrays.asList("Alex Cohen\n0522222222", "Benny\n0543333333"), rows(sms, R.id.recycler_view_main));
        // A long click on a recipient row drops it.
        row(sms, R.id.recycler_view_main, 0).performLongClick();
        assertEquals(Arrays.asList("Benny\n0543333333"), rows(sms, R.id.recycler_view_main));
        // Menu item 1 empties both the text and the recipients.
        shadowOf(sms).clickMenuItem(1);
        assertEquals("", ((TextView) sms.findViewById(R.id.editTextSmsActivity)).getText().toString());
        assertEquals(Collections.emptyList(), rows(sms, R.id.recycler_view_main));
        type(sms, R.id.editTextSmsActivity, "Hi");
        // With text but no recipients, sending only shows a toast.
        sms.findViewById(R.id.btnSendSMS).performClick();
        assertEquals("You must select at least one contact", toast());
    }

    @Test
    public void pickRecipients() throws Exception {
        // Noa, who has no number, gets no row, and of Ben Ami and Benny, who share 054-333-3333,
        // only Benny shows.
        ContactActivity picker = menu(Robolectric.buildActivity(SmsActivity.class).setup().get(), R.id.action_settings);
        // one row per distinct first number, sorted by name; Dana's second number is a row of its own
        assertEquals(Arrays.asList(ALEX, BENNY, "Dana Levi Mobile: 0501111111", "Dana Levi Home: 035555555"),
                rows(picker, R.id.lvContacts));
        check(picker, "Alex Cohen");
        // check matches the item's toString, which puts the number in brackets after the name,
        // unlike the row text.
        check(picker, "Dana Levi (035");
        // The strip shows the newest pick first.
        assertEquals(Arrays.asList("Dana Levi", "Alex Cohen"), rows(picker, R.id.recycler_view));
        row(picker, R.id.recycler_view, 0).performLongClick();
        assertEquals(Arrays.asList("Alex Cohen"), rows(picker, R.id.recycler_view));
        // The clear button empties the strip.
        picker.findViewById(R.id.clear).performClick();
        assertEquals(Collections.emptyList(), rows(picker, R.id.recycler_view));
        check(picker, "Benny");

        Toolbar bar = picker.findViewById(android.support.v7.appcompat.R.id.action_bar);
        MenuItem search = bar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("dan", false);
        // The list may update later, so the loop polls every 20 ms for up to 100 rounds until
        // "dan" leaves Dana's two rows.
        for (int i = 0; i < 100 && rows(picker, R.id.lvContacts).size() != 2; i++) Thread.sleep(20);
        assertEquals(Arrays.asList("Dana Levi Mobile: 0501111111", "Dana Levi Home: 035555555"), rows(picker, R.id.lvContacts));

        // Back carries the picks, here only Benny, to SmsActivity.
        picker.onBackPressed();
        assertEquals(Arrays.asList("Benny\n0543333333"), rows(next(), R.id.recycler_view_main));
        // back on this screen, Back and the button again give each recipient once
        picker.onBackPressed();
        assertEquals(Arrays.asList("Benny\n0543333333"), rows(next(), R.id.recycler_view_main));
        assertEquals(Arrays.asList("Benny\n0543333333"), rows(tap(picker, R.id.button), R.id.recycler_view_main));
    }

    @Test
    public void personaliseAndSend() throws Exception {
        SentenceListActivity list = sentences("Hi @@", "Alex Cohen", "Benny");
        // Each sentence puts the recipient's first name in place of "@@".
        assertEquals(Arrays.asList("Alex Cohen 0522222222\nHi Alex", "Benny 0543333333\nHi Benny"),
                rows(list, R.id.sentence_list));
        // Sending goes ahead because Start.phone granted SEND_SMS; messages go out in list order,
        // so the last one is Benny's.
        list.findViewById(R.id.send_sentences).performClick();
        ShadowSmsManager.TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("0543333333", last.getDestinationAddress());
        assertEquals("Hi Benny", last.getText());
        // The results arrive out of order: Benny's first, then Alex's.
        radio(1, SmsManager.RESULT_ERROR_RADIO_OFF);
        radio(0, Activity.RESULT_OK);
        // The report opens on the second result and lists the results in arrival order, Benny
        // before Alex.
        Report report = next();
        assertEquals(Arrays.asList("Benny\n0543333333 Radio_off", "Alex Cohen\n0522222222 Sent"), rows(report, R.id.report));

        // Back asks for confirmation; Yes empties the static result lists and returns to
        // SmsActivity with the same recipients.
        report.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(SentenceListActivity.reasonVariables.isEmpty() && SentenceListActivity.sentVariables.isEmpty());
        assertEquals(Arrays.asList("Alex Cohen\n0522222222", "Benny\n0543333333"), rows(next(), R.id.recycler_view_main));
    }

    @Test
    public void editOrDropOneSentence() throws Exception {
        SentenceListActivity list = sentences("Hi @@", "Alex Cohen", "Benny");
        // Tapping row 0 opens its sentence for editing; button2 returns to the list with the new
        // text.
        ChangeSentenceActivity change = open(list, R.id.sentence_list, 0);
        type(change, R.id.editSen, "Hello Alex");
        list = tap(change, R.id.button2);
        assertEquals(Arrays.asList("Alex Cohen 0522222222\nHello Alex", "Benny 0543333333\nHi Benny"),
                rows(list, R.id.sentence_list));

        change = open(list, R.id.sentence_list, 1);
        // Delete asks first; confirming returns a list without Benny's sentence.
        change.findViewById(R.id.delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Alex Cohen 0522222222\nHello Alex"), rows(next(), R.id.sentence_list));
        assertFalse(ContactActivity.con.get(1).isChack());
    }

    @Test
    public void defaultNameForAContact() throws Exception {
        // The "(050" prefix picks Dana's mobile row.
        ChangeSentenceActivity change = open(sentences("Hi @@", "Dana Levi (050"), R.id.sentence_list, 0);
        DefaultName names = menu(change, 1);
        // The choices are the first name, the full name, the two names swapped, and the last name.
        assertEquals(Arrays.asList("Dana", "Dana Levi", "Levi Dana", "Levi"), rows(names, R.id.list_default));
        // Clearing removes the "name" key from the "editor" preferences.
        tap(names, R.id.button_clear_default);
        assertEquals(null, names.getSharedPreferences("editor", 0).getString("name", null));

        // Choosing "Levi Dana" and saving puts it in place of "@@" in the edited sentence.
        row(names, R.id.list_default, 2).performClick();
        change = tap(names, R.id.button_save_default);
        assertEquals("Hi Levi Dana", ((TextView) change.findViewById(R.id.editSen)).getText().toString());

        // A new message to the same recipient uses the saved name too.
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
        type(sms, R.id.editTextSmsActivity, "Bye @@");
        assertEquals(Arrays.asList("Dana Levi 0501111111\nBye Levi Dana"), rows(tap(sms, R.id.btnSendSMS), R.id.sentence_list));
    }

    @Test
    public void changeRecipientsFromTheSentenceList() throws Exception {
        // Menu item 1 of the sentence list reopens the picker with Alex still checked.
        ContactActivity picker = menu(sentences("Hi @@", "Alex Cohen"), 1);
        check(picker, "Benny");
        assertEquals(Arrays.asList("Alex Cohen 0522222222\nHi Alex", "Benny 0543333333\nHi Benny"),
                rows(tap(picker, R.id.button), R.id.sentence_list));
        // Tapping the button again builds the two sentences anew instead of adding to them.
        assertEquals(2, rows(tap(picker, R.id.button), R.id.sentence_list).size());
    }

    /** ContactActivity with Alex and Benny checked, saved as the group "work". */
    static ContactActivity saveWork() throws Exception {
        ContactActivity picker = menu(Robolectric.buildActivity(SmsActivity.class).setup().get(), R.id.action_settings);
        check(picker, "Alex Cohen");
        check(picker, "Benny");
        // Menu.FIRST opens the save screen, which lists the checked contacts.
        SaveActivity save = menu(picker, Menu.FIRST);
        assertEquals(Arrays.asList("Alex Cohen 0522222222", "Benny 0543333333"), rows(save, R.id.save_list));
        type(save, R.id.save_editText, "work");
        save.findViewById(R.id.savebutton).performClick();
        return picker;
    }

    @Test
    public void saveAContactGroup() throws Exception {
        ContactActivity picker = saveWork();
        assertEquals("The contact group \"work\" was saved", toast());
        // The group file is the group name plus "json", inside MagicSms on external storage.
        File work = new File(Environment.getExternalStorageDirectory(), "MagicSms/workjson");
        assertTrue(new String(Files.readAllBytes(work.toPath())).contains("Benny"));

        // Unchecking Benny and saving under the same name asks before overwriting; confirming
        // leaves a file without Benny.
        check(picker, "Benny");
        SaveActivity save = menu(picker, Menu.FIRST);
        type(save, R.id.save_editText, "work");
        save.findViewById(R.id.savebutton).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new String(Files.readAllBytes(work.toPath())).contains("Benny"));
    }

    @Test
    public void loadOrDeleteAContactGroup() throws Exception {
        ContactActivity picker = saveWork();
        // Changing the picks before loading shows that the loaded group replaces them, since Dana
        // is gone afterwards.
        check(picker, "Alex Cohen");
        check(picker, "Dana Levi (050");
        // Menu.FIRST + 1 lists the saved groups.
        LoadActivity load = menu(picker, Menu.FIRST + 1);
        assertEquals(Arrays.asList("work"), rows(load, R.id.list_view_load_group));
        // Tapping a group opens its names, and their button returns to the picker with those
        // picks.
        row(load, R.id.list_view_load_group, 0).performClick();
        LoadNames names = next();
        assertEquals(Arrays.asList("Alex Cohen 0522222222", "Benny 0543333333"), rows(names, R.id.list_view_load_names));
        picker = tap(names, R.id.button_load_names);
        assertEquals(Arrays.asList("Alex Cohen", "Benny"), rows(picker, R.id.recycler_view));

        // Empties the queue of started screens, so the null below means the long press opened
        // none.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        press(row(load, R.id.list_view_load_group, 0));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Confirming the delete empties the list and removes the file.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.emptyList(), rows(load, R.id.list_view_load_group));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MagicSms/workjson").exists());
    }
}
