package com.vallator.dvr.ui.fragment;

import android.net.Uri;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface OnFragmentInteractionListener {
    /**
     * ImageListFragment's onAttach throws unless the host activity implements this.
     */
    void onFragmentInteraction(Uri uri);
}
