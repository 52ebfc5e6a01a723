/*
 * Base of the app's Robolectric tests. Before each test it clears static state and rebuilds the
 * phone of Start, and its helpers act as a person would and return the screen that opens next.
 * Clicks and sends only post work or record started intents, so the helpers run the main looper
 * until idle first. next then builds the recorded intent's activity with setup, which lets a test
 * walk from screen to screen.
 */
package il.co.zalvolio.chackbox;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import il.co.zalvolio.chackbox.Contacts.ContactActivity;
import il.co.zalvolio.chackbox.Contacts.ContactFetcher;
import il.co.zalvolio.chackbox.Contacts.ContactsAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a person would: the phone of Start, taps, menu items and dialog buttons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Drive {

    @Before
    public void phone() {
        // Robolectric keeps static fields from one test to the next.
        ContactActivity.con = null;
        ContactActivity.nAn = null;
        ContactsAdapter.status.clear();
        ContactFetcher.ind = 0;
        ContactFetcher.listContacts = new ArrayList<>();
        SentenceListActivity.reasonVariables.clear();
        SentenceListActivity.sentVariables.clear();
        // Runs after the resets, so contacts fetched during the test are numbered from 0.
        Start.phone();
    }

    static void idle() {
        // Runs the tasks queued on the main thread, such as posted clicks, broadcasts and list
        // layouts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the last tap opened. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next() throws Exception {
        idle();
        // Takes the oldest unread started intent from a queue, so one left unread by an earlier
        // step comes out before the newest; with none it is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup creates, starts and resumes the screen and makes it visible, so its lists are laid
        // out before the test reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T menu(Activity activity, int id) throws Exception {
        shadowOf(activity).clickMenuItem(id);
        return next();
    }

    static <T extends Activity> T tap(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        return next();
    }

    static void type(Activity activity, int edit, String text) {
        ((TextView) activity.findViewById(edit)).setText(text);
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void answer(int button) {
        // The button is a DialogInterface constant such as BUTTON_POSITIVE, pressed on the dialog
        // shown last.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** The texts of a list's rows, or of a strip's items, as a person reads them. */
    static List<String> rows(Activity activity, int list) {
        idle();
        ViewGroup rows = activity.findViewById(list);
        ArrayList<String> texts = new ArrayList<>();
        if (rows instanceof ListView) {
            // every row, also those scrolled out of sight
            Adapter adapter = ((ListView) rows).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) texts.add(text(adapter.getView(i, null, rows)));
        } else {
            // Other groups, such as a RecyclerView, give only the children laid out now.
            for (int i = 0; i < rows.getChildCount(); i++) texts.add(text(rows.getChildAt(i)));
        }
        return texts;
    }

    private static String text(View view) {
        // Leaves are expected to be TextViews; any other view is cast to ViewGroup and walked
        // depth first.
        if (view instanceof TextView) return String.valueOf(((TextView) view).getText());
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) texts.add(text);
        }
        // Non-empty texts are joined with spaces: a report row with name "Benny\n0543333333" and
        // result "Radio_off" reads "Benny\n0543333333 Radio_off".
        return String.join(" ", texts);
    }

    static View row(Activity activity, int list, int i) {
        idle();
        // The index counts laid-out children, so it equals a list position only while the first
        // row is in sight.
        return ((ViewGroup) activity.findViewById(list)).getChildAt(i);
    }

    /** A finger held on a view past the long-press time, then lifted. */
    static void press(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Moves the looper clock 100 ms past the long-press timeout, so the pending long-press
        // check runs before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Taps a row of a list. */
    static <T extends Activity> T open(Activity activity, int list, int i) throws Exception {
        ListView rows = activity.findViewById(list);
        // The row's position doubles as its id.
        rows.performItemClick(row(activity, list, i), i, i);
        return next();
    }

    /** The radio's answer to the i-th message of the last send. */
    static void radio(int i, int resultCode) throws Exception {
        // The last message's PendingIntent gives the action and package shared by every message of
        // that send.
        Intent sent = shadowOf(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
        // Asking again with request code i and FLAG_NO_CREATE returns the existing PendingIntent
        // made for message i, because extras are ignored when matching; it still carries
        // "position" i. send sets the result code the receiver reads, so radio(1,
        // RESULT_ERROR_RADIO_OFF) records Radio_off for the second sentence. If no such
        // PendingIntent exists, getBroadcast gives null and this line throws.
        PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), i, new Intent(sent.getAction()).setPackage(sent.getPackage()),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE).send(resultCode);
        idle();
    }

    /** Taps the checkbox of the contact row whose name and number are given. */
    static void check(ContactActivity activity, String contact) {
        ListView list = activity.findViewById(R.id.lvContacts);
        for (int i = 0; i < list.getCount(); i++) {
            // Matches the item's toString rather than the row text, and the first matching row
            // wins.
            if (list.getItemAtPosition(i).toString().startsWith(contact)) {
                // Scrolls the row into the laid-out children; idle lets the list lay out before
                // the child is found relative to the first visible position.
                list.setSelection(i);
                idle();
                list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.checkBox).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + contact);
    }

    /** SmsActivity, with the recipients checked in ContactActivity and the text typed. */
    static SmsActivity recipients(String text, String... contacts) throws Exception {
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
        type(sms, R.id.editTextSmsActivity, text);
        // The action_settings menu item opens the contact picker.
        ContactActivity picker = menu(sms, R.id.action_settings);
        for (String contact : contacts) check(picker, contact);
        // The picker's button brings the chosen recipients back to SmsActivity.
        return tap(picker, R.id.button);
    }

    static SentenceListActivity sentences(String text, String... contacts) throws Exception {
        // SmsActivity's send button opens the list of personalised sentences.
        return tap(recipients(text, contacts), R.id.btnSendSMS);
    }
}
