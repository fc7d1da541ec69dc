/*
 * Wraps one SharedPreferences file for typed reads and writes, and stores lists of Serializable
 * objects as Base64 text of their Java serialization. Every accessor goes through getPrefs, which
 * opens the file once and caches it in a static field. saveList writes through putString and
 * readList reads through getString, so the two form a pair.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import aldalio.mirror.recorder.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class PrefsUtil {
    public static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context) {
        // Only the first call's context is used; later calls get the cached instance whatever
        // context they pass.
        if (prefs == null) {
            // The file name comes from a string resource, so changing that string switches to a
            // different file.
            prefs = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get that follows already sees the new value.
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static String getString(Context context, String key) {
        // A missing key yields an empty string, which readList treats as no stored list.
        return getPrefs(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static <E extends Serializable> List<E> readList(Context targetcontext, String key) {
        Object obj;
        try {
            String objBase64 = getString(targetcontext, key);
            if (TextUtils.isEmpty(objBase64)) {
                obj = null;
            } else {
                // DEFAULT matches the encoding in saveList.
                byte[] base64Bytes = Base64.decode(objBase64.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                obj = ois.readObject();
                bais.close();
                ois.close();
            }

            // The cast is unchecked. A stored value that is not a List throws here, and the catch
            // turns that into null.
            return (List) obj;
        } catch (Exception e) {
            e.printStackTrace();
            // Corrupt Base64, a class that no longer deserializes, or any other failure ends here
            // as null.
            return null;
        }
    }

    public static void saveList(Context targetcontext, String key, List<? extends Serializable> list) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // The list and each of its elements must be Serializable, or writeObject throws and
            // nothing is stored. A null list is written as null and reads back as null.
            oos.writeObject(list);
            String objBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            baos.close();
            oos.close();
            // The value is stored only after encoding succeeds, so on failure the previous value
            // under the key stays.
            putString(targetcontext, key, objBase64);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
