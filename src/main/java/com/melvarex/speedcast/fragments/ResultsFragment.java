/*
 * Lists the saved speed test results and lets the user delete or share one from a bottom sheet
 * opened by a long press on its row. The host activity must implement ResultsCallback: onAttach
 * stores it, and the later onCreateView calls initUI, which uses it to set the toolbar title and
 * to load all results from its TestsDatabase. mResults and the adapter's mResultsList are the same
 * List object, so a deletion through either is visible to both. A long press records the row
 * position in mCurrentBottomSheetPosition, and the sheet listener then reads it to know which
 * result to act on.
 */
package com.melvarex.speedcast.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.melvarex.speedcast.R;
import com.melvarex.speedcast.adapters.TestsAdapter;
import com.melvarex.speedcast.databases.TestsDatabase;
import com.melvarex.speedcast.models.TestResult;
import com.melvarex.speedcast.ui.EmptyRecyclerView;
import com.melvarex.speedcast.ui.RecyclerItemClickListener;
import com.melvarex.speedcast.utils.Utils;
import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;

import java.util.List;

public class ResultsFragment extends Fragment {
    private String TAG = this.getClass().getName();
    private boolean DEBUG = false;

    private ResultsCallback mMainActivity;
    private List<TestResult> mResults;
    private EmptyRecyclerView mRecyclerView;
    private TestsAdapter mTestsAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private int mCurrentBottomSheetPosition = -1; //-1 until a row is long clicked


    /**
     * Implemented by the host activity; the fragment never creates its own database helper and
     * goes through getDbHelper for every read and delete.
     */
    public interface ResultsCallback {
        //Needed to manage toolbar customization
        void setABTitle(String title, boolean homeAsUp);

        //Needed to open or manage the database
        TestsDatabase getDbHelper();

    }

    /**
     * Method to initialize the UI for the user
     *
     * @param rootView the view the recyclerView, emptyView are assigned to
     */
    private void initUI(View rootView) {
        mMainActivity.setABTitle(getString(R.string.fragment_results_title), true);
        mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.recycler_view);
        View emptyView = rootView.findViewById(android.R.id.empty);
        mRecyclerView.setEmptyView(emptyView);

        // The adapter keeps this very list, not a copy, so removals the adapter makes on swipe
        // also shrink mResults.
        mResults = mMainActivity.getDbHelper().getAllTests();
        mTestsAdapter = new TestsAdapter(getActivity(), mResults, mMainActivity.getDbHelper());
        mLayoutManager = new LinearLayoutManager(getActivity());

        mTestsAdapter.notifyDataSetChanged();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mTestsAdapter);


        //Add a touch listener for opening the context menu
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongItemClick(View view, int position) {
                showContextMenu(position);
            }
        }));
    }

    /**
     * Method to handle menu clicks
     */
    private BottomSheetListener mySheetListener = new BottomSheetListener() {
        @Override
        public void onSheetShown(@NonNull BottomSheet bottomSheet) {
            Log.d(TAG, "showing sheet");
        }

        @Override
        public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.delete_menuitem) {
                // Reads the database id before removing the list entry, because removal shifts the
                // later results up one position.
                mMainActivity.getDbHelper().removeTestFromDatabaseById(mTestsAdapter.mResultsList.get(mCurrentBottomSheetPosition).getDbId());
                mTestsAdapter.mResultsList.remove(mCurrentBottomSheetPosition);
                mTestsAdapter.notifyDataSetChanged();
            } else if (menuItem.getItemId() == R.id.share_menuitem) {
                // mResults is the same list the adapter removes from, so this position refers to
                // the result shown in the long-pressed row.
                Utils.shareTestResult(getActivity(), mResults.get(mCurrentBottomSheetPosition));
            }
        }

        @Override
        public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @DismissEvent int i) {
        }

    };

    public ResultsFragment() {
        // Required empty public constructor
    }

    /**
     * Shows a bottom sheet menu with options
     *
     * @param position the position in the RecyclerView being long clicked
     */
    private void showContextMenu(int position) {
        // Stored for the sheet listener, which receives only the menu item and not the row.
        mCurrentBottomSheetPosition = position;
        // Concatenating with "" turns a null device name into the text "null" instead of passing
        // null to setTitle.
        new BottomSheet.Builder(getActivity()).setSheet(R.menu.menu_result).setTitle("" + mResults.get(position).getDeviceName())
                .dark()
                .setListener(mySheetListener)
                .show();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (DEBUG) {
            Log.d(TAG, "onResume");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the framework this fragment takes part in the options menu.
        setHasOptionsMenu(true);
        if (DEBUG) {
            Log.d(TAG, "onCreate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "onCreateView");
        }

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_results, container, false);
        // initUI needs mMainActivity, which onAttach has set by this point because attaching comes
        // before view creation.
        initUI(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (DEBUG) {
            Log.d(TAG, "onAttach");
        }
        try {
            // If the activity does not implement ResultsCallback, the cast fails, the exception is
            // caught, and mMainActivity keeps its previous value.
            mMainActivity = (ResultsFragment.ResultsCallback) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (DEBUG) {
            Log.d(TAG, "onDetach");
        }
    }


}
