/*
 * Backs the horizontal strip of selected contacts in ContactActivity, showing one name per alName
 * entry. A long press deselects that contact: it clears the matching status entry and chack flag
 * in con, removes it from the static nAn and from alName, then refreshes both adapters so the
 * strip and the checkbox list redraw. A short click reaches the same listener but does nothing.
 */
package il.co.zalvolio.chackbox.Contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import il.co.zalvolio.chackbox.R;

import java.util.ArrayList;

public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
    Context context;
    ArrayList<NameAndNumber> alName;
    ArrayList<Integer> alImage;
    ContactActivity contactActivity;

    public HLVAdapter(Context context, ArrayList<NameAndNumber> alName, ArrayList<Integer> alImage, ContactActivity contactActivity){
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
        this.contactActivity = contactActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int pos) {
        viewHolder.tv_horizental_list.setText(alName.get(pos).getName());

        // The listener is replaced on every bind; its pos argument is the position at click time,
        // not the one bound here.
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View v, int pos, boolean isLongClick) {

                if (isLongClick){
                    Log.e("HLVAdapter", "v "+contactActivity.con.size());

                    Log.e("HLVAdapter", "v "+contactActivity.alName.get(pos).getContact());

                    // Only the first contact in con equal to the pressed one is cleared.
                    for(int j=0; j<contactActivity.con.size(); j++)
                        if (contactActivity.alName.get(pos).getContact().equals(contactActivity.con.get(j))) {
                            ContactsAdapter.status.set(j, false);
                            contactActivity.con.get(j).setChack(false);
                            Log.e("HLVAdapter", contactActivity.con.get(j).isChack()+", + " + ContactsAdapter.status.get(j));
                            Log.e("HLVAdapter", contactActivity.con.get(j).getName());
                            break;
                        }
                    // nAn holds entries only after the send button or back has run; otherwise
                    // nothing is found.
                    for(int j=0;j<contactActivity.nAn.size();j++)
                        if (contactActivity.nAn.get(j).getContact().equals(contactActivity.alName.get(pos).getContact())){
                            contactActivity.nAn.remove(j);
                            break;
                        }

                    // This is the same list the adapter holds when horizental created it, so the
                    // entry leaves the strip.
                    contactActivity.alName.remove(pos);
                    contactActivity.mAdapter.notifyDataSetChanged();
                    contactActivity.adapterContacts.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return alName.size();
    }

    /**
     * Forwards clicks and long clicks to the listener with the holder's current position; the long
     * click returns true, so it is consumed.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView tv_horizental_list;
        public ImageView imgThumbnail;
        private ItemClickListener clickListener;

        public ViewHolder(View v) {
            super(v);
            tv_horizental_list = v.findViewById(R.id.tv_list_contacts_horizental);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // clickListener is set in onBindViewHolder, which runs before the row can be clicked.
            clickListener.onClick(v, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onClick(v, getPosition(), true);
            return true;
        }


    }
}
