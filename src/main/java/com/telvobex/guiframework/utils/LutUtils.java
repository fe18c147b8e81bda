/*
 * Parses a text 3D lookup table, whose size is declared on a LUT_3D_SIZE line, into a flat RGBA
 * array on a background thread, either as bytes scaled to 0..255 or as raw floats, and reports the
 * result or an error code through a callback on the main thread. All loaders share one lazily
 * created instance whose single-thread executor runs jobs in submission order. Each job reads line
 * by line: the size line allocates 4 × size³ slots, every numeric token after it fills the next
 * slot, and a fourth alpha slot follows each three values. A final length check rejects files
 * whose entry count does not match the declared size.
 */
package com.telvobex.guiframework.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvobex.guiframework.interact.LutFileLoadCallback;
import com.telvobex.guiframework.interact.LutFileLoadFloatCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Lut文件的读取解析
 */
public class LutUtils {
    /**
     * Error codes passed to onLoadFailed; NoError and PermissionDenial are not posted by the
     * loaders in this class.
     */
    public static final int NoError = 0;
    public static final int FileNotFound = -1;
    public static final int IoFailed = -2;
    public static final int ReadSizeFailed = -3;
    public static final int LutSizeUnmatched = -4;
    public static final int PermissionDenial = -5;
    public static final int DataInvalid = -6;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static LutUtils mInstance = null;
    private final static String TAG = LutUtils.class.getSimpleName();
    private final Executor mWorkingPool;
    private final Handler mHandle;

    private LutUtils() {
        // A single worker thread keeps jobs, including the queued stream close in the File
        // variant, in submission order.
        mWorkingPool = Executors.newSingleThreadExecutor();
        // Main-looper handler, so every callback, onLoading included, runs on the UI thread.
        mHandle = new Handler(Looper.getMainLooper());
    }

    public static LutUtils getInstance() {
        if (mInstance == null) {
            synchronized (LutUtils.class){
                if (mInstance == null) {
                    mInstance = new LutUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 加载Lut文件，顺序读取
     * @param lutFile   要读取的lut文件
     * @param callback 结果回调，其中 onLoading() 在开始读取时被调用， onLoadFailed() 在读取失败后被调用，onLoadResult() 在读取成功后被调用
     */
    public void loadLutFile(File lutFile, LutFileLoadCallback callback) {
        try {
            FileInputStream stream = new FileInputStream(lutFile);
            loadLutFile(stream, callback);
            // Runs after the load on the same single worker thread.
            mWorkingPool.execute(() -> {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mHandle.post(() -> {
                callback.onLoadFailed(FileNotFound);
            });
        }
    }

    /**
     * Parses into a byte array on the worker thread and returns at once; the stream is not closed
     * here, so its owner closes it, as the File variant does by queuing the close behind this job.
     */
    public void loadLutFile(InputStream inputStream, LutFileLoadCallback callback) {
        mWorkingPool.execute(() -> {
            // Posted before reading starts, so it precedes this job's result or failure on the
            // main thread.
            mHandle.post(callback::onLoading);
            try {
                // Decodes with the platform default charset and reads one line at a time.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                int lutSize = 0;
                byte[] data = null;
                int index = 0;
                // Typical flow: a TITLE header is skipped because data is still null, "LUT_3D_SIZE
                // 2" allocates 32 bytes, and then eight lines of three numbers fill them.
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    } else if (line.startsWith("LUT_3D_SIZE")) {
                        try {
                            // The size must be the second space-separated token; a missing token,
                            // a non-number, a negative size or a failed allocation all report
                            // ReadSizeFailed, while a size of 0 leaves data null and ends in
                            // DataInvalid.
                            String[] lineSplit = line.split(" ");
                            lutSize = Integer.parseInt(lineSplit[1]);
                            Log.d(TAG, "Find Lut size: " + lutSize);
                            if (lutSize != 0 ) data = new byte[lutDataLength(lutSize)];  // RGBA各1byte * lutSize(r) * lutSize(g) * lutSize(b)
                        } catch (Exception | OutOfMemoryError e) {
                            e.printStackTrace();
                            mHandle.post(() -> {
                                callback.onLoadFailed(ReadSizeFailed);
                            });
                            return;
                        }
                    } else if (data == null || Character.isLetter(line.charAt(0))) {
                        continue;
                    } else {
                        String[] values = line.split(" ");
                        // Keyword lines after the header are skipped whole, and tokens that match
                        // neither number pattern are skipped silently.
                        for (String value : values){
                            if (isFloat(value)){
                                // Checked before every write, so a file with more values than
                                // size³ triples fails with LutSizeUnmatched instead of running
                                // past the array.
                                if (index >= data.length) {
                                    mHandle.post(() -> {
                                        callback.onLoadFailed(LutSizeUnmatched);
                                    });
                                    return;
                                }
                                // Scaled and clamped to 0..255 before the narrowing cast; values
                                // above 127 keep their bit pattern in the signed byte, e.g. 1.0
                                // gives 255 stored as -1 (0xFF), 0.5 gives 127.5 stored as 127,
                                // and -0.2 clamps to 0.
                                data[index] = (byte) clamp(255.f*Float.parseFloat(value), 0, 255);
                                index += 1;
                                // After the blue value the index is 3 mod 4, so the alpha slot is
                                // written and skipped; r, g and b at 0, 1 and 2 put alpha at 3 and
                                // the next red at 4. data.length is a multiple of 4, so this extra
                                // write stays in bounds.
                                if(index % 4 == 3){
                                    data[index] = (byte) 255;
                                    index += 1;
                                }
                            } else if (isDouble(value)) {
                                if (index >= data.length) {
                                    mHandle.post(() -> {
                                        callback.onLoadFailed(LutSizeUnmatched);
                                    });
                                    return;
                                }
                                // Exponent-form values get the same scaling, clamping and alpha
                                // handling as plain ones.
                                data[index] = (byte) clamp(255.f*Double.parseDouble(value),  0, 255);
                                index += 1;
                                if(index % 4 == 3){
                                    data[index] = (byte) 255;
                                    index += 1;
                                }
                            }
                        }
                    }
                }
                // Reached when no size line was found, or its size was 0.
                if (data == null){
                    Log.e(TAG, "loadLutFile: data is null");
                    mHandle.post(()->{
                        callback.onLoadFailed(DataInvalid);
                    });
                    return;
                }
                Log.d(TAG, "offset: " + index + ", total length: " + data.length);
                // Too few values leave index short of the length; size 2 needs index 32, so seven
                // complete lines stop at 28 and fail.
                if (index != data.length) {
                    mHandle.post(() -> {
                        callback.onLoadFailed(LutSizeUnmatched);
                    });
                    return;
                }
                // Local copies that the posted lambda can capture, since data and lutSize are
                // reassigned above.
                byte[] finalData = data;
                int finalLutSize = lutSize;
                mHandle.post(() -> {
                    callback.onLoadResult(finalData, finalLutSize);
                });
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mHandle.post(() -> {
                    callback.onLoadFailed(FileNotFound);
                });
            } catch (IOException e) {
                e.printStackTrace();
                mHandle.post(() -> {
                    callback.onLoadFailed(IoFailed);
                });
            }
        });
    }

    /**
     * Same parse as the byte loader, but values are stored as read, with no scaling or clamping,
     * alpha slots get 1.0, and the callback receives float data. There is no File variant, so the
     * stream is left open for the caller.
     */
    public void loadLutFileInFloat(InputStream inputStream, LutFileLoadFloatCallback callback) {
        mWorkingPool.execute(() -> {
            mHandle.post(callback::onLoading);
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                int lutSize = 0;
                float[] data = null;
                int index = 0;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    } else if (line.startsWith("LUT_3D_SIZE")) {
                        try {
                            String[] lineSplit = line.split(" ");
                            lutSize = Integer.parseInt(lineSplit[1]);
                            Log.d(TAG, "Find Lut size: " + lutSize);
                            if (lutSize != 0) data = new float[lutDataLength(lutSize)];  // RGBA * lutSize(r) * lutSize(g) * lutSize(b)
                        } catch (Exception | OutOfMemoryError e) {
                            e.printStackTrace();
                            mHandle.post(() -> {
                                callback.onLoadFailed(ReadSizeFailed);
                            });
                            return;
                        }
                    } else if (data == null || Character.isLetter(line.charAt(0))) {
                        continue;
                    } else {
                        String[] values = line.split(" ");
                        for (String value : values){
                            if (isFloat(value)){
                                if (index >= data.length) {
                                    mHandle.post(() -> {
                                        callback.onLoadFailed(LutSizeUnmatched);
                                    });
                                    return;
                                }
                                // Values outside 0..1 pass through unchanged here.
                                data[index] = Float.parseFloat(value);
                                index += 1;
                                if(index % 4 == 3){
                                    data[index] = 1.f;
                                    index += 1;
                                }
                            } else if (isDouble(value)) {
                                if (index >= data.length) {
                                    mHandle.post(() -> {
                                        callback.onLoadFailed(LutSizeUnmatched);
                                    });
                                    return;
                                }
                                data[index] = (float)Double.parseDouble(value);
                                index += 1;
                                if(index % 4 == 3){
                                    data[index] = 1.f;
                                    index += 1;
                                }
                            }
                        }
                    }
                }

                if (data == null){
                    Log.e(TAG, "loadLutFileInFloat: data is null");
                    mHandle.post(()->{
                        callback.onLoadFailed(DataInvalid);
                    });
                    return;
                }
                Log.d(TAG, "offset: " + index + ", total length: " + data.length);
                if (index != data.length) {
                    mHandle.post(() -> {
                        callback.onLoadFailed(LutSizeUnmatched);
                    });
                    return;
                }
                float[] finalData = data;
                int finalLutSize = lutSize;
                mHandle.post(() -> {
                    callback.onLoadResult(finalData, finalLutSize);
                });
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mHandle.post(() -> {
                    callback.onLoadFailed(FileNotFound);
                });
            } catch (IOException e) {
                e.printStackTrace();
                mHandle.post(() -> {
                    callback.onLoadFailed(IoFailed);
                });
            }
        });
    }

    /**
     * Same pattern as in the byte loader: an optional minus, a single 0 or 1, a point and digits,
     * or a bare 0 or 1.
     */
    private boolean isFloat(String value){
        return value.matches("^(?:[0-1]|[-]?[0-1])[.][0-9]*|^[0-1]");
    }
    /**
     * Exponent form only: a mantissa with optional point, one E or e, and a signed integer
     * exponent.
     */
    private boolean isDouble(String value){
        return value.matches("^((-?\\d+\\.?\\d*)[Ee]{1}(-?\\d+))$");
    }

    /**
     * Computes 4 × size³ in double so large sizes are compared against Integer.MAX_VALUE instead
     * of wrapping; size 33 gives 143,748, size 812 still fits at 2,141,549,312, and size 813 gives
     * 2,149,471,188 and is rejected.
     */
    private static int lutDataLength(int lutSize) {
        double length = 4.0 * lutSize * lutSize * lutSize;
        if (lutSize < 0 || length > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Invalid Lut size: " + lutSize);
        }
        return (int) length;
    }

    /**
     * Reverses the order of all 32 bits in the float's IEEE 754 encoding and reads the result back
     * as a float, which is a bit reversal rather than a byte swap.
     */
    private float convert(float in){
        return Float.intBitsToFloat(Integer.reverse(Float.floatToIntBits(in)));
    }

    /**
     * Applies the upper bound first and then the lower, so for example 300 becomes 255 and -51
     * becomes 0 with the bounds used by the byte loader.
     */
    public double clamp(double d, double min, double max) {
        return Math.max(min, Math.min(max, d));
    }
}
