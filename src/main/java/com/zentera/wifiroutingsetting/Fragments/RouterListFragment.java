/*
 * Shows a searchable list of routers. onCreate starts loader 1 and builds the adapter around an
 * empty list; when the loader delivers, onLoadFinished replaces routerList and hands the new list
 * to the adapter. onCreateView and onViewCreated find the views and attach that same adapter to
 * the RecyclerView, so data reaches the adapter whether it arrives before or after the view
 * exists. Each change of the search text hands the adapter the full list again, followed by the
 * query.
 */
package com.zentera.wifiroutingsetting.Fragments;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zentera.wifiroutingsetting.Loaders.RoutersListLoader;
import com.zentera.wifiroutingsetting.R;
import com.zentera.wifiroutingsetting.tools.RecyclingAdapter;
import com.zentera.wifiroutingsetting.tools.Router;

import java.util.ArrayList;

public class RouterListFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<Router>>,
                                                            SearchView.OnQueryTextListener{

    /**
     * Replaced rather than modified by onLoadFinished; every search change starts again from this
     * reference.
     */
    ArrayList<Router> routerList;
    Activity activity;
    RecyclingAdapter adapter;
    RecyclerView recyclerView;
    SearchView searchView;
    ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // onCreate runs after the fragment is attached, so this reference is available to
        // onCreateLoader and onViewCreated.
        activity =  getActivity();
        routerList = new ArrayList<>();

        // forceLoad starts loading at once; the result arrives in onLoadFinished.
        getLoaderManager().initLoader(1, null, this).forceLoad();

        // Created here so it already exists when onViewCreated sets it on the RecyclerView.
        adapter = new RecyclingAdapter(routerList);

    }

    public ArrayList<Router> getRouterList(){
        ArrayList<Router> arrayList = new ArrayList<>();
        // routersData is read as a list of resource ids, each pointing to a string array
        // describing one router.
        TypedArray ta = getContext().getResources().obtainTypedArray(R.array.routersData);
        final int numOfRouters = ta.length();
        String[][] router = new String[numOfRouters][];
        // Each routersData entry must reference a string array with at least four items, because
        // four items are logged and passed to the Router constructor.
        for (int i = 0; i < numOfRouters; ++i) {
            int id = ta.getResourceId(i, 0);
            // An id of 0 means the entry is not a resource reference; a toast is shown for that
            // entry and it is skipped.
            if (id > 0) {
                router[i] = getContext().getResources().getStringArray(id);
                Log.i("jj", "getRouterList: " + router[i][0] + " " + router[i][1]
                        + " " + router[i][2] + " " + router[i][3]);
                arrayList.add(new Router(router[i][0], router[i][1], router[i][2], router[i][3]));
            } else {
                // something wrong with the XML
                Toast.makeText(getContext(), getContext().getString(R.string.error_loading_routers_xml), Toast.LENGTH_LONG).show();
            }
        }
        // A TypedArray must be recycled once its values have been read.
        ta.recycle();

        return arrayList;
    }

    @NonNull
    @Override
    public Loader<ArrayList<Router>> onCreateLoader(int i, Bundle bundle) {
        return new RoutersListLoader(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycling_view,container,false);

        getTheViews(view);

       // The bar starts hidden as soon as the view is built.
       progressBar.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<Router>> loader, ArrayList<Router> data) {
        routerList = data;

        // The adapter takes the delivered list directly; search later reuses the same list through
        // routerList.
        adapter.updateDataAfterLoading(routerList);
        Log.i("jj", "onViewCreated: "+adapter.getItemCount());
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<Router>> loader) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));


        recyclerView.setAdapter(adapter);

        searchView.setQueryHint(activity.getString(R.string.query_hint));
        searchView.setOnQueryTextListener(this);

    }

    /**
     * Sets the references for the UI elements in the layout.
     * @param view The current view we are setting it's references.
     */
    private void getTheViews(View view){
        progressBar = view.findViewById(R.id.recProgBar);
        recyclerView = view.findViewById(R.id.recView);
        searchView = view.findViewById(R.id.searchViewRec);

        searchView.requestFocus();
        // setIconified(false) expands the search field instead of showing only its icon, and
        // requestFocus puts input focus on it.
        searchView.setIconified(false);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A non-empty query first gives the adapter the full routerList, then passes the text to
        // filter. An empty query only restores the full list. Returning false leaves SearchView's
        // default handling in place.
        if (newText != null && newText.length() != 0) {
            adapter.updateDataAfterLoading(routerList);
            adapter.filter(newText);

        } else {
            adapter.updateDataAfterLoading(routerList);
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem refreshFavButton = menu.findItem(R.id.refresh_btn_favorite);
        // Hides the refresh item, which only PasswordFragment handles; this fragment does not
        // override onOptionsItemSelected.
        refreshFavButton.setVisible(false);
    }
}
