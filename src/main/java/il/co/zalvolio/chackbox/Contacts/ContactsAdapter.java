/*
 * Renders each contact as a row with a checkbox, name and first phone number, and keeps the
 * selection in step with ContactActivity. Checking a box sets the static status entry at the
 * contact's index and its chack flag, and adds the contact to the front of the activity's alName
 * strip; unchecking undoes all three. status is static and shared with ContactActivity and
 * HLVAdapter, which read and reset it by the same index into con.
 */
package il.co.zalvolio.chackbox.Contacts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import il.co.zalvolio.chackbox.R;

import java.util.ArrayList;

public class ContactsAdapter extends ArrayAdapter<Contact> {

    Context context;
    ArrayList<Contact> contacts;
    /**
     * One flag per contact, indexed like the full contacts list; shared statically across adapters
     * and activity instances.
     */
    public static ArrayList<Boolean> status = new ArrayList<>();
    ContactsChackd contactsChackd;
    CheckBox checkBox;
    View view;
    ContactActivity contactActivity;


    public ContactsAdapter(Context context, ArrayList<Contact> contacts) {
        super(context, 0, contacts);
    }

    /**
     * contacts is the activity's con list itself, so indexOf on it yields con indexes.
     */
    public ContactsAdapter(Context context, ArrayList<Contact> contacts, ContactsChackd contactsChackd, ContactActivity contactActivity){
        super(context, 0, contacts);
        this.context = context;
        this.contacts = contacts;
        this.contactsChackd = contactsChackd;
        this.contactActivity = contactActivity;
    }

    /**
     * Each call appends contacts.size() false entries to status, so any index is in range before
     * it is read; entries already set keep their values.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Contact con = getItem(position);
        for (int j = 0; j < contacts.size(); j++)
            status.add(false);

        view = convertView;
        // Check if an existing view is being reused, otherwise inflate the view
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_contact_item, parent, false);

        // Lookup view for data population
        checkBox = view.findViewById(R.id.checkBox);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvPhone = view.findViewById(R.id.tvPhone);
        final String contactText = con.toString();
        // The index is found with indexOf on the full list rather than taken from position, so it
        // stays right while the search filter shows a subset.
        final int index = contacts.indexOf(con);

        // listen for checkbox selection
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.e("ContactsAdapter","isChecked: "+ isChecked);
                try {
                    if (isChecked) {
                        status.set(index, true);
                        contacts.get(index).setChack(true);
                        // A contact is added to the strip only once, at the front, so the newest
                        // pick shows first.
                        boolean itExist = false;
                        for (int j = 0; j < contactActivity.alName.size(); j++)
                            if (contactActivity.alName.get(j).getContact().equals(con))
                                itExist = true;
                        if (!itExist) {
                            contactActivity.alName.add(0, new NameAndNumber(con.getName(), String.valueOf(con.getNumbers().get(0).number), con));
                            contactActivity.mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        status.set(index, false);
                        contacts.get(index).setChack(false);
                        for (int j = 0; j < contactActivity.alName.size(); j++)
                            if (contactActivity.alName.get(j).getContact().equals(con)){
                                contactActivity.alName.remove(j);
                            }
                        contactActivity.mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        int r = contacts.indexOf(con);
        if ((r >= 0) && (index == -1))
            tvName.setText(contactText);

        // The box state comes from status, not from the recycled view.
        if (status.get(index))
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);

        tvName.setText(con.name);
        tvPhone.setText("");

        // Rows without a first number are hidden; a "+" in the number is shown as spaces.
        if ((con.getNumbers().size() > 0) && (con.getNumbers().get(0) != null)) {
            view.setVisibility(View.VISIBLE);
            tvPhone.setText((con.getNumbers().get(0)).type + ": " + String.valueOf((con.getNumbers().get(0)).number).replace("+", "   "));
            tvName.setText(con.name);
        } else {
            view.setVisibility(View.GONE);
        }

        return view;
    }
}
