/*
 * Parses a CDL XML document on a background thread and reports three slope, offset and power
 * values plus one saturation value, or an error code, through a callback on the main thread. Both
 * loaders share one lazily created instance whose single-thread executor runs jobs in submission
 * order, so the File variant can queue the stream close right behind the parse. Only the first
 * SOPNode and SatNode elements are read. Each numeric token must pass one of the two private
 * patterns before it is parsed, and a failing check posts onLoadFailed and ends the job.
 */
package com.telvobex.guiframework.utils;

import android.os.Handler;
import android.os.Looper;

import com.telvobex.guiframework.interact.CdlFileLoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CdlUtils {
    /**
     * Error codes handed to onLoadFailed; the loaders here post only the negative ones.
     */
    public static final int NoError = 0;
    public static final int ParserConfigurationFailed = -1;
    public static final int IoFailed = -2;
    public static final int SAXFailed = -3;
    public static final int ElementNotFound = -4;
    public static final int InvalidValue = -5;
    public static final int FileNotFound = -6;

    /**
     * Shared instance, built on the first getInstance call behind a lock on the class.
     */
    private static CdlUtils mInstance = null;
    private final Executor mWorkingPool;
    private final Handler mHandler;

    private CdlUtils(){
        // One worker thread, so queued parse and close jobs run strictly in submission order.
        mWorkingPool = Executors.newSingleThreadExecutor();
        // Bound to the main looper so every callback runs on the UI thread, whatever thread called
        // the loader.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static CdlUtils getInstance(){
        if (mInstance == null){
            synchronized (CdlUtils.class){
                if (mInstance == null){
                    mInstance = new CdlUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Opens the file on the caller's thread, then queues the parse and, behind it, the stream
     * close; because the executor has one thread, the close cannot run before the parse has
     * finished reading. A missing file is reported on the main thread without queuing anything,
     * and the method returns before parsing completes.
     */
    public void loadCdlFile(File cdlFile, CdlFileLoadCallback resultCallback){
        try {
            FileInputStream fileStream = new FileInputStream(cdlFile);
            loadCdlFile(fileStream, resultCallback);
            mWorkingPool.execute(() -> {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mHandler.post(()->{
                resultCallback.onLoadFailed(FileNotFound, "Target Cdl file not found.");
            });
        }
    }

    /**
     * Queues the whole parse on the worker thread and returns at once; the stream is not closed
     * here, so its owner must close it after the job has run.
     */
    public void loadCdlFile(InputStream inputStream, CdlFileLoadCallback resultCallback) {
        mWorkingPool.execute(() -> {
            // Posted before parsing starts, so on the main thread it arrives ahead of this job's
            // result or failure.
            mHandler.post(resultCallback::onLoading);
            try {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                // 禁止DOCTYPE声明，避免外部实体注入；解析器不支持时忽略
                try {
                    documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                }
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(inputStream);
                // getElementsByTagName searches the whole tree, so these tags are found at any
                // depth, not only as children of the root.
                NodeList sop_nodes = document.getElementsByTagName("SOPNode");
                NodeList sat_nodes = document.getElementsByTagName("SatNode");
                if (sop_nodes.getLength() < 1){
                    mHandler.post(()->{
                        resultCallback.onLoadFailed(ElementNotFound,"No SOPNode in cdl file.");
                    });
                    return;
                }
                if (sat_nodes.getLength() < 1){
                    mHandler.post(()->{
                        resultCallback.onLoadFailed(ElementNotFound,"No SatNode in cdl file.");
                    });
                    return;
                }
                Element sop = (Element) sop_nodes.item(0);
                String slopeStr = null, offsetStr = null, powerStr = null, satStr = null;
                // Scans the direct children of SOPNode; if a name repeats, the last one wins. An
                // element with no child node yields an empty string, which later fails validation
                // as InvalidValue, while a missing element leaves null and reports
                // ElementNotFound.
                for (int i = 0;i < sop.getChildNodes().getLength(); i ++){
                    Node sopChild = sop.getChildNodes().item(i);
                    if (sopChild.getNodeType() == Node.ELEMENT_NODE) {
                        if (sopChild.getNodeName().equals("Slope")){
                            slopeStr = sopChild.getFirstChild() == null ? "" : sopChild.getFirstChild().getNodeValue();
                        } else if (sopChild.getNodeName().equals("Offset")){
                            offsetStr = sopChild.getFirstChild() == null ? "" : sopChild.getFirstChild().getNodeValue();
                        } else if (sopChild.getNodeName().equals("Power")){
                            powerStr = sopChild.getFirstChild() == null ? "" : sopChild.getFirstChild().getNodeValue();
                        }
                    }
                }
                if (slopeStr == null) {
                    mHandler.post(() -> {
                        resultCallback.onLoadFailed(ElementNotFound, "No child element Slope in SOPNode.");
                    });
                    return;
                }
                if (offsetStr == null) {
                    mHandler.post(() -> {
                        resultCallback.onLoadFailed(ElementNotFound, "No child element Offset in SOPNode.");
                    });
                    return;
                }
                if (powerStr == null) {
                    mHandler.post(() -> {
                        resultCallback.onLoadFailed(ElementNotFound, "No child element Power in SOPNode.");
                    });
                    return;
                }
                final Element sat = (Element) sat_nodes.item(0);
                // Same rule for Saturation: the last occurrence wins and an empty element becomes
                // an empty string.
                for (int i = 0;i < sat.getChildNodes().getLength();i ++){
                    Node satChild = sat.getChildNodes().item(i);
                    if (satChild.getNodeType() == Node.ELEMENT_NODE && satChild.getNodeName().equals("Saturation")){
                        satStr = satChild.getFirstChild() == null ? "" : satChild.getFirstChild().getNodeValue();
                    }
                }
                if (satStr == null){
                    mHandler.post(()->{
                        resultCallback.onLoadFailed(ElementNotFound,"No child element Saturation in SatNode");
                    });
                    return;
                }

                // Tokens are split on single spaces and each must pass isFloat or isDouble; a
                // fourth token, the empty token left by a doubled space, or any other text reports
                // InvalidValue, and fewer than three tokens leave the rest at 0. Example: "0.9 1
                // 1.05" gives {0.9, 1.0, 1.05}, and "1.2e0" is taken by the isDouble branch as
                // 1.2.
                float[] slope = new float[3];
                int index = 0;
                for (String value : slopeStr.split(" ")){
                    if (index < slope.length && isFloat(value)){
                        slope[index++] = Float.parseFloat(value);
                    } else if (index < slope.length && isDouble(value)){
                        slope[index++] = (float) Double.parseDouble(value);
                    } else {
                        mHandler.post(()->{
                            resultCallback.onLoadFailed(InvalidValue,"Slope value is invalid.");
                        });
                        return;
                    }
                }

                // Offset follows exactly the same token rules as slope, with its own index reset
                // to 0.
                float[] offset = new float[3];
                index = 0;
                for (String value : offsetStr.split(" ")){
                    if (index < offset.length && isFloat(value)){
                        offset[index++] = Float.parseFloat(value);
                    } else if (index < offset.length && isDouble(value)){
                        offset[index++] = (float) Double.parseDouble(value);
                    } else {
                        mHandler.post(()->{
                            resultCallback.onLoadFailed(InvalidValue,"Offset value is invalid.");
                        });
                        return;
                    }
                }

                // Power uses the same token rules; all three arrays are complete before saturation
                // is checked.
                float[] power = new float[3];
                index = 0;
                for (String value : powerStr.split(" ")){
                    if (index < power.length && isFloat(value)){
                        power[index++] = Float.parseFloat(value);
                    } else if (index < power.length && isDouble(value)) {
                        power[index++] = (float) Double.parseDouble(value);
                    } else {
                        mHandler.post(()->{
                            resultCallback.onLoadFailed(InvalidValue,"Power value is invalid.");
                        });
                        return;
                    }
                }
                float saturation;
                // Saturation is matched as one whole string, so any space inside it, even a
                // trailing one, makes it invalid.
                if (isFloat(satStr)){
                    saturation = Float.parseFloat(satStr);
                } else if (isDouble(satStr)){
                    saturation = Float.parseFloat(satStr);
                } else {
                    mHandler.post(()->{
                        resultCallback.onLoadFailed(InvalidValue,"Saturation value is invalid.");
                    });
                    return;
                }
                // The arrays are new for each job and captured by this callback, so each result
                // owns its own data.
                mHandler.post(()->{
                    resultCallback.onLoadResult(slope, offset, power, saturation);
                });
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                mHandler.post(()->{
                    resultCallback.onLoadFailed(ParserConfigurationFailed,e.getMessage());
                });
            } catch (IOException e){
                e.printStackTrace();
                mHandler.post(()->{
                    resultCallback.onLoadFailed(IoFailed,e.getMessage());
                });
            } catch (SAXException e){
                e.printStackTrace();
                mHandler.post(()->{
                    resultCallback.onLoadFailed(SAXFailed,e.getMessage());
                });
            }
        });
    }

    /**
     * Accepts an optional minus, a single 0 or 1, a point and any digits (for example "0.95",
     * "-1." or "1.25"), or a bare 0 or 1.
     */
    private boolean isFloat(String value){
        return value.matches("^(?:[0-1]|[-]?[0-1])[.][0-9]*|^[0-1]");
    }
    /**
     * Accepts an optional minus, digits, an optional point with more digits, then exactly one E or
     * e and a signed integer exponent, for example "2.5e-1" or "12E3".
     */
    private boolean isDouble(String value){
        return value.matches("^((-?\\d+\\.?\\d*)[Ee]{1}(-?\\d+))$");
    }
}
