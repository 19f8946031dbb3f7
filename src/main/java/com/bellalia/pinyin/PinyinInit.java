package com.bellalia.pinyin;

import android.content.Context;

/**
 * Loads the pinyin table off the main thread at app start, so the first lookup on screen is quick.
 */
public class PinyinInit {

    public PinyinInit(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PinyinHelper.toPinyin('中');
            }
        }, "pinyin-init").start();
    }
}
