/*
 * Gson helpers that parse JSON from strings or ASCII byte arrays into typed objects or
 * JsonObjects, and merge JsonObjects. The byte-array methods decode as US-ASCII and then reuse the
 * same lenient JsonReader parsing.
 */
package com.telvobex.uitls;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class JsonUtils {

    public static <T> T parseJsonString(String jsonString, Type type) {
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(new StringReader(jsonString));
        // Lenient mode accepts loose JSON such as unquoted names or single-quoted strings instead
        // of throwing.
        jsonReader.setLenient(true);
        return gson.fromJson(jsonReader, type);
    }

    public static <T> T parseASCIIBytes(byte[] jsonByte, Type type) {
        // Bytes above 0x7F do not map to ASCII and are decoded as replacement characters, so
        // non-ASCII text is not kept.
        String jsonString = new String(jsonByte, StandardCharsets.US_ASCII);
        return parseJsonString(jsonString, type);
    }

    /**
     * 合并多个 JsonObject
     */
    public static JsonObject merge(JsonObject... objects) {
        JsonObject mergedJson = new JsonObject();
        for (JsonObject object : objects) {
            // Objects are copied in argument order, so a key present in several objects keeps the
            // value from the last one.
            object.entrySet().forEach(entry -> mergedJson.add(entry.getKey(), entry.getValue()));
        }
        return mergedJson;
    }

    /**
     * 将字节数组转换为 JsonObject
     *
     * @param bytes The byte array to convert.
     * @return The JsonObject.
     * @throws IllegalArgumentException if the byte array is null or empty.
     */
    public static JsonObject bytesToJsonObject(byte[] bytes) {
        // Empty input is rejected up front instead of being handed to Gson.
        if (bytes == null || bytes.length == 0) {
            throw new IllegalArgumentException("Byte array is null or empty.");
        }

        try {
            String jsonString = new String(bytes, StandardCharsets.US_ASCII);
            Gson gson = new GsonBuilder().setLenient().create();
            JsonReader jsonReader = new JsonReader(new StringReader(jsonString));
            jsonReader.setLenient(true);
            return gson.fromJson(jsonReader, JsonObject.class);
        } catch (Exception e) {
            // Any decoding or parse failure is rethrown as IllegalArgumentException with the
            // original as cause, so callers handle a single exception type.
            throw new IllegalArgumentException("Failed to convert byte array to JsonObject.", e);
        }
    }
}
