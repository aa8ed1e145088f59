/*
 * Popup context menu for the file explorer. The constructor inflates the menu labels from a string
 * array resource into a list inside a focusable popup, and show centres that popup over the root
 * view. Tapping a row dismisses the popup and then calls the listener method chosen by the row's
 * position. The order of the string array must therefore match copy, paste, delete, rename.
 */
package com.zalnovel.apps.explorer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnovel.apps.R;

public class FileExplorerContextMenuPopupWindow {

    private final MenuSelectionListener menuListener;
    private PopupWindow pw;
    private ListView contextMenu;
    private View mainLayout;
    private final View rootView;

    public FileExplorerContextMenuPopupWindow(Context context, View root, MenuSelectionListener listener) {
        menuListener = listener;
        rootView = root;
        int popUpMenuWidth = context.getResources().getDimensionPixelSize(R.dimen.file_explorer_right_click_menu);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainLayout = inflater.inflate(R.layout.app_file_explorer_context_menu, null);
        // Width comes from a dimension resource and height wraps the list; the final true makes
        // the popup focusable, so it takes input while open.
        pw = new PopupWindow(mainLayout, popUpMenuWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pw.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        // Combined with the transparent background, a touch outside the menu closes it.
        pw.setOutsideTouchable(true);
        contextMenu = mainLayout.findViewById(R.id.file_explore_selected_item_context_menu);
        MenuItemArrayAdapter adapter = new MenuItemArrayAdapter(context, com.zalnovel.apps.R.layout.app_file_explorer_context_menu_row,
                context.getResources().getStringArray(R.array.file_explore_context_menu_item_array));
        contextMenu.setAdapter(adapter);
        contextMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes on every tap, including rows past position 3 that run no
                // action.
                pw.dismiss();
                // Position 0 is copy, 1 paste, 2 delete and 3 rename; the view passed on is the
                // tapped row, not the root view.
                switch (position) {
                    case 0:
                        menuListener.onCopy(view);
                        break;
                    case 1:
                        menuListener.onPaste(view);
                        break;
                    case 2:
                        menuListener.onDelete(view);
                        break;
                    case 3:
                        menuListener.onRename(view);
                        break;
                }
            }


        });
    }


    public void show() {
        // The menu is always centred on the root view's window, whatever spot was clicked.
        pw.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }


    /**
     * Binds each label into the row layout's text view and reuses a recycled row when one is
     * given.
     */
    class MenuItemArrayAdapter extends ArrayAdapter {

        public MenuItemArrayAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.app_file_explorer_context_menu_row, null);
            }

            String menuLabel;
            Object object = getItem(position);
            // Labels from a string array are CharSequence; any other item goes through string
            // concatenation, which turns null into "null".
            if (object instanceof CharSequence) {
                menuLabel = object.toString();
            } else {
                menuLabel = "" + object;
            }
            TextView textView = view.findViewById(R.id.file_explorer_right_click_menu_text);
            textView.setText(menuLabel);

            return view;
        }

    }

    /**
     * Callbacks for the four menu actions, each receiving the tapped row view.
     */
    public interface MenuSelectionListener {
        void onCopy(View view);

        void onPaste(View view);

        void onDelete(View view);

        void onRename(View view);
    }

}
