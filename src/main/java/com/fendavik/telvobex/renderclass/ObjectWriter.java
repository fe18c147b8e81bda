/*
 * Saves one object to a file in the app's private files directory with Java serialization and
 * reads it back. Every exception is swallowed, so a failed write leaves no sign and a failed read
 * returns null.
 */
package com.fendavik.telvobex.renderclass;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectWriter {

    /**
     * The object is serialized fully into memory before the file is opened. A non-serializable
     * object fails at that step, so the file is not touched.
     */
    public static void write(Context context, Object obj, String fileName) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(obj);
            out.flush();
            out.close();
            baos.close();

            byte[] data = baos.toByteArray();
            File file = new File(context.getFilesDir(), fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(data);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the file is missing, unreadable or does not deserialize; callers must cast
     * the result.
     */
    public static Object read(Context context, String fileName) {
        Object obj = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                ObjectInputStream in = new ObjectInputStream(fileInputStream);
                obj = in.readObject();
                in.close();
            } finally {
                fileInputStream.close();
            }
        } catch (Exception e) {
        }

        return obj;
    }
}
