/*
 * Shows name and number pairs in a RecyclerView and removes one on a long press. Removal first
 * finds the matching contact in the static ContactActivity.con list. It then clears that contact's
 * check and the status flag at the same index in ContactsAdapter.status, drops the row, and tells
 * the activity's mAdapter to redraw. A short tap reaches the listener but does nothing.
 */
package il.co.zalvolio.chackbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import il.co.zalvolio.chackbox.Contacts.ContactActivity;
import il.co.zalvolio.chackbox.Contacts.ContactsAdapter;
import il.co.zalvolio.chackbox.Contacts.ItemClickListener;
import il.co.zalvolio.chackbox.Contacts.NameAndNumber;

import java.util.ArrayList;

public class HAdapter extends RecyclerView.Adapter<HAdapter.ViewHolder> {
    ArrayList<NameAndNumber> alName;
    ArrayList<Integer> alImage;
    Context context;
    SmsActivity smsActivity;
    public HAdapter(Context context, ArrayList<NameAndNumber> alName, ArrayList<Integer> alImage, SmsActivity smsActivity){
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
        this.smsActivity = smsActivity;
    }


    @Override
    public HAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_main, viewGroup, false);
        return new HAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HAdapter.ViewHolder viewHolder, int position) {
        // Name and number share one text view, on two lines.
        viewHolder.tv_horezental_list.setText(alName.get(position).getName()+"\n"+alName.get(position).getNumber());
        // The listener is set again on each bind. It receives the holder's position at click time,
        // not the position it was bound with.
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int pos, boolean isLongClick) {
                if (isLongClick) {
                    Log.e("HAdapter", "v "+ContactActivity.con.size());
                    Log.e("HAdapter", "v "+smsActivity.nAn.get(pos).getContact());
                    for (int i=0; i <ContactActivity.con.size(); i++){
                        // The contact is looked up through smsActivity.nAn at the clicked position
                        // and matched by equals. Only the first match is cleared.
                        if(smsActivity.nAn.get(pos).getContact().equals(ContactActivity.con.get(i))){
                            ContactsAdapter.status.set(i, false);
                            ContactActivity.con.get(i).setChack(false);
                            Log.e("HAdapter", ContactActivity.con.get(i).isChack()+", + "+String.valueOf(ContactsAdapter.status.get(i)));

                            Log.e("HAdapter", ContactActivity.con.get(i).getName());
                            break;
                        }
                    }

                    // The row is removed even when no contact matched.
                    alName.remove(pos);
                    smsActivity.mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return alName.size();
    }

    /**
     * Forwards short and long clicks to one ItemClickListener, with a flag that tells them apart.
     * onBindViewHolder must set clickListener before any click arrives.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView tv_horezental_list;
        public ImageView imgThumbnail;
        private ItemClickListener clickListener;

        public ViewHolder(View itemView) {
            super(itemView);
             tv_horezental_list = itemView.findViewById(R.id.tv_main);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onClick(view, getPosition(), true);
            // Returning true consumes the long press, so no short click follows it.
            return true;
        }
    }
}
