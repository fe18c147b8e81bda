/*
 * Sets the injected fields of a Wit04MonitorActivity from six providers held since construction.
 * Each injectMembers call pulls one value from every provider and writes it into the activity. Two
 * of the writes go through MonitorActivity_MembersInjector and the other four through this class's
 * static setters. The static setters can also be called on their own with an instance and a value
 * to set a single field.
 */
package com.telvobex.uvctransmission.wit04;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.MonitorActivity_MembersInjector;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.frameio.FrameIoManager;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatformDataProvider;
import com.telvobex.uvctransmission.logic.connect.ConnectStatusManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Wit04MonitorActivity_MembersInjector implements MembersInjector<Wit04MonitorActivity> {
    private final Provider<ConnectStatusManager> connectStatusManagerProvider;

    private final Provider<MediaManager> mMediaManagerProvider;

    private final Provider<FrameIoManager> mFrameIoManagerProvider;

    private final Provider<FeatureManager> mFeatureManagerProvider;

    private final Provider<ProductManager.Product> mProductProvider;

    private final Provider<LivePlatformDataProvider> livePlatformDataProvider;

    /**
     * Each provider is stored without calling get(), so no dependency is built until injectMembers
     * runs.
     */
    public Wit04MonitorActivity_MembersInjector(Provider<MediaManager> mediaManagerProvider, Provider<FrameIoManager> frameIoManagerProvider, Provider<ConnectStatusManager> connectStatusManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<ProductManager.Product> productProvider, Provider<LivePlatformDataProvider> livePlatformDataProvider) {
        this.mMediaManagerProvider = mediaManagerProvider;
        this.mFrameIoManagerProvider = frameIoManagerProvider;
        this.connectStatusManagerProvider = connectStatusManagerProvider;
        this.mFeatureManagerProvider = featureManagerProvider;
        this.mProductProvider = productProvider;
        this.livePlatformDataProvider = livePlatformDataProvider;
    }

    public static MembersInjector<Wit04MonitorActivity> create(Provider<MediaManager> mediaManagerProvider, Provider<FrameIoManager> frameIoManagerProvider, Provider<ConnectStatusManager> connectStatusManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<ProductManager.Product> productProvider, Provider<LivePlatformDataProvider> livePlatformDataProvider) {
        return new Wit04MonitorActivity_MembersInjector(mediaManagerProvider, frameIoManagerProvider, connectStatusManagerProvider, featureManagerProvider, productProvider, livePlatformDataProvider);
    }

    /**
     * get() is called again on every injectMembers call, so whether the activity receives a shared
     * or a fresh object depends on the provider, not on this class.
     */
    @Override
    public void injectMembers(Wit04MonitorActivity activity) {
        // The media and frame I/O fields are set through MonitorActivity_MembersInjector, the
        // parent class's injector, rather than through setters in this class; the remaining four
        // use the local setters below.
        MonitorActivity_MembersInjector.injectMMediaManager(activity, this.mMediaManagerProvider.get());
        MonitorActivity_MembersInjector.injectMFrameIoManager(activity, this.mFrameIoManagerProvider.get());
        injectConnectStatusManager(activity, this.connectStatusManagerProvider.get());
        injectMFeatureManager(activity, this.mFeatureManagerProvider.get());
        injectMProduct(activity, this.mProductProvider.get());
        injectLivePlatformDataProvider(activity, this.livePlatformDataProvider.get());
    }

    /**
     * Assigns the field directly, so that field must be visible from this package; a null argument
     * is simply stored as null.
     */
    public static void injectConnectStatusManager(Wit04MonitorActivity activity, ConnectStatusManager connectStatusManager) {
        activity.connectStatusManager = connectStatusManager;
    }

    public static void injectMFeatureManager(Wit04MonitorActivity activity, FeatureManager featureManager) {
        activity.mFeatureManager = featureManager;
    }

    /**
     * Injects the nested ProductManager.Product value itself, not the ProductManager that declares
     * the type.
     */
    public static void injectMProduct(Wit04MonitorActivity activity, ProductManager.Product product) {
        activity.mProduct = product;
    }

    public static void injectLivePlatformDataProvider(Wit04MonitorActivity activity, LivePlatformDataProvider livePlatformDataProvider) {
        activity.livePlatformDataProvider = livePlatformDataProvider;
    }
}
