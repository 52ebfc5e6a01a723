/*
 * Renders each candidate name as a row and lets a tap choose it. Rows read the selection from the
 * DefaultName activity, and a tap writes it there and redraws the list.
 */
package il.co.zalvolio.chackbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the candidate names. The highlighted row follows defultName.selectedPosition, so the owning
 * activity holds the selection.
 */
public class DefaultAdapter extends ArrayAdapter<String> {
    Context activityContext;
    ArrayList<Sentences> defualt;
    ArrayList <String> items;
    ArrayList<String> names;
    ArrayList<String> numbers;
    SharedPreferences.Editor editor;
    String orginal;
    DefaultName defultName;

    public DefaultAdapter(DefaultName defultName, Context context, ArrayList<Sentences> defualt, ArrayList<String> names) {
        super(context, 0,names);
        this.activityContext = context;
        this.defualt = defualt;
        // items is the same list passed to super, so getItem and getCount reflect it too.
        this.items = names;
        this.defultName = defultName;
    }

    /**
     * Reuses convertView when one is given. Both branches set the background and the text color,
     * because a recycled row keeps the colors of the row it last showed.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view =
                    LayoutInflater.from(getContext()).inflate(R.layout.adapter_default_, parent, false);
        }

        TextView name = view.findViewById(R.id.textView7);
        name.setText(items.get(position));
        if(defultName.selectedPosition==position){
            view.setBackgroundColor(Color.BLUE);
            name.setTextColor(activityContext.getResources().getColor(R.color.color_white));
        }else {
            name.setTextColor(Color.BLACK);
            view.setBackgroundColor(activityContext.getResources().getColor(R.color.color_white));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must run before selectedPosition is set. Clearing non-empty text fires the
                // watcher's beforeTextChanged, which resets selectedPosition to -1.
                defultName.editText.setText("");
                defultName.selectedPosition = position;
                // Redrawing every row moves the highlight: the old row falls into the else branch
                // and the new one into the blue branch.
                defultName.defaultAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }
}
