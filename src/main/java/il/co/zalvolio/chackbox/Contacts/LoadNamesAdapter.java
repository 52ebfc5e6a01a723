/*
 * Read-only list of one group's members: each row's two text views get the name and number of the
 * NameAndNumber at that position, and rows offered by the list view are reused.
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

public class LoadNamesAdapter extends ArrayAdapter<NameAndNumber> {

    ArrayList<NameAndNumber> nAn;
    Context mContext;
    View view;


    public LoadNamesAdapter(@NonNull Context context, ArrayList<NameAndNumber> nAn) {
        super(context, 0, nAn);
        this.nAn = nAn;
        this.mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        view = convertView;


        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.load_contact_item,
                    parent, false);
        }


        TextView name = view.findViewById(R.id.loadtvName);
        TextView phone = view.findViewById(R.id.loadtvPhone);


        // Both labels are set on every call, since a reused row still holds the previous member's
        // text.
        name.setText(nAn.get(position).getName());
        phone.setText(nAn.get(position).getNumber());


        return view;
    }
}
