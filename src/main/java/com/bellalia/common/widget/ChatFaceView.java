/*
 * Emoji panel built in code. The constructor turns each code point in FACES into a string, adds
 * the DELETE cell at the end, and shows all of them in an eight-column grid. A tap on the DELETE
 * cell goes to the delete listener. A tap on any other cell goes to the emotion listener as a
 * SpannableString of that emoji.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Emoji panel: a grid of emoji and a delete key; a tap on an emoji hands it to the listener as
 * text to insert.
 */
public class ChatFaceView extends FrameLayout {

    public interface EmotionClickListener {
        void onNormalFaceClick(SpannableString span);

        void onGifFaceClick(String imgId);
    }

    public interface DeleteClickListener {
        void onDeleteClick();
    }

    /** The last cell of the grid: delete the character before the cursor. */
    private static final String DELETE = "\u232B";

    /**
     * 40 code points; with the delete cell the grid has 41 cells, which makes five full rows plus
     * the delete key alone on a sixth row.
     */
    private static final int[] FACES = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614,
            0x1F616, 0x1F618, 0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F620, 0x1F621,
            0x1F622, 0x1F623, 0x1F625, 0x1F628, 0x1F62A, 0x1F62D, 0x1F630, 0x1F631,
            0x1F632, 0x1F633, 0x1F637, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F339
    };

    /**
     * Either listener may stay null; taps of that kind are then ignored.
     */
    private EmotionClickListener listener;
    private DeleteClickListener deleteListener;

    public ChatFaceView(Context context) {
        this(context, null);
    }

    public ChatFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] faces = new String[FACES.length + 1];
        for (int i = 0; i < FACES.length; i++) {
            // toChars returns a surrogate pair for code points above the basic plane, and every
            // entry here is one, so each string is two chars long.
            faces[i] = new String(Character.toChars(FACES[i]));
        }
        faces[FACES.length] = DELETE;
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        // The cast in getView relies on simple_list_item_1's root being a TextView; each cell is
        // centred and drawn at 24 sp.
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, faces) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(24);
                return tv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String face = (String) parent.getItemAtPosition(position);
                // Compared by content, and no emoji string equals DELETE, so only the last cell
                // matches.
                if (DELETE.equals(face)) {
                    if (deleteListener != null) {
                        deleteListener.onDeleteClick();
                    }
                } else if (listener != null) {
                    listener.onNormalFaceClick(new SpannableString(face));
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEmotionClickListener(EmotionClickListener listener) {
        this.listener = listener;
    }

    public void setDeleteClickListener(DeleteClickListener listener) {
        this.deleteListener = listener;
    }
}
