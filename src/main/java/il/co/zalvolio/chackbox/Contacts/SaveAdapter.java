/*
 * Preview list for the save screen, showing the name and number of each selected contact in nAn.
 * It works like LoadNamesAdapter except for the row layout, whose text views share the same ids.
 */
package il.co.zalvolio.chackbox.Contacts;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import il.co.zalvolio.chackbox.R;

import java.util.ArrayList;

public class SaveAdapter extends ArrayAdapter<NameAndNumber> {

    public static ArrayList<Boolean> status = new ArrayList<>();
    ArrayList<NameAndNumber> nAn;
    View view;

    public SaveAdapter(@NonNull Context context, ArrayList<NameAndNumber> nAn) {
        super(context, 0, nAn);
        this.nAn = nAn;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        view = convertView;


        // A layout is inflated only when no recycled row is given; the texts below are reset on
        // every call, so reused rows show the right contact.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.save_contact_item,
                    parent, false);
        }

        TextView name = view.findViewById(R.id.loadtvName);
        TextView phone = view.findViewById(R.id.loadtvPhone);


        name.setText(nAn.get(position).getName());
        phone.setText(nAn.get(position).getNumber());


        return view;
    }
}
