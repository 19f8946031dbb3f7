package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Keeps the drug search history: the list of searched words (as MedicineInfo.search) is
 * serialized to Base64 text and stored in the drug screens' preferences under a key.
 */
public class ChoiceMedicineLogic {
    private static final String PREFS = "mediec_choice_medicine";

    public static String getObject(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveObject(Context context, String value, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The list as Base64 text of its Java serialization. */
    public static String serialize(List<MedicineInfo> list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(list);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** The list back from serialize's text (gzipped first when zipped); null for empty text. */
    @SuppressWarnings("unchecked")
    public static List<MedicineInfo> deSerialization(String text, boolean zipped)
            throws IOException, ClassNotFoundException {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        InputStream in = new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP));
        if (zipped) {
            in = new GZIPInputStream(in);
        }
        ObjectInputStream objectIn = new ObjectInputStream(in);
        try {
            return (List<MedicineInfo>) objectIn.readObject();
        } finally {
            objectIn.close();
        }
    }
}
