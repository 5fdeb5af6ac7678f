/*
 * Binds a list of camera file entries to rows that show a thumbnail, the file name and the
 * creation time, with the thumbnail loaded by Glide from the entry's thumb path. Count and items
 * are read straight from the list reference stored at construction. ViewCache looks up each row's
 * child views once and keeps them in a SparseArray held as that row view's tag, so a recycled row
 * skips repeated findViewById calls.
 */
package dvr.oneed.com.ait_wifi_lib.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.vallator.dvr.R;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.util.List;

public class FileListAdapter extends ArrayAdapter<FileBrowser> {

    private LayoutInflater inflater;
    private int layoutResId;
    public Context context;
    List<FileBrowser> browsers;

    public FileListAdapter(Context context, int textViewResourceId, List<FileBrowser> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.layoutResId = textViewResourceId;
        this.browsers = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return browsers.size();
    }

    @Override
    public long getItemId ( int position ) {
        return 0;
    }

    @Override
    public FileBrowser getItem ( int position ) {
        return browsers.get(position);
    }

    @Override
    public View getView ( final int position, View convertView, ViewGroup parent ) {
        if (convertView == null) {
            // Rows always inflate the file_item layout. A freshly inflated view has no cache tag
            // yet, and ViewCache adds one on its first lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
        }

        ImageView imageView = ViewCache.getCachedView(convertView, R.id.fileThumb);
        TextView tv_file_name = ViewCache.getCachedView(convertView, R.id.fileName);
        TextView tv_crate_timestamp = ViewCache.getCachedView(convertView, R.id.createTime);
        CheckBox iv_selected_icon = ViewCache.getCachedView(convertView, R.id.select_file_cb);
        // The checkbox is shown but disabled, so tapping it does not toggle it.
        iv_selected_icon.setEnabled(false);
        FileBrowser browser = browsers.get(position);
        tv_crate_timestamp.setText(browser.getCreateTime());
        tv_file_name.setText(browser.getFileName());

        // Every bind starts a new Glide request into the same ImageView, and that request takes
        // over from any earlier one on the view. The placeholder stays visible until the image
        // arrives.
        Glide.with(context).load(browser.getThumbPath()).centerCrop()
                .placeholder(R.drawable.image_download_fail_icon)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
        return convertView;
    }

    /* Caches child views in a SparseArray stored as the parent view's tag. */
    public static class ViewCache {
        @SuppressWarnings("unchecked")
        public static <T extends View> T getCachedView ( final View parentView, final int viewId ) {
            // Precondition: the row's tag is either unset or already this SparseArray. Any other
            // tag object makes this cast throw ClassCastException.
            SparseArray<View> viewHolder = (SparseArray<View>) parentView.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                parentView.setTag(viewHolder);
            }
            View childView = viewHolder.get(viewId);
            // A null entry means this id has not been looked up yet, so the found view is stored
            // under its id. If findViewById finds nothing, null is stored and the lookup runs
            // again next time.
            if (childView == null) {
                childView = parentView.findViewById(viewId);
                viewHolder.put(viewId, childView);
            }
            return (T) childView;
        }
    }
}
