/*
 * Stand-in for com.kennyc's bottomsheet library, which no registry here serves: the design
 * library's BottomSheetDialog with a title and a row for each item of a menu, and a share sheet
 * that lists the activities taking an intent.
 */
package com.kennyc.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.design.R;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Builds a bottom sheet dialog whose rows are the title and each menu item's title as plain text,
 * then reports the showing, each item pick and the dismissal to one listener, marking the
 * dismissal as an item pick when a row was tapped. Rows carry no item icons here, unlike the
 * library's sheet, which shows each item's icon.
 */
public class BottomSheet extends BottomSheetDialog {
    private int mDismissEvent = BottomSheetListener.DismissEvent.OTHER;

    private BottomSheet(Context context, int theme, String title, Menu menu,
                        final BottomSheetListener listener) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        addRow(layout, title);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            addRow(layout, item.getTitle()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDismissEvent = BottomSheetListener.DismissEvent.ITEM_SELECTED;
                    listener.onSheetItemSelected(BottomSheet.this, item);
                    dismiss();
                }
            });
        }
        setContentView(layout);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onSheetShown(BottomSheet.this);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onSheetDismissed(BottomSheet.this, mDismissEvent);
            }
        });
    }

    private TextView addRow(LinearLayout layout, CharSequence text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(18);
        row.setPadding(48, 36, 48, 36);
        layout.addView(row);
        return row;
    }

    /**
     * A sheet of the activities that take the intent; picking one starts it with the intent. Null
     * where no activity takes it. The real library's flag chooses its layout; this one always
     * shows a list.
     */
    public static BottomSheet createShareBottomSheet(final Context context, final Intent intent,
                                                     String title, boolean flag) {
        PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        if (apps.isEmpty()) {
            return null;
        }
        Menu menu = new MenuBuilder(context);
        for (int i = 0; i < apps.size(); i++) {
            menu.add(Menu.NONE, i, i, apps.get(i).loadLabel(packageManager));
        }
        return new BottomSheet(context, R.style.Theme_Design_Light_BottomSheetDialog, title, menu,
                new BottomSheetListener() {
                    @Override
                    public void onSheetShown(BottomSheet bottomSheet) {
                    }

                    @Override
                    public void onSheetItemSelected(BottomSheet bottomSheet, MenuItem item) {
                        ActivityInfo app = apps.get(item.getItemId()).activityInfo;
                        context.startActivity(new Intent(intent).setClassName(app.packageName, app.name));
                    }

                    @Override
                    public void onSheetDismissed(BottomSheet bottomSheet, int dismissEvent) {
                    }
                });
    }

    public static class Builder {
        private final Context mContext;
        private int mTheme = R.style.Theme_Design_Light_BottomSheetDialog;
        private int mMenuRes;
        private String mTitle;
        private BottomSheetListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setSheet(int menuRes) {
            mMenuRes = menuRes;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder dark() {
            mTheme = R.style.Theme_Design_BottomSheetDialog;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            mListener = listener;
            return this;
        }

        public BottomSheet show() {
            Menu menu = new MenuBuilder(mContext);
            new MenuInflater(mContext).inflate(mMenuRes, menu);
            BottomSheet sheet = new BottomSheet(mContext, mTheme, mTitle, menu, mListener);
            sheet.show();
            return sheet;
        }
    }
}
