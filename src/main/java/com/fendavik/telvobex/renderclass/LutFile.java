/*
 * Parses a cube-style 3D colour lookup table from a URI and packs it into RGBA bytes for an OpenGL
 * ES texture. An init method first sets the URI, context and an empty entry list. loadLutFile then
 * parses through loadCubeFile and, on success, splits the table size into a widScale × heiScale
 * grid of slices. getPixelData lays the size³ entries out in that grid and drops the parsed list.
 * Parse results are 0 on success, -4 for a size above 128, -2 when no size was read, -1 for a
 * wrong entry count and -99 after an exception. Files are told apart only by abslutePath.
 */
package com.fendavik.telvobex.renderclass;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.fendavik.telvobex.util.UriToPath;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class LutFile {
    static String Tag = "LutFile";

    public String fileName;
    public int lut3DSize;
    private Point3D domainMin;
    private Point3D domainMax;
    private ArrayList<Point3D> rgbAry;
    private String title;

    public ByteBuffer pixelsDat;
    public String abslutePath;
    public Uri uri;
    public Context ctx;

    //for two dimension
    public int heiScale;
    public int widScale;

    public int texId;
    /**
     * texId starts at -1, meaning no texture has been made yet.
     */
    public boolean inApp;  //外置内置标志

    /**
     * For a file path, a FileProvider content URI is built for the file; with a null path, uri is
     * left unchanged.
     */
    public LutFile initWithPath(String _fileName, String path, Context ctx) {
        fileName = _fileName;
        this.abslutePath = path;
        this.ctx = ctx;
        texId = -1;
        rgbAry = new ArrayList<Point3D>();
        Log.d(Tag, "initWithPath rgbAry!=null");
        if (path != null) {
            uri =  FileProvider.getUriForFile(ctx, "com.example.appvendor.microcamerable_android.FileProvider", new File(path));
        }
        return this;
    }

    public LutFile initWithPath(String _fileName, DocumentFile path, Context ctx) {
        fileName = _fileName;
        this.abslutePath = path.getUri().toString();
        this.ctx = ctx;
        texId = -1;
        rgbAry = new ArrayList<Point3D>();
        Log.d(Tag, "initWithPath rgbAry!=null");
        this.uri = path.getUri();
        return this;
    }

    /**
     * abslutePath is taken from the URI string, so two instances made from the same URI compare
     * equal in isSameLutFile and in the cache.
     */
    public LutFile initWithUri(String _fileName, Uri uri, Context ctx) {
        fileName = _fileName;
        this.abslutePath = null;
        this.abslutePath = uri.toString();
        this.ctx = ctx;
        texId = -1;
        rgbAry = new ArrayList<Point3D>();
        if (uri != null) {
            this.uri = uri;
        }
        return this;
    }

    /**
     * Compares only abslutePath; fileName and the table contents are ignored.
     */
    public boolean isSameLutFile(LutFile lutFile) {

        if (this.abslutePath.equals(lutFile.abslutePath)) {
            return true;
        }
        return false;
    }

    /**
     * errcode needs at least one slot and receives the loadCubeFile code. Example: a size of 64
     * gives widScale 8 and heiScale 8, so the texture is 512 × 512 pixels of 64 × 64 slices.
     */
    public boolean loadLutFile(int[] errcode) {
        int isSuccess = loadCubeFile(ctx, uri);
        errcode[0] = isSuccess;
        if (isSuccess == 0) {
            GLPoint point = MathUtil.decompositionNumTo2Nums(lut3DSize);
            widScale = (int) point.x;
            heiScale = (int) point.y;
            return true;
        }
        return false;
    }

    /**
     * Call only after a successful loadLutFile. Because rgbAry is set to null here, a second call
     * returns null.
     */
    public ByteBuffer getPixelData() {
        pixelsDat = getPixelsDataV2(widScale, heiScale);
        rgbAry = null;
        Log.d(Tag, "getPixelData rgbAry==null");
        return pixelsDat;
    }

    /**
     * Each line is split on spaces, and its first token decides how the line is handled. Blank
     * lines and any line containing '#' are skipped. Keywords match as substrings of that token,
     * and rows of numbers are added as entries.
     */
    public int loadCubeFile(Context ctx, Uri uri) {
        rgbAry = new ArrayList<Point3D>();
        InputStream in = null;
        try {
            in = UriToPath.getFileStreamFromUri(ctx, uri);
            InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            // available() is only logged; the whole stream is read line by line anyway.
            int bytesLen = in.available();
            Log.d(Tag, "bytesLen=" + bytesLen);


            String lineStr;

            while ((lineStr = reader.readLine()) != null) {

                // read the title, domain min and domain max
                Log.i(Tag, "loadCubeFile:  lineStr=" + lineStr);
                if (isEmpty(lineStr)) {
                    continue;
                }
                if (isCOMMENT(lineStr)) {
                    continue;
                }
                ArrayList<String> strAry = getElementsFromLineStr(lineStr);

                String keywordStr = strAry.get(0);
                if (isTITLE(keywordStr)) {
                    if (strAry.size() == 2) {
                        title = strAry.get(1);
                    }
                    continue;
                } else if (isLUTSIZE(keywordStr)) {
                    if (strAry.size() == 2) {
                        lut3DSize = Integer.parseInt(strAry.get(1));

                        Log.d(Tag, "file LUT_3D_SIZE:" + lut3DSize);

                        //for this is a opengl es render
                        // the lut file size must be <= 128
                        if (lut3DSize > 128) {
                            in.close();
                            inputStreamReader.close();
                            reader.close();
                            clear();
                            return -4;
                        }

                    }
                    continue;
                } else if (isDOMAIN_MIN(keywordStr)) {
                    if (strAry.size() == 4) {
                        float r = Float.parseFloat(strAry.get(1));
                        float g = Float.parseFloat(strAry.get(2));
                        float b = Float.parseFloat(strAry.get(3));
                        domainMin = new Point3D(r, g, b);

                        Log.d(Tag, "file LUT_3D_SIZE:" + lut3DSize);
                    }
                    continue;
                } else if (isDOMAIN_MAX(keywordStr)) {
                    if (strAry.size() == 4) {
                        float r = Float.parseFloat(strAry.get(1));
                        float g = Float.parseFloat(strAry.get(2));
                        float b = Float.parseFloat(strAry.get(3));
                        domainMax = new Point3D(r, g, b);

                        Log.d(Tag, "file LUT_3D_SIZE:" + lut3DSize);
                    }
                    continue;
                } else if (isFloatNumber(keywordStr)) {
                    float r = Float.parseFloat(strAry.get(0));
                    float g = Float.parseFloat(strAry.get(1));
                    float b = Float.parseFloat(strAry.get(2));

                    Point3D p = new Point3D(r, g, b);
                    rgbAry.add(p);
                } else if (isENumber(keywordStr)) {
                    float r = (float) Double.parseDouble(strAry.get(0));
                    float g = (float) Double.parseDouble(strAry.get(1));
                    float b = (float) Double.parseDouble(strAry.get(2));

                    Point3D p = new Point3D(r, g, b);
                    rgbAry.add(p);
                }

                // Reached by data rows and by lines that match no keyword. If LUT_3D_SIZE has not
                // appeared by then, reading stops and -2 follows.
                if (lut3DSize == 0) {
                    break;
                }
            }
            if (lut3DSize == 0) {
                in.close();
                inputStreamReader.close();
                reader.close();
                clear();
                return -2;
            }

            // The number of entries must equal size³ exactly, e.g. 33 gives 35937 entries.
            if (checkDataHasError()) {
                in.close();
                inputStreamReader.close();
                reader.close();
                Log.d(Tag, "error rgb ary size = " + rgbAry.size());
                clear();

                return -1;
            }
            in.close();
            inputStreamReader.close();
            reader.close();
            Log.d(Tag, "rgb ary size = " + rgbAry.size());
            return 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // Reached only after an exception was caught; the stream is closed in finally.
        return -99;
    }

    /**
     * Entry i has red index s = i % N and green index t = (i / N) % N, with slice i / N². Slices
     * fill a grid wScale wide, so x = s + (slice % wScale)·N, y = t + (slice / wScale)·N, and the
     * row width is N·wScale. Example for N = 4, wScale = 2: i = 21 gives s 1, t 1, slice 1, so
     * pixel 13 at byte 52. wScale must be non-zero.
     */
    public ByteBuffer getPixelsDataV2(int wScale, int hScale) {
        if (rgbAry == null || rgbAry.size() == 0)
            return null;

        int widthPlain = lut3DSize * lut3DSize;
        int perPixelWidth = 4;

        // size³·4 bytes equals the grid area times 4, because widScale·heiScale = N.
        byte data[] = new byte[rgbAry.size() * 4];

        for (int i = 0; i < rgbAry.size(); i++) {
            int subW = i % widthPlain;
            int s = subW % lut3DSize;
            int t = subW / lut3DSize;
            int t_offset = i / widthPlain;
            int wOffset = t_offset % wScale * lut3DSize;
            int hOffset = t_offset / wScale * lut3DSize;

            int pixelWidth = s + wOffset + (t + hOffset) * lut3DSize * wScale;
            int pipexl_index = pixelWidth * perPixelWidth;

            Point3D p = rgbAry.get(i);
            // Scaling truncates, so 0.5 becomes 127.5 and is stored as 127; 1.0 gives 255, which
            // the byte holds as -1 (0xFF).
            float r = p.red * 255;
            float g = p.green * 255;
            float b = p.blue * 255;

            data[pipexl_index + 0] = (byte) (int) r;
            data[pipexl_index + 1] = (byte) (int) g;
            data[pipexl_index + 2] = (byte) (int) b;
            // Alpha is always fully opaque.
            data[pipexl_index + 3] = (byte) 255;
        }

        return ByteBuffer.wrap(data);
    }

    /**
     * Resets only the parsed data; fileName, uri, abslutePath and texId are kept.
     */
    void clear() {
        lut3DSize = 0;
        title = null;
        domainMax = null;
        domainMin = null;
        rgbAry = null;
        Log.d(Tag, "clear  rgbAry==null");
        pixelsDat = null;
    }

    /**
     * Both a zero size and a count mismatch count as errors.
     */
    boolean
    checkDataHasError() {
        int lutLen = lut3DSize;
        long pixCount = lutLen * lutLen * lutLen;

        if (rgbAry.size() != pixCount || pixCount == 0) {
            return true;
        }

        return false;
    }

    /**
     * Splits on single space characters and drops the empty tokens that runs of spaces leave; tabs
     * do not separate tokens.
     */
    ArrayList<String>
    getElementsFromLineStr(String lineStr) {
        String[] eleArys = lineStr.split(" ");

        ArrayList<String> ret_ary = new ArrayList<String>();
        for (int i = 0; i < eleArys.length; i++) {
            String temstr = eleArys[i];
            if (!temstr.equals("") && !temstr.equals(" ")) {
                ret_ary.add(temstr);
            }
        }

        return ret_ary;
    }

    /**
     * Only an empty line or a single space counts as empty; longer runs of spaces do not.
     */
    boolean isEmpty(String lineStr) {
        return (lineStr.isEmpty() || lineStr.equals(" "));
    }

    boolean isTITLE(String lineSte) {
        return lineSte.indexOf("TITLE") != -1;
    }

    boolean isDOMAIN_MIN(String lineSte) {
        return lineSte.indexOf("DOMAIN_MIN") != -1;
    }

    boolean isDOMAIN_MAX(String lineSte) {
        return lineSte.indexOf("DOMAIN_MAX") != -1;
    }

    boolean isCOMMENT(String lineSte) {
        return lineSte.indexOf("#") != -1;
    }

    boolean isLUTSIZE(String lineSte) {
        return lineSte.indexOf("LUT_3D_SIZE") != -1;
    }

    boolean isFloatNumber(String lineSte) {
        return lineSte.matches("^(?:[0-1]|[-]?[0-1])[.][0-9]*|^[0-1]");
    }

    boolean isENumber(String lineStr) {
        return lineStr.matches("^((-?\\d+.?\\d*)[Ee]{1}(-?\\d+))$");
    }

}
