/*
 * Checks that PreferenceStore values persist. Each test writes with one store, flushes, then
 * builds a fresh store on the same application context and reads back with defaults that differ
 * from what was written, so getting the default back fails the assertion. Strings, ints, Booleans
 * and Longs are covered, through both put with save and putValue with commit.
 */
package app.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    /** What save() writes is what a new store (the next start of the app) reads back. */
    @Test
    public void savedValuesSurviveARestart() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore store = new PreferenceStore(context);
        store.put("isFirstOpenApp", "0");
        store.put("keyBordStyle", 2);
        store.put("isVitrator", Boolean.TRUE);
        store.save();

        PreferenceStore restarted = new PreferenceStore(context);
        assertEquals("0", restarted.get("isFirstOpenApp", "1"));
        assertEquals(2, restarted.get("keyBordStyle", 0));
        assertEquals(Boolean.TRUE, restarted.get("isVitrator", Boolean.FALSE));
    }

    /** A Long, such as the file list's page (FileListActivity), is kept across a restart. */
    @Test
    public void longValuesSurviveARestart() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore store = new PreferenceStore(context);
        store.putValue("myFileList_page", 3L);
        store.commit();

        PreferenceStore restarted = new PreferenceStore(context);
        // Casting to Long and then to long makes assertEquals compare two primitive longs.
        assertEquals(3L, (long) (Long) restarted.getValue("myFileList_page", 1L));
    }
}
