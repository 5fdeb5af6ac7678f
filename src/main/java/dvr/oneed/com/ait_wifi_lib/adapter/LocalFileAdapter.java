/*
 * Binds local media files to rows that show only a thumbnail and a disabled checkbox. Glide loads
 * each thumbnail from a file Uri built from the entry's stored path. Count and items come directly
 * from the list passed in. LocalViewCache keeps each row's child views in a SparseArray stored as
 * that row view's tag, so a recycled row finds them without searching again.
 */
package dvr.oneed.com.ait_wifi_lib.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.vallator.dvr.R;
import dvr.oneed.com.ait_wifi_lib.bean.LocalMediaFile;

import java.io.File;
import java.util.List;

public class LocalFileAdapter extends ArrayAdapter<LocalMediaFile> {
    private LayoutInflater inflater;
    private int layoutResId;
    public Context context;
    List<LocalMediaFile> localFiles;

    public LocalFileAdapter(Context context, int textViewResourceId, List<LocalMediaFile> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.layoutResId = textViewResourceId;
        this.localFiles = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return localFiles.size();
    }

    @Override
    public long getItemId ( int position ) {
        return 0;
    }

    @Override
    public LocalMediaFile getItem ( int position ) {
        return localFiles.get(position);
    }

    @Override
    public View getView ( final int position, View convertView, ViewGroup parent ) {
        if (convertView == null) {
            // Rows always use the local_file_item layout. A new view gets its cache tag on its
            // first LocalViewCache lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.local_file_item, parent, false);
        }

        ImageView imageView = LocalViewCache.getCachedView(convertView, R.id.fileThumb);
        CheckBox iv_selected_icon = LocalViewCache.getCachedView(convertView, R.id.select_icon);
        // Disabling the checkbox leaves it visible but stops taps from changing it.
        iv_selected_icon.setEnabled(false);
        LocalMediaFile browser = localFiles.get(position);

        // Each bind builds a file Uri from the entry's path for Glide. The path must be non-null,
        // because new File rejects null.
        Glide.with(context).load(Uri.fromFile(new File(browser.getPath()))).centerCrop()
                .placeholder(R.drawable.image_download_fail_icon)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
        return convertView;
    }

    /* Caches child views in a SparseArray stored as the parent view's tag. */
    public static class LocalViewCache {
        @SuppressWarnings("unchecked")
        public static <T extends View> T getCachedView ( final View parentView, final int viewId ) {
            // Precondition: the row view's tag is unset or already holds this SparseArray. Any
            // other object there makes the cast fail.
            SparseArray<View> viewHolder = (SparseArray<View>) parentView.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                parentView.setTag(viewHolder);
            }
            View childView = viewHolder.get(viewId);
            // Ids not yet cached are looked up once and stored. A lookup that finds nothing stores
            // null, so it is repeated on the next call.
            if (childView == null) {
                childView = parentView.findViewById(viewId);
                viewHolder.put(viewId, childView);
            }
            return (T) childView;
        }
    }
}
