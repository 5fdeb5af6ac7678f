/*
 * Concrete binding for the video-select layout, with no variables or expressions. Its static table
 * gives each of seven view ids a slot in the array that mapBindings fills from the inflated tree,
 * with slot 0 reserved for the root. The private constructor hands those slots to the superclass
 * fields, then retags the root and marks the binding dirty. invalidateAll, executeBindings and
 * hasPendingBindings share one dirty flag under the object's lock.
 */
package com.ixvalor.videocroplibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvalor.videocroplibrary.R;
import com.ixvalor.videocroplibrary.features.camera.view.CameraPreviewLayout;

public class VideoSelectLayoutBindingImpl extends VideoSelectLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 7, so mapBindings is asked for 8 entries, counting the root at 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.mBtnBack, 2);
        sViewsWithIds.put(R.id.cameraPreviewLy, 3);
        sViewsWithIds.put(R.id.capturePreview, 4);
        sViewsWithIds.put(R.id.openCameraPermissionLy, 5);
        sViewsWithIds.put(R.id.mOpenCameraPermission, 6);
        sViewsWithIds.put(R.id.video_gridview, 7);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public VideoSelectLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VideoSelectLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's type in the layout. For example, slot 3
        // (cameraPreviewLy) must be a RelativeLayout, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[3]
            , (CameraPreviewLayout) bindings[4]
            , (ImageView) bindings[2]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[1]
            , (GridView) bindings[7]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the layout tag and then calling setRootTag makes the root point at this binding
        // for later lookups.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions, so running bindings only marks the binding clean.
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Accepts any id, keeps nothing and always reports success.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }


    /**
     * No observable fields are tracked, so a field change never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
