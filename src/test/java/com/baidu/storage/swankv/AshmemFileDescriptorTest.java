package com.baidu.storage.swankv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AshmemFileDescriptorTest {

    @Test
    public void crossesAParcelWithNameSizeAndAnOpenDescriptor() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kv");
        new FileOutputStream(file).close();
        ParcelFileDescriptor opened = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        AshmemFileDescriptor sent = new AshmemFileDescriptor("swan-kv", opened.getFd(), 4096);

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AshmemFileDescriptor received = AshmemFileDescriptor.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("swan-kv", received.getName());
        assertEquals(4096, received.getSize());
        assertTrue(received.getFd() >= 0);
        opened.close();
    }
}
