package com.telvobex.uvctransmission;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric creates a new MyApplication for every test in one process, while Android creates it
 * once. MyApplication.onCreate installs the default EventBus, which may be installed only once a
 * process; this clears it before each test's application is created, as a new process would
 * start.
 */
public class FreshEventBusPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
