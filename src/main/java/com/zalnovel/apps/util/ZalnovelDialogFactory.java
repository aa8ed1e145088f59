/*
 * Builds and shows alert dialogs: a titled list whose rows are DialogItems, or a message dialog
 * with an optional custom view, icon and two buttons. The four showDialog overloads all feed into
 * the String-and-view version, which builds the dialog and shows it. Each DialogItem pairs a
 * string resource for its label with the action to run when it is chosen. Every dialog gets the
 * TYPE_PHONE window type before it is shown.
 */
package com.zalnovel.apps.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovel.apkwrap.ZalnovelAlertDialog;
import com.zalnovel.apps.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ZalnovelDialogFactory {

    @Inject
    public ZalnovelDialogFactory() {

    }

    /**
     * The layout is inflated with no parent because the dialog becomes its container through
     * setView.
     */
    @SuppressLint("InflateParams")
    public void showList(Context context, String title, DialogItem... items) {
        AlertDialog.Builder builder = new ZalnovelAlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        ListView listView = view.findViewById(R.id.lvDialog);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.dialog_list_item);
        // Keeps the items in the same order as the adapter rows, so a clicked row position indexes
        // straight back to its DialogItem.
        List<DialogItem> itemList = Collections.unmodifiableList(Arrays.asList(items));
        for (DialogItem it : itemList) {
            // getTitle is a string resource id, so it is resolved through the context before being
            // added as row text.
            adapter.add(context.getString(it.getTitle()));
        }

        // A null or empty title leaves the title view as the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        listView.setAdapter(adapter);
        listView.setDivider(null);
        builder.setView(view);

        Dialog dialog = builder.create();
        // The window type is set before show() so that the window is added with this type.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        dialog.show();

        // A row click runs that item's action first and then dismisses the dialog.
        listView.setOnItemClickListener((adapterView, v, position, id) -> {
            itemList.get(position).onClick();
            dialog.dismiss();
        });
    }


    /**
     * Passes a null custom view, so only the title and message are shown.
     */
    public void showDialog(Context context,
                           @StringRes int title,
                           @StringRes int msg,
                           @DrawableRes int iconResId,
                           DialogItem positiveButton,
                           DialogItem negativeButton) {
        this.showDialog(context, title, msg, iconResId, null, positiveButton, negativeButton);
    }

    /**
     * Resolves both string resources through the context, then hands off to the String-based
     * version.
     */
    public void showDialog(Context context,
                           @StringRes int title,
                           @StringRes int msg,
                           @DrawableRes int iconResId,
                           View customView,
                           DialogItem positiveButton,
                           DialogItem negativeButton) {
        this.showDialog(context, context.getString(title), context.getString(msg), iconResId,
                customView, positiveButton, negativeButton);
    }

    public void showDialog(Context context,
                           String title,
                           String msg,
                           @DrawableRes int iconResId,
                           DialogItem positiveButton,
                           DialogItem negativeButton) {
        this.showDialog(context, title, msg, iconResId, null, positiveButton, negativeButton);
    }

    /**
     * Every other showDialog overload ends here. The dialog can be cancelled, and parts that are
     * null or NO_ICON are left out.
     */
    public void showDialog(Context context,
                           String title,
                           String msg,
                           @DrawableRes int iconResId,
                           View customView,
                           DialogItem positiveButton,
                           DialogItem negativeButton) {
        AlertDialog.Builder builder = new ZalnovelAlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(true);

        if (customView != null) {
            builder.setView(customView);
        }

        // NO_ICON (-1) is the value that means "no icon", so it is never passed to setIcon.
        if (iconResId != NO_ICON) {
            builder.setIcon(iconResId);
        }

        // A null item adds no button. The button label stays a resource id, and the builder
        // resolves it.
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton.getTitle(), (dialogInterface, i) -> positiveButton.onClick());
        }

        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton.getTitle(), (dialogInterface, i) -> negativeButton.onClick());
        }

        Dialog dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        dialog.show();
    }

    /**
     * Sentinel passed as iconResId to show a dialog without an icon.
     */
    public static final int NO_ICON = -1;

    /**
     * A label given as a string resource id, plus the action run when its row or button is chosen;
     * subclasses supply onClick.
     */
    public abstract static class DialogItem {
        private final int title;

        public DialogItem(@StringRes int title) {
            this.title = title;
        }

        @StringRes
        int getTitle() {
            return title;
        }

        public abstract void onClick();
    }

    /**
     * Item whose action does nothing, so choosing it only closes the dialog.
     */
    public static class NoClickDialogItem extends DialogItem {

        public NoClickDialogItem(@StringRes int title) {
            super(title);
        }

        @Override
        public void onClick() {

        }
    }
}
