/*
 * Renders each File in a list row with its name and an icon, and highlights one chosen row.
 * getView fills a reused or newly inflated row. Image files get a thumbnail that Picasso loads
 * from the file itself; other entries get a drawable picked from the directory flag, the exact
 * name "Back" or the extension. The highlighted row is whatever position setSelectedPosition last
 * stored, so callers must redraw the list after changing it for the highlight to move.
 */
package com.zalnovel.apps.fileselector;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovel.apps.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class FileAdapter extends ArrayAdapter<File>
{

    /**
     * Row index drawn with the highlight colour; a value outside 0..count-1 highlights nothing.
     */
    private int selectedPosition;

    public FileAdapter(Context context, int textViewResourceId, List<File> objects, boolean isSelectMode)
    {
        super(context, textViewResourceId, objects);
        // -100 can never equal a list position, so no row starts highlighted.
        selectedPosition = -100;
    }

    public FileAdapter(Context context, int textViewResourceId, List<File> objects)
    {
        this(context, textViewResourceId, objects, true);
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent)
    {
        // Android passes a previously used row as view when one is available; inflating only when
        // it is null keeps scrolling from creating a new row for each item.
        View v = view;
        if (v == null)
        {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.app_file_explorer_file_row, parent, false);
        }
        Context context = v.getContext();

        File file = getItem(position);
        if (file != null)
        {

            TextView textView = v.findViewById(R.id.explorer_file_name);
            textView.setText(file.getName());
            ImageView imageView = v.findViewById(R.id.explorer_file_type_image);
            // Image files show their own content as the icon; if Picasso cannot load or decode the
            // file, the general file icon is shown instead, and fit() scales the picture to the
            // ImageView's measured size.
            if (isFileAnImage(file))
            {
                Picasso.with(context).load(file).error(R.drawable.ic_file_general).fit().into(imageView);
            }
            else
            {
                imageView.setImageResource(getImageForExtension(file));
            }
        }

        // Both branches set the background because recycled rows keep the colour of the item they
        // last showed; without the reset, an old highlight would appear on unrelated rows.
        if (selectedPosition == position)
        {
            v.setBackgroundResource(R.color.list_item_highlight_color);
        }
        else
        {
            v.setBackgroundResource(android.R.color.transparent);
        }

        return v;
    }

    @DrawableRes
    private int getImageForExtension(File file)
    {
        // Starts from the general icon, which any file with no extension or an extension not
        // listed below keeps.
        int imgResId = R.drawable.ic_file_general;
        if (file.isDirectory())
        {
            imgResId = R.drawable.ic_file_folder;
        }
        else
        {
            // matches needs the whole name to equal "Back", so "Backup" or "back" does not get the
            // up icon; this check runs only for non-directories.
            if (file.getName().matches("Back"))
            {
                imgResId = R.drawable.up_directory_button;
            }
            else
            {
                String ext = null;
                String fileName = file.getName();
                // The extension includes the dot and is taken after the last dot, so
                // "song.final.MP3" yields ".MP3", which the case-insensitive checks below treat as
                // audio; a name with no dot leaves ext null.
                int i = fileName.lastIndexOf('.');
                if (i != -1)
                {
                    ext = fileName.substring(i);
                }

                if (!TextUtils.isEmpty(ext))
                {
                    if (ext.equalsIgnoreCase(".mp3") || ext.equalsIgnoreCase(".amr"))
                    {
                        imgResId = R.drawable.ic_file_audio;
                    }
                    else if (ext.equalsIgnoreCase(".txt") || ext.equalsIgnoreCase(".doc"))
                    {
                        imgResId = R.drawable.ic_file_txt;
                    }
                    else if (ext.equalsIgnoreCase(".rar") || ext.equalsIgnoreCase(".zip")
                            || ext.equalsIgnoreCase(".gz") || ext.equalsIgnoreCase(".gzip"))
                    {
                        imgResId = R.drawable.ic_file_zip;
                    }
                    else if (ext.equalsIgnoreCase(".mp4") || ext.equalsIgnoreCase(".avi")
                            || ext.equalsIgnoreCase(".mpg") || ext.equalsIgnoreCase(".3gp"))
                    {
                        imgResId = R.drawable.ic_file_audio;
                    }
                    else if (ext.equalsIgnoreCase(".pdf"))
                    {
                        imgResId = R.drawable.ic_file_pdf;
                    }
                    else if (ext.equalsIgnoreCase(".gif"))
                    {
                        // gif keeps the general icon
                    }
                    else if (ext.equalsIgnoreCase(".xml"))
                    {
                        imgResId = R.drawable.ic_file_xml;
                    }
                    else if (ext.equalsIgnoreCase(".apk"))
                    {
                        imgResId = R.drawable.ic_file_apk;
                    }
                }
            }
        }

        return imgResId;
    }

    /**
     * Uses the same last-dot extension rule as getImageForExtension and returns true for .jpg,
     * .jpeg, .png, .bmp or .webp in any letter case; a name without a dot returns false.
     */
    private boolean isFileAnImage(File file)
    {
        String ext = null;
        String fileName = file.getName();
        int i = fileName.lastIndexOf('.');
        if (i != -1)
        {
            ext = fileName.substring(i);
        }
        return ext != null && (ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".jpeg")
                || ext.equalsIgnoreCase(".png") || ext.equalsIgnoreCase(".bmp")
                || ext.equalsIgnoreCase(".webp"));
    }



    /**
     * Stores the index only; the caller decides whether to call notifyDataSetChanged so the rows
     * are redrawn.
     */
    public void setSelectedPosition(int pos)
    {
        selectedPosition = pos;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }
}
