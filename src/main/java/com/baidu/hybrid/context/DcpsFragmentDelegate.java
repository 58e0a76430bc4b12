/*
 * Declares a copy of the androidx Fragment's lifecycle, menu, result and back callbacks, plus
 * accessors for the activity, arguments and fragment. An implementer can thus receive a Fragment's
 * events and expose its context without extending Fragment.
 */
package com.baidu.hybrid.context;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.hybrid.utils.NoProguard;

public interface DcpsFragmentDelegate extends NoProguard {

    void onAttach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onDetach();

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onViewCreated(android.view.View view, Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroyView();

    View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState);

    void onCreateOptionsMenu(Menu menu, MenuInflater inflater);

    /**
     * These three accessors let callers reach the host activity, the launch arguments and the
     * Fragment itself through the delegate.
     */
    FragmentActivity getActivity();

    Bundle getArguments();

    Fragment getFragment();

    /**
     * A delegate method for {@link Fragment#onOptionsItemSelected(MenuItem)}
     */
    boolean onOptionsItemSelected(MenuItem item);

    /**
     * Back callback
     * @return true if dcps has consumed the onBackPressed event
     */
    boolean onBackPressed();
}
