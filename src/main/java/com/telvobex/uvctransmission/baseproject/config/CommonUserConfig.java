/*
 * Holds six recording and streaming settings as in-memory fields, backed by the shared preferences
 * file named by NAME through UserConfig. getInstance creates one instance lazily on its first
 * call. The constructor makes sure a load from storage runs after the field defaults are set.
 * Getters return the fields without touching storage. Setters change the field at once on the
 * caller's thread, then queue the write and the observer notification on the base class's
 * single-threaded executor.
 */
package com.telvobex.uvctransmission.baseproject.config;

public class CommonUserConfig extends UserConfig {
    /**
     * Name of the preferences file: if it changes, the new file starts empty and every setting
     * falls back to its field default.
     */
    private static final String NAME = "com.telvobex.common_config";

    /**
     * The JVM initialises this nested class, and so builds the instance, only when getInstance
     * first reads it. Class initialisation makes that construction happen exactly once across
     * threads.
     */
    public static class InstanceHolder {
        static final CommonUserConfig instance = new CommonUserConfig();
    }

    /**
     * Has no initialiser, so it is still false while the field initialisers below have not run.
     */
    private volatile boolean mFieldsInitialised;

    private CommonUserConfig() {
        super(NAME);
        // The base constructor queues a load before the field initialisers below have run, so that
        // load could read their zero values as fallbacks or be overwritten by them. If it runs
        // before the flag is set it returns at once, and the load is queued again here.
        mFieldsInitialised = true;
        // The executor runs one task at a time in queue order, so this load runs only after the
        // one queued by the base constructor has finished.
        mExecutorService.execute(this::loadConfig);
    }

    public static CommonUserConfig getInstance() {
        return InstanceHolder.instance;
    }

    //存储项列表
    public static final String KEY_RECORDE_FILE_SIZE_LIMIT = "KEY_RECORDE_FILE_SIZE_LIMIT";
    /**
     * The key strings are the names stored in the file, so editing one orphans values already
     * saved under it. The initialisers here are the values used when a key is absent.
     */
    private int mRecordeFileSizeLimit = 200;

    public static final String KEY_LUT_RECORD_PUSH_BITRATE = "KEY_LUT_RECORD_PUSH_BITRATE";
    /**
     * 15 * 1024 * 1024 = 15728640.
     */
    private int mLutRecordPushBitrate = 15 * 1024 * 1024;

    public static final String KEY_LUT_RECORD_PUSH_ENABLE = "KEY_LUT_RECORD_PUSH_ENABLE";
    private boolean mLutRecordStreamEnable = false;

    public static final String KEY_RECORD_PUSH_ROTATION_ENABLE = "KEY_RECORD_PUSH_ROTATION_ENABLE";
    private boolean mRecordStreamRotationEnable = false;

    public static final String KEY_RECORD_PUSH_RATION_ANGLE = "KEY_RECORD_PUSH_RATION_ANGLE";
    private int mRecordStreamRotationAngle = 90;

    public static final String KEY_4K_ENCODER_ENABLE = "KEY_4K_ENCODER_ENABLE";
    private boolean m4kEncodeEnable = false;

    @Override
    protected void loadConfig() {
        if (!mFieldsInitialised) {
            return;
        }
        // Each read passes the field's current value as the fallback, so a key that was never
        // saved keeps its initialiser value, e.g. 200 for the size limit.
        mRecordeFileSizeLimit = mSharedPreferences.getInt(KEY_RECORDE_FILE_SIZE_LIMIT, mRecordeFileSizeLimit);
        mLutRecordPushBitrate = mSharedPreferences.getInt(KEY_LUT_RECORD_PUSH_BITRATE, mLutRecordPushBitrate);
        mLutRecordStreamEnable = mSharedPreferences.getBoolean(KEY_LUT_RECORD_PUSH_ENABLE, mLutRecordStreamEnable);
        mRecordStreamRotationEnable = mSharedPreferences.getBoolean(KEY_RECORD_PUSH_ROTATION_ENABLE, mRecordStreamRotationEnable);
        mRecordStreamRotationAngle = mSharedPreferences.getInt(KEY_RECORD_PUSH_RATION_ANGLE, mRecordStreamRotationAngle);
        m4kEncodeEnable = mSharedPreferences.getBoolean(KEY_4K_ENCODER_ENABLE, m4kEncodeEnable);
    }

    /**
     * Widens the stored int to long.
     */
    public long getRecordeFileSizeLimit() {
        return mRecordeFileSizeLimit;
    }

    public void setRecordeFileSizeLimit(int mRecordeFileSizeLimit) {
        this.mRecordeFileSizeLimit = mRecordeFileSizeLimit;
        saveInt(KEY_RECORDE_FILE_SIZE_LIMIT, mRecordeFileSizeLimit);
    }

    public void setLutRecordPushBitrate(int bitrate) {
        mLutRecordPushBitrate = bitrate;
        saveInt(KEY_LUT_RECORD_PUSH_BITRATE, mLutRecordPushBitrate);
    }

    public int getLutRecordStreamBitrate() {
        return mLutRecordPushBitrate;
    }

    public void setLutRecordStreamEnable(boolean enable) {
        mLutRecordStreamEnable = enable;
        saveBoolean(KEY_LUT_RECORD_PUSH_ENABLE, mLutRecordStreamEnable);
    }

    public boolean getLutRecordStreamEnable() {
        return mLutRecordStreamEnable;
    }

    public boolean getRecordStreamRotationEnable() {
        return mRecordStreamRotationEnable;
    }

    public void setRecordStreamRotationEnable(boolean mRecordStreamRotationEnable) {
        this.mRecordStreamRotationEnable = mRecordStreamRotationEnable;
        saveBoolean(KEY_RECORD_PUSH_ROTATION_ENABLE, this.mRecordStreamRotationEnable);
    }

    public int getRecordStreamRotationAngle() {
        return mRecordStreamRotationAngle;
    }

    public void setRecordStreamRotationAngle(int angle) {
        mRecordStreamRotationAngle = angle;
        saveInt(KEY_RECORD_PUSH_RATION_ANGLE, mRecordStreamRotationAngle);
    }

    public boolean get4kEncodeEnable() {
        return m4kEncodeEnable;
    }

    public void set4kEncodeEnable(boolean m4kEncodeEnable) {
        this.m4kEncodeEnable = m4kEncodeEnable;
        saveBoolean(KEY_4K_ENCODER_ENABLE, this.m4kEncodeEnable);
    }
}
