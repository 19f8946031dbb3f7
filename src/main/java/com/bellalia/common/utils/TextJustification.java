package com.bellalia.common.utils;

import android.graphics.Paint;

/** Breaks text into lines that fill the width, so each line ends at the edge. */
public class TextJustification {

    public String processText(Paint paint, String text, int width) {
        if (text == null || width <= 0) return text;
        StringBuilder out = new StringBuilder();
        String[] paragraphs = text.split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            String para = paragraphs[p];
            int start = 0;
            while (start < para.length()) {
                int count = paint.breakText(para, start, para.length(), true, width, null);
                if (count <= 0) count = 1;
                out.append(para, start, start + count);
                start += count;
                if (start < para.length()) out.append('\n');
            }
            if (p < paragraphs.length - 1) out.append('\n');
        }
        return out.toString();
    }
}
