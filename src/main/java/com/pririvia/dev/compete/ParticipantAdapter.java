/*
 * Binds participants to RecyclerView cards. Button labels and visibility come from the device role
 * and search view mode copied at construction, and each participant's class status then overrides
 * them. The full list lives in participantList and the shown rows in participantListFiltered. Both
 * start as the same list object, and a published filter replaces the shown rows with a new copy.
 * Button clicks read the participant id, class id, status and sub group back from the bound text
 * views and pass them to MainActivity, so the context must be a MainActivity.
 */
package com.pririvia.dev.compete;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ParticipantAdapter extends RecyclerView.Adapter<ParticipantAdapter.ViewHolder> implements Filterable {
    private List<rParticipant> participantList;
    private Context context;
    private rEvent event;
    private AppUtil aUtil;
    /**
     * Maps a classSubScoreId to the label shown on the card. An id missing from the map gives a
     * null label.
     */
    private Map<String,String> classScoreSubGroupMap;
    /**
     * This and curDeviceRole are copied from MainActivity statics once, in the constructor. Later
     * changes to those statics reach this adapter only if these public fields are reassigned.
     */
    public String curSearchViewMode;
    public String curDeviceRole;

    /**
     * These are the rows actually displayed. onBindViewHolder and getItemCount read only this
     * list, never participantList.
     */
    private List<rParticipant> participantListFiltered;

    public ParticipantAdapter(List<rParticipant> prtList, Context ctx, rEvent mEvent,
                              Map<String,String> mClassScoreGrpMap) {
        participantList = prtList;
        // This is the same object as participantList until publishResults replaces it. A clear()
        // before any filtering therefore also empties participantList and the caller's prtList.
        participantListFiltered = prtList;
        context = ctx;
        event = mEvent;
        aUtil = new AppUtil(ctx);
        classScoreSubGroupMap = mClassScoreGrpMap;
        curSearchViewMode = MainActivity.pSearchViewModeSelected;
        curDeviceRole = MainActivity.deviceRole;
    }

    @Override
    public ParticipantAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.participant_recycler_view, parent, false);
        ParticipantAdapter.ViewHolder viewHolder = new ParticipantAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ParticipantAdapter.ViewHolder holder, int position) {
        // The position indexes the filtered list, not the full one.
        rParticipant mParticipant = participantListFiltered.get(position);
        // The text shown in the dob view is what AppUtil derives from the participant's dob and
        // the event date.
        String pAgeCalculated = aUtil.getParticipantAge(mParticipant.dob,event.eventDate);
        String fullName = mParticipant.fname + " " + mParticipant.lname;
        // A name longer than 27 characters is cut to 25 characters plus "..", so at most 27 are
        // shown. For example, a 30-character name shows its first 25 characters and "..", while a
        // 27-character name is shown whole.
        if( fullName.length() > 27 ) {
            fullName = fullName.substring( 0, 25 ) + "..";
        }
        holder.id.setText(mParticipant.id);
        holder.name.setText(fullName);
        holder.dob.setText(pAgeCalculated);
        holder.city.setText(mParticipant.city);
        holder.classStatus.setText(mParticipant.classStatus);
        // The class id is kept in a hidden view only so the click handler can read it back.
        holder.clsId.setText(mParticipant.classId); holder.clsId.setVisibility(View.GONE);
        // A null or "0" sub score id stores "0" and hides the label, so the click handlers pass
        // "0". Otherwise the mapped label is shown and passed.
        if(mParticipant.classSubScoreId==null || mParticipant.classSubScoreId.trim().equals("0")) {
            holder.classSubScoreGroup.setText("0");
            holder.classSubScoreGroup.setVisibility(View.GONE);
        } else {
            holder.classSubScoreGroup.setText(classScoreSubGroupMap.get(mParticipant.classSubScoreId));
            holder.classSubScoreGroup.setVisibility(View.VISIBLE);
        }
        // For a Controller, ALL and LOOKUP show only the add-to-waiting button, with labels that
        // differ by mode, and WAIT shows start and remove. Any other role or mode shows only
        // start. Every branch sets both buttons, so a recycled holder keeps nothing from its last
        // row.
        if(curDeviceRole.trim().equals("Controller") && curSearchViewMode.trim().equals("ALL")) {
            holder.pStartButton.setVisibility(View.GONE);
            holder.pWaitAddRemoveButton.setVisibility(View.VISIBLE);
            holder.pWaitAddRemoveButton.setText("ADD TO WAITING >");
        } else if(curDeviceRole.trim().equals("Controller") && curSearchViewMode.trim().equals("LOOKUP")) {
            holder.pStartButton.setVisibility(View.GONE);
            holder.pWaitAddRemoveButton.setVisibility(View.VISIBLE);
            holder.pWaitAddRemoveButton.setText("< Add to Waiting");
        } else if(curDeviceRole.trim().equals("Controller") && curSearchViewMode.trim().equals("WAIT")) {
            holder.pStartButton.setVisibility(View.VISIBLE);
            holder.pStartButton.setText("START ^");
            holder.pWaitAddRemoveButton.setVisibility(View.VISIBLE);
            holder.pWaitAddRemoveButton.setText("< Remove");
        } else {
            holder.pStartButton.setVisibility(View.VISIBLE);
            holder.pStartButton.setText("START ^");
            holder.pWaitAddRemoveButton.setVisibility(View.GONE);
        }

        // This block runs after the role block, so status wins. Waiting hides the waiting button
        // outside WAIT mode, In Progress and Completed hide both buttons, and other statuses keep
        // the role block's choice. Every branch sets the card colour.
        if(mParticipant.classStatus.trim().equals("Waiting")) {
            holder.pCard.setCardBackgroundColor(context.getResources().getColor(R.color.InWaitingItemBg));
            if(!curSearchViewMode.trim().equals("WAIT")) {
                holder.pWaitAddRemoveButton.setVisibility(View.GONE);
            }
        } else if(mParticipant.classStatus.trim().equals("In Progress")) {
            holder.pCard.setCardBackgroundColor(context.getResources().getColor(R.color.InProgressItemBg));
            holder.pWaitAddRemoveButton.setVisibility(View.GONE);
            holder.pStartButton.setVisibility(View.GONE);
        } else if(mParticipant.classStatus.trim().equals("Completed")) {
            holder.pCard.setCardBackgroundColor(context.getResources().getColor(R.color.CompletedItemBg));
            holder.pWaitAddRemoveButton.setVisibility(View.GONE);
            holder.pStartButton.setVisibility(View.GONE);
        } else {
            holder.pCard.setCardBackgroundColor(context.getResources().getColor(R.color.recViewBg));
        }
    }

    /**
     * The old size is taken before clearing so the removal notice covers every row that was shown.
     * This empties whatever list object participantListFiltered refers to at that moment.
     */
    public void clear() {
        int size = participantListFiltered.size();
        participantListFiltered.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public int getItemCount() {
        return participantListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Matching runs in performFiltering, and publishResults
        // swaps in the result and redraws.
        return new Filter() {

            @Override
            protected FilterResults performFiltering( CharSequence constraint) {
                FilterResults oReturn = new FilterResults();

                ArrayList<rParticipant> results = new ArrayList<>();
                // If the full list is null, it is rebuilt from the shown rows so the match below
                // has a source.
                if ( participantList == null ) participantList= new ArrayList<>( participantListFiltered );
                // A non-empty constraint keeps participants whose id contains it, ignoring case.
                // For example, "12" keeps ids "12", "312" and "120" but not "21". A null or empty
                // constraint returns the full list.
                if ( constraint != null && constraint.length() > 0 ) {
                    if ( participantList != null && participantList.size()>0 ) {
                        for ( final rParticipant cd : participantList) {
                            if ( cd.id.toLowerCase().contains( constraint.toString().toLowerCase() ) ) {
                                results.add(cd);
                            }
                        }
                    }
                    oReturn.values = results;
                    oReturn.count = results.size();
                } else {
                    oReturn.values = participantList;
                    oReturn.count = participantList.size();
                }
                return oReturn;
            }

            @Override
            protected void publishResults( CharSequence constraint, FilterResults results) {
                // The result is copied into a new list, so after the first publish, clear() and
                // later filters no longer touch participantList. Every row is then redrawn.
                participantListFiltered = new ArrayList<>( (ArrayList<rParticipant>)results.values );
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * These views are filled in onBindViewHolder and read back by the click listeners below.
         */
        public TextView id, name, dob, city, classStatus, clsId, classSubScoreGroup;
        public CardView pCard;
        public Button pWaitAddRemoveButton, pStartButton;
        public ViewHolder(View view) {
            super(view);
            id = view.findViewById(R.id.participant_rv_id);
            name = view.findViewById(R.id.participant_rv_name);
            dob = view.findViewById(R.id.participant_rv_dob);
            city = view.findViewById(R.id.participant_rv_city);
            classStatus = view.findViewById(R.id.participant_rv_class_status);
            classSubScoreGroup = view.findViewById(R.id.participant_rv_class_subScoreGroupName);
            clsId = view.findViewById(R.id.participant_rv_class_id);
            pCard = view.findViewById(R.id.participant_rv_card);
            pWaitAddRemoveButton = view.findViewById(R.id.buttonParticipantAddRemoveWaiting);
            pStartButton = view.findViewById(R.id.buttonParticipantStart);
            // The action depends on role and mode at tap time. A Controller in ALL or LOOKUP adds
            // to waiting, and every other case removes. With onBindViewHolder's visibility rules,
            // the remove case is reached only by a Controller in WAIT.
            pWaitAddRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Values come from the views set at the last bind, so they describe the row
                    // this holder currently shows.
                    String pId = ViewHolder.this.id.getText().toString();
                    String cId = ViewHolder.this.clsId.getText().toString();
                    String pClsStatus = ViewHolder.this.classStatus.getText().toString();
                    String pClsScrSubGroup = ViewHolder.this.classSubScoreGroup.getText().toString();
                    if(curDeviceRole.trim().equals("Controller") &&
                            (curSearchViewMode.trim().equals("ALL") || curSearchViewMode.trim().equals("LOOKUP"))) {
                        ((MainActivity) context).addParticipantWaitingHandler(pId, pClsStatus, pClsScrSubGroup);
                        Toast.makeText(context,
                                "You chose participant to add to waiting list - id: " + pId,
                                Toast.LENGTH_LONG).show();
                        // need to re-populate the participant list (special handling for LookUp view)
                        if(curSearchViewMode.trim().equals("LOOKUP")) {
                            ((MainActivity)context).participantReSearchForLookupView( cId, pId );
                        }
                    } else {
                        ((MainActivity) context).removeParticipantWaitingHandler(pId, pClsStatus, pClsScrSubGroup);
                        Toast.makeText(context,
                                "You chose participant to remove from waiting list - id" + pId,
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Start passes the participant id, status and sub group to selectParticipantHandler
            // but not the class id.
            pStartButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The status and sub group are read as displayed, so the sub group is "0" when
                    // the label was hidden at bind time.
                    String pId = ViewHolder.this.id.getText().toString();
                    String pClsStatus = ViewHolder.this.classStatus.getText().toString();
                    String pClsScrSubGroup = ViewHolder.this.classSubScoreGroup.getText().toString();
                    ((MainActivity)context).selectParticipantHandler(pId, pClsStatus, pClsScrSubGroup);
                }
            });
        }

        /**
         * Does nothing, and no listener is registered for this method.
         */
        @Override
        public void onClick(View v) {
        }
    }
}
