/*
 * Loads a color decision list from an XML document reached through a content Uri, keeping its
 * slope, offset and power triples and its saturation as floats. Both init methods store their
 * inputs and call init, which allocates three-element arrays and parses at once, so the values are
 * ready when the method returns. Parsing reads each child element of every SOPNode named Slope,
 * Offset or Power and splits its text into floats. Saturation comes from the first Saturation
 * element anywhere in the document. Any failure is printed and swallowed, leaving earlier or
 * default values in place.
 */
package com.fendavik.telvobex.renderclass;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CdlFile {
    private static final String slopeName = "Slope", offsetName = "Offset", powerName = "Power", saturationName = "Saturation";
    public String abslutePath;
    public String fileName;
    public boolean inApp;
    public Uri uri;
    public Context ctx;
    public float[] slopeAry, offsetAry, powerAry;
    public float saturation;
    public static final String Tag = "CdlFile";

    public CdlFile initWithPath(String fileName, String absolutePath, Context ctx) {
        if (absolutePath != null) {
            // A file path is turned into a content Uri through FileProvider; with a null path no
            // Uri is built here, and loading uses whatever uri already holds.
            uri = FileProvider.getUriForFile(ctx, "com.example.cameraapp.FileProvider", new File(absolutePath));

        }
        this.fileName = fileName;
        this.abslutePath = absolutePath;
        this.ctx = ctx;
        init();
        return this;
    }


    public CdlFile initWithUri(String fileName, Uri uri, Context ctx) {
        this.fileName = fileName;
        this.abslutePath = null;
        this.ctx = ctx;
        this.uri = uri;
        init();
        return this;
    }

    private void init() {
        slopeAry = new float[3];
        offsetAry = new float[3];
        powerAry = new float[3];
        loadCdlFile(ctx, uri);
    }

    private void loadCdlFile(Context ctx, Uri CDLUri) {

        InputStream inputStream = null;
        try {
            Log.d(Tag, "this.uri=" + CDLUri);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // 不解析外部实体
            dbf.setExpandEntityReferences(false);
            // A parser may not support these features; the exception is ignored so parsing still
            // goes ahead with the entity-reference setting above.
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            ContentResolver resolver = ctx.getContentResolver();
            inputStream = resolver.openInputStream(CDLUri);

            Document doc = db.parse(inputStream);
            Log.d(Tag, "处理该文档的DomImplemention对象=" + doc);
            // Each later SOPNode block overwrites the arrays filled by earlier ones, so with
            // duplicates the last block in document order wins.
            NodeList sopNode = doc.getElementsByTagName("SOPNode");
            for (int i = 0; i < sopNode.getLength(); i++) {
                Element inter = (Element) sopNode.item(i);
                NodeList child = inter.getChildNodes();

                for (int j = 0; j < child.getLength(); j++) {
                    Node todo = child.item(j);
                    if (todo.getNodeType() == Node.ELEMENT_NODE) {
                        Element childEle = (Element) todo;

                        Log.d(Tag, "childEle Name=" + childEle.getNodeName());
                        if (slopeName.equals(childEle.getNodeName())) {
                            Node stext = childEle.getFirstChild();
                            String slopeVal = stext.getNodeValue();
                            Log.d(Tag, "slopeVal=" + slopeVal);
                            // The array is replaced, not filled, so its length follows the number
                            // of values in the text rather than staying three.
                            slopeAry = getFloatAryFrom(slopeVal);
                        } else if (offsetName.equals(childEle.getNodeName())) {
                            Node stext = childEle.getFirstChild();
                            String offsetVal = stext.getNodeValue();
                            Log.d(Tag, "offsetVal=" + offsetVal);
                            offsetAry = getFloatAryFrom(offsetVal);
                        } else if (powerName.equals(childEle.getNodeName())) {
                            Node stext = childEle.getFirstChild();
                            String powerVal = stext.getNodeValue();
                            Log.d(Tag, "powerVal=" + powerVal);
                            powerAry = getFloatAryFrom(powerVal);
                        }
                    }
                }
            }
            NodeList SaturationNode = doc.getElementsByTagName("Saturation");
            // When no Saturation element exists or it has no text, this fails and skips the log
            // lines and close below; the exception is caught by the handler at the end.
            Node satText = SaturationNode.item(0).getFirstChild();
            String saturaVal = satText.getNodeValue();
            Log.d(Tag, "saturaVal=" + saturaVal);
            saturation = Float.parseFloat(saturaVal);
            Log.d(Tag, "slopeAry=" + slopeAry[0] + " " + slopeAry[1] + " " + slopeAry[2]);
            Log.d(Tag, "offsetAry=" + offsetAry[0] + " " + offsetAry[1] + " " + offsetAry[2]);
            Log.d(Tag, "powerAry=" + powerAry[0] + " " + powerAry[1] + " " + powerAry[2]);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    /**
     * Splits the text and parses each token; "1.0 0.9  1.1" gives {1.0, 0.9, 1.1}, and a
     * non-numeric token throws NumberFormatException up to the loader's catch.
     */
    float[] getFloatAryFrom(String line) {
        ArrayList<String> ary = getElementsFromLineStr(line);
        float[] FloatAry = new float[ary.size()];
        for (int i = 0; i < ary.size(); i++) {
            float n = Float.parseFloat(ary.get(i));
            FloatAry[i] = n;
        }
        return FloatAry;
    }

    ArrayList<String> getElementsFromLineStr(String line) {
        // Splitting on a single space leaves empty tokens for runs of spaces, which the loop
        // drops; tabs and newlines stay inside tokens.
        String[] elements = line.split(" ");
        ArrayList<String> normalAry = new ArrayList<>();//装着正常的数
        for (int i = 0; i < elements.length; i++) {
            String now = elements[i];
            if (now.equals("") || now.equals(" "))
                continue;
            normalAry.add(now);
        }
        return normalAry;
    }
}
