/*
 * Tells Hilt how to build the per-screen objects that depend on the product currently in focus.
 * provideProduct reads that product from ProductManager on every request. The client service,
 * feature manager, update delegate and live data provider are all derived from it. The feature
 * manager and update delegate are built by reflection from classes the product names, so each
 * product type chooses its own implementation.
 */
package com.telvobex.uvctransmission.di;

import android.content.Context;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.media.douyin.DouYinLiveController;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatformDataProvider;
import com.telvobex.uvctransmission.baseproject.update.IUpdatable;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.logic.connect.ConnectStatusManager;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ActivityContext;
import dagger.hilt.android.scopes.ActivityScoped;

import java.util.Optional;

/**
 * The media, feature and Frame.io managers are one per activity, shared by the activity and its
 * fragments. The other bindings are not scoped: each injection calls the method again and gets a
 * fresh object, or a fresh read of the focused product.
 */
@Module
public class ActivityModule {
    private static final String TAG = ActivityModule.class.getSimpleName();

    @Provides
    public ProductManager.Product provideProduct(ProductManager productManager) {
        // Unscoped, so each injection reads the focused product again. If focus changes during an
        // activity, later injections see the new product, while the activity-scoped FeatureManager
        // keeps the one built from the earlier product.
        return productManager.getFocusProduct();
    }


    @Provides
    public IClientService provideIClientService(ProductManager.Product product) {
        return product.clientService;
    }


    @Provides
    public ConnectStatusManager provideConnectStatusManager(ProductManager productManager) {
        return new ConnectStatusManager(productManager);
    }

    @Provides
    @ActivityScoped
    public MediaManager provideMediaManager(FrameIoManager frameIoManager, DouYinLiveController douYinLiveController) {
        return new MediaManager(frameIoManager, douYinLiveController);
    }

    @Provides
    @ActivityScoped
    public FeatureManager provideFeatureManager(ProductManager.Product product) {
        Class<? extends FeatureManager> clazz = product.featureManagerClass;
        try {
            // Needs a public no-argument constructor on the product's feature manager class. Any
            // reflective failure is logged and null is returned, which checkNotNullFromProvides in
            // the matching factory turns into a NullPointerException.
            return clazz.getConstructor().newInstance();
        } catch (Exception e) {
            LogUtil.e(TAG, "provideFeatureManager:" + e.getMessage(), e);
            return null;
        }
    }

    public ActivityModule() {
    }

    @Provides
    public Optional<IUpdatable> provideUpdateDelegate(@ActivityContext Context context,
                                                      ProductManager.Product product) {
        Class<? extends IUpdatable> clazz = product.updateDelegateClass;
        // A product without an update delegate class yields Optional.empty, so callers test for
        // presence rather than null.
        if (clazz == null) {
            return Optional.empty();
        }
        try {
            // getConstructor matches parameter types exactly. It therefore looks for (Context, the
            // product's runtime class); a constructor declared with a supertype of that class
            // would not be found.
            IUpdatable updatable = clazz.getConstructor(Context.class, product.getClass())
                    .newInstance(context, product);
            return Optional.of(updatable);
        } catch (Exception ex) {
            LogUtil.e(TAG, "provideUpdateDelegate", ex);
            // Failures are logged and reduced to an empty Optional, so injecting the delegate
            // itself does not fail.
            return Optional.empty();
        }
    }

    @Provides
    @ActivityScoped
    public FrameIoManager provideFrameIoManager() {
        return new FrameIoManager();
    }

    @Provides
    public LivePlatformDataProvider providerLiveDateProvider(ProductManager.Product product) {
        return new LivePlatformDataProvider(product);
    }

}
