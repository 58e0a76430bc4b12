/*
 * Starts the image picker only on a fresh create and finishes with exactly what the picker
 * returned, result code and data. A caller reads the Uri from the returned intent's data.
 */
package com.baidu.newbridge.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Lets the user pick one picture with the system's picker and hands the picker's answer (the
 * picture's Uri as the intent's data) back to the page that asked; cancelled when there is no
 * picker or the user backs out.
 */
public class PicturePickActivity extends Activity {

    /**
     * Ties the picker's answer to this activity. onActivityResult ignores other request codes and
     * does not finish for them.
     */
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already started its picker, and the answer still arrives in
        // onActivityResult, so starting it again would open a second picker.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            // No app handles an image ACTION_PICK, so the caller gets a cancel at once instead of
            // waiting.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK) {
            // Passes the picker's result code and intent on unchanged.
            setResult(resultCode, data);
            finish();
        }
    }
}
