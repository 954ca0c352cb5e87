/*
 * Saves a list to a private app file with standard Java object serialisation and reads it back, so
 * every element must be Serializable; any I/O or class-loading failure is rethrown as an unchecked
 * RuntimeException.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CacheJsonData {
    public static  <T> void WriteDataToCache(Context ctx ,String FileName,ArrayList<T> Datas){
        try {
            FileOutputStream fos = ctx.openFileOutput(FileName + ".dat", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(Datas);
            oos.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> ArrayList<T> ReadDataFromCache(Context ctx, String FileName) {
        try {
            FileInputStream fis = ctx.openFileInput(FileName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // The cast is unchecked, so a file holding a list of another element type fails only
            // later, with ClassCastException, when an element is used.
            ArrayList<T> cachedData = (ArrayList<T>) ois.readObject();
            ois.close();
            return cachedData;
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
