/*
 * Checks that a file size limit saved through one CommonUserConfig instance is read back by new
 * instances, each built through the private constructor as on an app start, and that the rotation
 * angle, never set, reads 90. Each instance's mExecutorService is shut down once its read has
 * returned.
 */
package com.telvobex.uvctransmission.baseproject.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class CommonUserConfigTest {
    @Test
    public void savedSettingsSurviveANewInstance() throws Exception {
        String key = CommonUserConfig.KEY_RECORDE_FILE_SIZE_LIMIT;
        Constructor<CommonUserConfig> constructor = CommonUserConfig.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        CommonUserConfig saved = constructor.newInstance();
        saved.setRecordeFileSizeLimit(500);
        // Blocking on a read before shutting the executor down lets the work queued ahead of it
        // run first.
        saved.getInt(key).blockingGet();
        saved.mExecutorService.shutdown();
        // The load runs on another thread and races the field initialisers, so many new instances
        // are read, each as on an app start.
        for (int i = 0; i < 500; i++) {
            CommonUserConfig config = constructor.newInstance();
            config.getInt(key).blockingGet();
            config.mExecutorService.shutdown();
            assertEquals(500, config.getRecordeFileSizeLimit());
            assertEquals(90, config.getRecordStreamRotationAngle());
        }
    }
}
