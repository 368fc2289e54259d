/*
 * Fills a list view with participant options. Each row shows an id, a name and a status derived
 * from the raw status code, plus a confirm button for pending options. Rows are reused through
 * convertView, but their child views are looked up again on every getView call. A confirm tap
 * sends the option id, read from the row's id view, to MainActivity, so the context must be a
 * MainActivity.
 */
package com.pririvia.dev.compete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class ParticipantOptionsAdapter extends BaseAdapter  {

    private Context context;
    private List<rOptions> items;

    public ParticipantOptionsAdapter( List<rOptions> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public rOptions getItem( int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {

        // A new row is inflated only when the list view has none to reuse.
        if( convertView == null ) {
            convertView = LayoutInflater.from( context ).inflate( R.layout.participant_options_view, parent, false );
        }

        rOptions mOption = getItem( position );
        TextView id = convertView.findViewById( R.id.participant_options_rv_id );
        TextView name = convertView.findViewById( R.id.participant_options_rv_name );
        TextView status = convertView.findViewById( R.id.participant_options_rv_status );
        ImageButton mButton = convertView.findViewById( R.id.participant_options_rv_button_confirm );

        String mStatus = mOption.status;
        id.setText( mOption.poid );
        name.setText( mOption.name );
        // A status of "0" after trimming means Pending, with the confirm button shown. Any other
        // value means Completed, with it hidden. Both branches set text, colour and visibility, so
        // a reused row keeps nothing from its last option.
        if(mStatus.trim().equals("0")) {
            status.setText("Pending");
            status.setTextColor(context.getResources().getColor(R.color.InProgressItemBg));
            mButton.setVisibility(View.VISIBLE);
        } else if(!mStatus.trim().equals("0")) {
            status.setText("Completed");
            status.setTextColor(context.getResources().getColor(R.color.CompletedItemBg));
            mButton.setVisibility(View.GONE);
        }

        //==============================================================================================================
        // For handling the option confirm button click
        mButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and name are read at tap time from this row's views. Each getView
                // replaces the previous listener on a reused button.
                String poId = id.getText().toString();
                String poName = name.getText().toString();
                ((MainActivity)context).confirmParticipantOptionHandler(poId);
                Toast.makeText( context,
                        "This option has been confirmed for current participant: id: " + poId +" name: "+poName,
                        Toast.LENGTH_LONG
                        ).show();
            }

        });


        return convertView;
    }

    public class ViewHolder {
        public TextView id, name, status;

        public ViewHolder( View view) {
        }

    }

}
