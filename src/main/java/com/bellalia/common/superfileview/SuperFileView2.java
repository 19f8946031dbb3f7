/*
 * Hosts a TbsReaderView that renders a local document file. The caller's listener is asked from
 * show() and supplies the file by calling displayFile. displayFile tears down any previous reader,
 * builds a new one, and fills a bundle with the file path and a temp folder. It opens the file
 * only if preOpen accepts the extension. onStopDisplay is where the reader is stopped and
 * detached, and it also runs before each new file.
 */
package com.bellalia.common.superfileview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellalia.common.utils.Logger;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows a document (pdf, doc, xls, ppt, txt ...) with the X5 reader. show() asks the listener
 * for the file; the listener answers with displayFile.
 */
public class SuperFileView2 extends FrameLayout implements TbsReaderView.ReaderCallback {

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView2 view);
    }

    private OnGetFilePathListener mListener;
    private TbsReaderView mReaderView;

    public SuperFileView2(Context context) {
        super(context);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperFileView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mListener != null) mListener.onGetFilePath(this);
    }

    public void displayFile(File file) {
        // A null or missing file is only logged, and whatever is already shown stays in place.
        if (file == null || !file.exists()) {
            Logger.e("SuperFileView2", "no file to show: " + file);
            return;
        }
        // Removing the previous reader first keeps at most one reader child inside this layout.
        onStopDisplay();
        try {
            mReaderView = new TbsReaderView(getContext(), this);
        } catch (IllegalAccessError e) {
            Logger.e("SuperFileView2", "no X5 document reader: " + e.getMessage());
            return;
        }
        addView(mReaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The reader needs a writable temp folder. One fixed folder under the app cache is reused
        // for every file.
        File temp = new File(getContext().getCacheDir(), "TbsReaderTemp");
        temp.mkdirs();
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getPath());
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, temp.getPath());
        if (mReaderView.preOpen(getFileType(file.getName()), false)) {
            mReaderView.openFile(bundle);
        } else {
            Logger.e("SuperFileView2", "cannot open " + file);
        }
    }

    /** Releases the reader; call when the screen stops. */
    public void onStopDisplay() {
        if (mReaderView != null) {
            mReaderView.onStop();
            removeView(mReaderView);
            mReaderView = null;
        }
    }

    /**
     * Returns the lower-cased text after the last dot, e.g. "Report.PDF" gives "pdf". A name with
     * no dot gives an empty string, which preOpen then judges.
     */
    private static String getFileType(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
    }
}
