/*
 * Binds a list of routers to RecyclerView rows. The holder caches a row's four text views and
 * onBindViewHolder fills them, the user name and password through format strings.
 * updateDataAfterLoading swaps in a full list, while filter narrows whatever list is shown.
 */
package com.zentera.wifiroutingsetting.tools;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentera.wifiroutingsetting.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows routers, one row each. filter builds a new list, so the list handed in is never changed.
 */
public class RecyclingAdapter extends RecyclerView.Adapter<RecyclingAdapter.RouterHolder> {

    /**
     * Always the list on screen; filter replaces it with the matches.
     */
    private ArrayList<Router> routers;

    public RecyclingAdapter(ArrayList<Router> routers) {
        this.routers = routers;
    }

    public void updateDataAfterLoading(ArrayList<Router> routers) {
        this.routers = routers;
        notifyDataSetChanged();
    }

    /**
     * Keeps the routers whose name contains the text, case ignored.
     */
    public void filter(String text) {
        // Locale.ROOT keeps matching the same whatever the device locale. Filters stack: after
        // filter("net"), a later filter("") keeps only those matches, because it searches the
        // current list, and the full list comes back only through updateDataAfterLoading. Empty
        // text matches every name.
        String query = text.toLowerCase(Locale.ROOT);
        ArrayList<Router> found = new ArrayList<>();
        for (Router router : routers) {
            if (router.getName().toLowerCase(Locale.ROOT).contains(query))
                found.add(router);
        }
        routers = found;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RouterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new RouterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.router_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RouterHolder holder, int position) {
        Router router = routers.get(position);
        holder.name.setText(router.getName());
        holder.address.setText(router.getAddress());
        // The row's context supplies the format strings, so the adapter needs no Context field.
        holder.userName.setText(holder.itemView.getContext().getString(R.string.router_user_name, router.getUserName()));
        holder.password.setText(holder.itemView.getContext().getString(R.string.router_password, router.getPassword()));
    }

    @Override
    public int getItemCount() {
        return routers.size();
    }

    static class RouterHolder extends RecyclerView.ViewHolder {
        final TextView name, address, userName, password;

        RouterHolder(View view) {
            super(view);
            name = view.findViewById(R.id.routerName);
            address = view.findViewById(R.id.routerAddress);
            userName = view.findViewById(R.id.routerUserName);
            password = view.findViewById(R.id.routerPassword);
        }
    }
}
