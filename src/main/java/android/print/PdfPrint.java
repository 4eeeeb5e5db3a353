/*
 * Drives a PrintDocumentAdapter by hand. It calls onLayout with the fixed attributes and, once
 * layout finishes, calls onWrite for all pages into a file opened for create, truncate and
 * read-write. The ErrorCallback is the only signal back to the caller. A null adapter, a failed
 * open, layout failure or cancel, and every write outcome each lead to a single onError call.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import listeners.ErrorCallback;

/**
 * Writes a PrintDocumentAdapter's pages to a PDF file without the print dialog. It lives in
 * android.print to reach the package-private constructors of the adapter's result callbacks.
 * The callback's onError is called once whenever printing ends, written or not.
 */
public class PdfPrint {

    private final PrintAttributes attributes;
    private final ErrorCallback callback;

    public PdfPrint(PrintAttributes attributes, ErrorCallback callback) {
        this.attributes = attributes;
        this.callback = callback;
    }

    /** name starts with "/", so it is appended to dir's path. */
    public void print(final PrintDocumentAdapter adapter, final File dir, final String name) {
        // With no adapter nothing is written, but the caller is still signalled so it does not
        // wait forever.
        if (adapter == null) {
            callback.onError();
            return;
        }
        // The old attributes and the layout extras are passed as null, so only the given
        // attributes shape the layout.
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor descriptor;
                try {
                    // The path is plain concatenation with no separator added: dir "/data/out" and
                    // name "/a.pdf" give "/data/out/a.pdf". MODE_TRUNCATE empties an existing file
                    // of that name.
                    descriptor = ParcelFileDescriptor.open(new File(dir.getPath() + name),
                            ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE
                                    | ParcelFileDescriptor.MODE_READ_WRITE);
                } catch (IOException e) {
                    e.printStackTrace();
                    // When the file can't be opened, onWrite is never called.
                    callback.onError();
                    return;
                }
                // The CancellationSignal is a fresh one that nothing else holds, so this write is
                // never cancelled from this class.
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                // Finished, failed and cancelled writes all end through the same
                                // path and give the caller the same signal.
                                end(descriptor);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                end(descriptor);
                            }

                            @Override
                            public void onWriteCancelled() {
                                end(descriptor);
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                callback.onError();
            }

            @Override
            public void onLayoutCancelled() {
                callback.onError();
            }
        }, null);
    }

    /**
     * Closes the descriptor before signalling, so the caller is told only after this side has
     * released the file. A failed close is logged, and the callback still runs.
     */
    private void end(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        callback.onError();
    }
}
