package com.serenegiant.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UVCCamera library's DeviceFilter: one <usb-device> entry of a device-filter XML
 * resource (attributes vendor-id, product-id, class, subclass, protocol; decimal or 0x-hex; a
 * missing attribute matches anything). class, subclass and protocol match the device's own or
 * those of any of its interfaces.
 */
public final class DeviceFilter {
    private static final String TAG = "DeviceFilter";
    public final int vendorId;
    public final int productId;
    public final int usbClass;
    public final int usbSubclass;
    public final int usbProtocol;

    private DeviceFilter(int vendorId, int productId, int usbClass, int usbSubclass, int usbProtocol) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.usbClass = usbClass;
        this.usbSubclass = usbSubclass;
        this.usbProtocol = usbProtocol;
    }

    /** The filters of the XML resource deviceFilterXmlId, in their order there. */
    public static List<DeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
        List<DeviceFilter> filters = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(deviceFilterXmlId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    // Only the five numeric attributes are read here; the library's DeviceFilter
                    // also reads manufacturer-name, product-name and serial-number and compares
                    // them in matches, so a filter XML that relies on those text attributes
                    // matches more devices in this stub.
                    filters.add(new DeviceFilter(intAttribute(parser, "vendor-id"),
                            intAttribute(parser, "product-id"), intAttribute(parser, "class"),
                            intAttribute(parser, "subclass"), intAttribute(parser, "protocol")));
                }
            }
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            Log.e(TAG, "getDeviceFilters: bad device filter", e);
        } finally {
            parser.close();
        }
        return filters;
    }

    private static int intAttribute(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        if (value == null || value.isEmpty()) {
            return -1;
        }
        if (value.startsWith("0x") || value.startsWith("0X")) {
            return Integer.parseInt(value.substring(2), 16);
        }
        return Integer.parseInt(value);
    }

    public boolean matches(UsbDevice device) {
        if (vendorId != -1 && device.getVendorId() != vendorId) {
            return false;
        }
        if (productId != -1 && device.getProductId() != productId) {
            return false;
        }
        if (matchesClass(device.getDeviceClass(), device.getDeviceSubclass(), device.getDeviceProtocol())) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (matchesClass(usbInterface.getInterfaceClass(), usbInterface.getInterfaceSubclass(),
                    usbInterface.getInterfaceProtocol())) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesClass(int clazz, int subclass, int protocol) {
        return (usbClass == -1 || clazz == usbClass) && (usbSubclass == -1 || subclass == usbSubclass)
                && (usbProtocol == -1 || protocol == usbProtocol);
    }
}
