/*
 * Base activity for a file's detail page. It reads the ArchiveItem from the intent, shows the file
 * name in the title and inflates the subclass's layout into the archive_content container. Both
 * subclass methods are called from onCreate after mItem is read and checked, so mItem is non-null
 * when they run.
 */
package com.bellalia.projectshare.archive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.patientcircle.R;

/**
 * The page of one file ("archive_item" extra): its name in the title bar and, below, the
 * content view a subclass gives for the kind of file.
 */
public abstract class ArchiveItemDetailUi extends BaseActivity {

    public static final String EXTRA_ARCHIVE_ITEM = "archive_item";

    protected ArchiveItem mItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_item_detail);
        // The item arrives as a Serializable extra under EXTRA_ARCHIVE_ITEM.
        mItem = (ArchiveItem) getIntent().getSerializableExtra(EXTRA_ARCHIVE_ITEM);
        // Without an item the page closes, and neither subclass method is called.
        if (mItem == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(mItem.getFileName());
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup container = (ViewGroup) findViewById(R.id.archive_content);
        // With attachToRoot true, inflate returns the container rather than the layout's own root.
        // onContentViewLoaded therefore receives the archive_content group.
        View contentView = LayoutInflater.from(this).inflate(getContentViewLayoutResId(), container, true);
        onContentViewLoaded(contentView);
    }

    protected abstract int getContentViewLayoutResId();

    protected abstract void onContentViewLoaded(View contentView);
}
