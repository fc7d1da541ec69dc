/*
 * Puts files of known types and sizes on shared storage, opens Documents from the tools panel, and
 * checks the per-type counts from the scan, the PDF list and what tapping a row opens.
 * openDocuments grants all-files access, navigates, and waits until FileScanner reports the scan
 * finished and the screen has hidden its loading layout and dropped its timer. layout measures a
 * list by hand so rows exist for rowText to read. viewerFor registers an activity for viewing a
 * content URI of a MIME type, so a test can check that the open intent resolves to it.
 */
package aldalio.mirror.recorder.tools;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import aldalio.mirror.recorder.AppRun;
import aldalio.mirror.recorder.R;
import aldalio.mirror.recorder.activity.FileShowActivity;
import aldalio.mirror.recorder.activity.FileTypeActivity;
import aldalio.mirror.recorder.activity.MainActivity;
import app.util.FileScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the documents screen lists what the file scan found on shared storage and opens a file in a viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    private final Storage storage = new Storage();

    @After
    public void clean() {
        storage.clean();
    }

    @Test
    public void documentsFromToolsCountScannedFilesListPdfsAndOpenOne() throws Exception {
        storage.put("DocsTest/a.doc", 10);
        storage.put("DocsTest/b.docx", 20);
        storage.put("DocsTest/sheet.xls", 30);
        storage.put("DocsTest/notes.txt", 40);
        storage.put("DocsTest/report.pdf", 2048);
        File missing = storage.put("DocsTest/sub/old.pdf", 50);
        storage.put("DocsTest/empty.pdf", 0);
        storage.put("DocsTest/photo.png", 60);

        FileTypeActivity types = openDocuments();
        assertEquals(View.GONE, types.loadingLayout.getVisibility());
        // .doc and .docx share row 0, .xls is row 1, .txt row 3, and the two non-empty PDFs make
        // row 4. The empty PDF is not counted, and the PNG adds to no row.
        String[] counts = {"2 items", "1 items", "0 items", "1 items", "2 items", "0 items", "0 items"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(counts[i], rowText(types.recyclerView, i, R.id.tv_size));
        }

        assertTrue(types.recyclerView.getChildAt(4).performClick());
        FileShowActivity pdfs = AppRun.next(types, FileShowActivity.class);
        assertEquals("PDF", ((TextView) pdfs.findViewById(R.id.tv_title)).getText().toString());
        // The list's adapter is set some time after the activity starts, so this polls for up to
        // 5000 ms.
        AppRun.waitFor("the PDF list", 5000, () -> pdfs.adapter != null);
        layout(pdfs.typeList);
        assertEquals(2, pdfs.typeList.getChildCount());

        ComponentName viewer = viewerFor("application/pdf");
        shadowOf(pdfs).clearNextStartedActivities();
        // Row order is not fixed, so the report row is found by its name, and the other row is 1 -
        // report.
        int report = "report.pdf".equals(rowText(pdfs.typeList, 0, R.id.tv_nick)) ? 0 : 1;
        // 2048 bytes show as 2.00 KB.
        assertEquals("2.00 KB", rowText(pdfs.typeList, report, R.id.tv_size));
        pdfs.typeList.getChildAt(report).performClick();
        Intent open = shadowOf(pdfs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file goes out as a content URI from the app's provider, with its absolute path after
        // a root segment and read permission granted.
        assertEquals(Uri.parse("content://aldalio.mirror.recorder.provider/root" + Storage.ROOT + "/DocsTest/report.pdf"), open.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Resolving to the registered viewer shows the intent's scheme, type and category match an
        // ordinary view filter.
        assertEquals(viewer, open.resolveActivity(pdfs.getPackageManager()));

        // Deleting sub/old.pdf after the list is built leaves a row for a missing file. Tapping
        // that row starts nothing and shows the not-found message.
        missing.delete();
        pdfs.typeList.getChildAt(1 - report).performClick();
        assertNull(shadowOf(pdfs).getNextStartedActivity());
        assertEquals("File not found.", Storage.message());
    }

    /**
     * An upper-case extension and a double extension must both count as PDFs and open with the
     * application/pdf type.
     */
    @Test
    public void pdfsNamedInCapitalsOrAfterTheirSourceFileOpenAsPdf() throws Exception {
        storage.put("DocsTest/SCAN.PDF", 100);
        storage.put("DocsTest/report.docx.pdf", 100);
        FileTypeActivity types = openDocuments();
        assertEquals("2 items", rowText(types.recyclerView, 4, R.id.tv_size));
        types.recyclerView.getChildAt(4).performClick();
        FileShowActivity pdfs = AppRun.next(types, FileShowActivity.class);
        AppRun.waitFor("the PDF list", 5000, () -> pdfs.adapter != null);
        layout(pdfs.typeList);
        ComponentName viewer = viewerFor("application/pdf");
        shadowOf(pdfs).clearNextStartedActivities();
        for (int row = 0; row < 2; row++) {
            pdfs.typeList.getChildAt(row).performClick();
            Intent open = shadowOf(pdfs).getNextStartedActivity();
            // The failure text holds the row's name and the last message shown, so a refused open
            // tells which file and why.
            assertNotNull(rowText(pdfs.typeList, row, R.id.tv_nick) + ": " + Storage.message(), open);
            assertEquals("application/pdf", open.getType());
            assertEquals(viewer, open.resolveActivity(pdfs.getPackageManager()));
        }
    }

    @Test
    public void documentsOpenedWhileTheScanRunsCountEachFileOnce() throws Exception {
        storage.put("DocsTest/a.pdf", 10);
        storage.put("DocsTest/b.pdf", 10);
        // Storage as slow as a full phone's: the scan the splash started is still at its first file
        // when the user opens Documents.
        FileScanner.fileLock.lock();
        // Declared outside the try so it can be used after the lock is released.
        FileTypeActivity types;
        try {
            MainActivity main = AppRun.startAgreed();
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            AppRun.click(main, R.id.rl_tool);
            AppRun.click(main, R.id.ll_word);
            types = AppRun.next(main, FileTypeActivity.class);
            // While the lock is held the scan cannot finish, so the loading layout is still
            // showing.
            assertEquals(View.VISIBLE, types.loadingLayout.getVisibility());
            // Time for a second scan, if the screen started one, to empty the lists and reach its
            // first file as well.
            Thread.sleep(200);
        } finally {
            // Released in finally, so a failed assertion cannot leave later scans blocked on the
            // lock.
            FileScanner.fileLock.unlock();
        }
        // types is assigned inside the try and is not effectively final; this copy lets the lambda
        // use it.
        FileTypeActivity shown = types;
        AppRun.waitFor("the scan to be shown", 10000,
                () -> FileScanner.scanFinished && shown.loadingLayout.getVisibility() == View.GONE && shown.timer == null);
        layout(types.recyclerView);
        // Two PDFs counted once each give 2 items; a duplicated scan would show more.
        assertEquals("2 items", rowText(types.recyclerView, 4, R.id.tv_size));
    }

    /** From the launcher on a device with all-files access: Tools, then Documents, until the scan is shown. */
    static FileTypeActivity openDocuments() {
        MainActivity main = AppRun.startAgreed();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        AppRun.click(main, R.id.rl_tool);
        AppRun.click(main, R.id.ll_word);
        FileTypeActivity types = AppRun.next(main, FileTypeActivity.class);
        // Waits up to 10 s for all three: the scanner's flag, the hidden loading layout and the
        // cleared timer.
        AppRun.waitFor("the scan to be shown", 10000,
                () -> FileScanner.scanFinished && types.loadingLayout.getVisibility() == View.GONE && types.timer == null);
        AppRun.idle(100);
        layout(types.recyclerView);
        return types;
    }

    static void layout(RecyclerView list) {
        AppRun.idle(100);
        // Measured at a fixed 720x2000 and laid out, so the RecyclerView creates the child rows
        // that getChildAt returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
    }

    static String rowText(RecyclerView list, int row, int id) {
        // Reads a view inside a laid-out child, so only rows made by the last layout can be read.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** An installed viewer app that opens files of this type. */
    static ComponentName viewerFor(String type) throws Exception {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType(type);
        // Registering the activity and its filter with the shadow package manager is what lets
        // resolveActivity find this component; addActivityIfNotPresent allows repeat calls.
        shadowOf(AppRun.context().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(AppRun.context().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        return viewer;
    }
}
