/*
 * Abstract base fragment that loads the device's images from the media store, with the id and file
 * path of each, newest first. It uses loader id 0, which starts when the fragment is attached and
 * is destroyed in onDestroy. Subclasses fill in onLoadFinished, onLoaderReset and setViewValue;
 * the defaults here do nothing.
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.baidu.hybrid.context.BaseFragment;

public abstract class AlbumBaseFragment extends BaseFragment
        implements SimpleCursorAdapter.ViewBinder,
        LoaderManager.LoaderCallbacks<Cursor> {

    LoaderManager loaderManager = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, or this cast throws.
        loaderManager = ((FragmentActivity) activity).getSupportLoaderManager();
        // Id 0 must match destroyLoader(0). initLoader reuses an existing loader with this id
        // instead of creating a new one.
        loaderManager.initLoader(0, null, this);
    }

    @Override
    public void onDestroy() {

        // loaderManager is still null if onAttach never ran.
        if (loaderManager != null) {
            loaderManager.destroyLoader(0);
        }
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA};

        // Rows are sorted by DATE_ADDED descending, so the newest images come first.
        return new CursorLoader(getActivity(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        // Returning false leaves binding to SimpleCursorAdapter's default behaviour.
        return false;
    }
}
