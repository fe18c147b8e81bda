// Stand-in for hilt-android's HiltWrapper_SavedStateHandleModule, which hilt-android ships only from
// 2.49 on (the build uses 2.42). The committed MyApplication_HiltComponents installs it; nothing asks
// for the SavedStateHandle binding it would provide, so it is an empty module.
package dagger.hilt.android.internal.managers;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;

@Module
@InstallIn(ActivityRetainedComponent.class)
public final class HiltWrapper_SavedStateHandleModule {}
