/*
 * Shows class records as cards in a RecyclerView and lets them be filtered by class id. The
 * adapter keeps two lists: binding and the item count read the filtered list, while filtering
 * searches the full list. The filter's publish step swaps in a new filtered list and redraws every
 * row. Tapping a card passes that card's id and status text to MainActivity's
 * startClassRequestHandler, so the context must be a MainActivity.
 */
package com.pririvia.dev.compete;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Below is a Recycler view adaptor for Class
 * note this adaptor is a filter-able and does implements a filter
 */



class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> implements Filterable {
    private List<rClass> classList;
    private List<rClass> classListFiltered;
    private Context context;




    /**
     * Both lists start as the same list object, so until a filter runs the shown rows are the
     * caller's list itself.
     */
    public ClassAdapter(List<rClass>  clsList,Context ctx) {
        this.classList = clsList;
        this.classListFiltered=clsList;
        this.context = ctx;


    }

    public rClass getItem(int position)
    {
        return classList.get(position);
    }

    @Override
    public ClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.class_recycler_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClassAdapter.ViewHolder holder, int position) {


        // Position indexes the filtered list, which matches the count from getItemCount.
        rClass mClass=classListFiltered.get(position);
        holder.id.setText(mClass.classId);

        holder.name.setText(mClass.className);
        holder.desc.setText(mClass.classDesc);
        holder.status.setText(mClass.classStatus);
        holder.judgeCount.setText(mClass.classJudgeCount);

        // set the class record view color based on status
        if(mClass.classStatus.trim().equals("Started")){
            // Status is trimmed before comparing, so " Started " still gets the in-progress color.
            holder.cCard.setCardBackgroundColor(context.getResources().getColor(R.color.InProgressItemBg));
        }
        else if(mClass.classStatus.trim().equals("Closed")||(mClass.classStatus.trim().equals("Finalized"))){
            // Closed and Finalized classes share the completed color.
            holder.cCard.setCardBackgroundColor(context.getResources().getColor(R.color.CompletedItemBg));
        }
        else
        {
            // Any other status gets the default background; this branch is needed because recycled
            // cards would otherwise keep the color of the class bound before.
            holder.cCard.setCardBackgroundColor(context.getResources().getColor(R.color.recViewBg));
        }


    }


    @Override
    public int getItemCount() {
        return classListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                ArrayList<rClass> results = new ArrayList<rClass>();
                // When the full list is null, it is rebuilt from the filtered list before
                // searching.
                if (classList == null)

                    classList = new ArrayList<rClass>(classListFiltered);
                if (constraint != null && constraint.length() > 0)
                {
                    if (classList != null && classList.size() > 0)
                    {
                        for (rClass cd : classList){
                            // Matching is a case-insensitive substring test on the class id only;
                            // for example, the constraint "b1" matches the id "AB12" but not a
                            // class whose name contains "b1".
                            if ((cd.classId.toLowerCase().contains(constraint.toString().toLowerCase())))
                                results.add(cd);
                        }
                    }
                    oReturn.values = results;
                    oReturn.count = results.size();
                }
                else{
                    // A null or empty constraint restores the whole list.
                    oReturn.values = classList;
                    oReturn.count = classList.size();
                }

                return oReturn;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results are copied into a new list, so the shown rows no longer share an
                // object with the full list.
                classListFiltered = new ArrayList<rClass>((ArrayList<rClass>)results.values);
                notifyDataSetChanged();

            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView id, name, desc, status, judgeCount;
        public CardView cCard;


        public ViewHolder(View view) {
            super(view);
            this.id = view.findViewById(R.id.class_rv_id);
            this.name = view.findViewById(R.id.class_rv_name);
            this.desc = view.findViewById(R.id.class_rv_description);
            this.status = view.findViewById(R.id.class_rv_status);
            this.judgeCount = view.findViewById(R.id.class_rv_judgeCount);
            this.cCard = view.findViewById(R.id.class_rv_card);
            // The whole row view is the click target, not just one text field.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Id and status are read back from the text views, so they carry exactly what
            // onBindViewHolder wrote for this row.
            String cId = id.getText().toString();
            String cStatus = status.getText().toString();

            Toast.makeText(context,"You chose class id: "+cId, Toast.LENGTH_LONG).show();

            ((MainActivity) context).startClassRequestHandler(cId,cStatus);


        }
    }


}
