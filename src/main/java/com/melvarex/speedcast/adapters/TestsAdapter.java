/*
 * Feeds saved speed test results into a swipeable RecyclerView. Each row shows a device icon, the
 * device name, the ping and the upload/download speeds from the List it is given. The list is held
 * by reference and shared with the caller, so removals made here or by the caller change what
 * getItemCount reports. A horizontal swipe deletes the row's record from TestsDatabase by its
 * database id and then drops the row from the list, which keeps list positions and stored rows in
 * step.
 */
package com.melvarex.speedcast.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvarex.speedcast.R;
import com.melvarex.speedcast.databases.TestsDatabase;
import com.melvarex.speedcast.models.TestResult;
import com.melvarex.speedcast.utils.Utils;
import com.peldeno.recyclerviewslideitem.SwipeAdapter;
import com.peldeno.recyclerviewslideitem.SwipeConfiguration;

import java.util.List;

public class TestsAdapter extends SwipeAdapter {
    private final boolean DEBUG = false;
    private String TAG = this.getClass().getName();
    private Context mContext;
    /**
     * Public so the owning fragment can remove entries directly; it is the same List object passed
     * to the constructor, not a copy.
     */
    public List<TestResult> mResultsList;
    private TestsDatabase mTestsDatabase;

    public TestsAdapter(Context ctx, List<TestResult> resultsList, TestsDatabase testsDatabase) {
        mContext = ctx;
        mResultsList = resultsList;
        mTestsDatabase = testsDatabase;

    }

    @Override
    public RecyclerView.ViewHolder onCreateSwipeViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_result_rv, parent,
                true);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindSwipeViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only MyViewHolder rows get bound; any other holder type is left untouched.
        if (holder instanceof MyViewHolder) {
            TestResult currentResult = mResultsList.get(position);
            MyViewHolder myHolder = (MyViewHolder) holder;

            myHolder.deviceType.setImageDrawable(Utils.getDeviceDrawable(mContext, currentResult
                .getDeviceType()));
            myHolder.deviceName.setText(currentResult.getDeviceName());
            // A ping value of 23.5 renders as "23.5 ms".
            myHolder.testServer.setText(currentResult.getPing() + " ms");
            // Upload comes first, so an upload of 5.2 and a download of 40.1 render as "5.2 Mbps /
            // 40.1 Mbps".
            myHolder.testResult.setText(currentResult.getUploadSpeed() + " Mbps" + " / "
                    + currentResult.getDownloadSpeed() + " Mbps");
        }
    }


    @Override
    public int getItemCount() {
        return mResultsList.size();
    }

    @Override
    public SwipeConfiguration onCreateSwipeConfiguration(Context context, int position) {
        return new SwipeConfiguration.Builder(context)
                .setLeftUndoable(true)
                .setLeftUndoDescription("Deleted")
                .setDescriptionTextColorResource(android.R.color.white)
                .setLeftSwipeBehaviour(SwipeConfiguration.SwipeBehaviour.NORMAL_SWIPE)
                .setRightSwipeBehaviour(SwipeConfiguration.SwipeBehaviour.NORMAL_SWIPE)
                .setUndoable(false)
                .build();
    }

    @Override
    public void onSwipe(int position, int direction) {
        // -1 and 1 are the two horizontal swipe directions
        if ((direction == -1) || (direction == 1)) {
            // The database id must be read before the list entry is removed, because removal
            // shifts later items down and position would then point at the next result.
            mTestsDatabase.removeTestFromDatabaseById(mResultsList.get(position).getDbId());
            mResultsList.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Looks up the four row views once per inflated row, so binding only has to set their
     * contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView deviceType;
        public TextView deviceName;
        public TextView testServer;
        public TextView testResult;

        public MyViewHolder(View view) {
            super(view);
            deviceType = (ImageView) view.findViewById(R.id.device_image);
            deviceName = (TextView) view.findViewById(R.id.device_name);
            testServer = (TextView) view.findViewById(R.id.test_server);
            testResult = (TextView) view.findViewById(R.id.test_result);
        }
    }

}
