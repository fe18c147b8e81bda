/*
 * Supplies a DouYinLiveController on request. It fetches a Context from the injected provider and
 * passes it to the module's provides method. The static helpers let callers build the factory, or
 * run the provision, without holding an instance.
 */
package com.telvobex.uvctransmission.di;

import android.content.Context;

import com.telvobex.uvctransmission.baseproject.media.douyin.DouYinLiveController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * 通过Provider 获得module和Context对象，
 * 再由module中@Provides注解的 providerDouYinController方法返回 DouYinLiveController 对象
 */
public final class AppModule_ProviderDouYinControllerFactory implements Factory<DouYinLiveController> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProviderDouYinControllerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }


    @Override
    public DouYinLiveController get() {
        // Nothing is cached here, so each get asks the provider for a Context and calls the module
        // method again.
        return providerDouYinController(module, contextProvider.get());
    }

    public static AppModule_ProviderDouYinControllerFactory create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProviderDouYinControllerFactory(module, contextProvider);
    }

    public static DouYinLiveController providerDouYinController(AppModule instance, Context context) {
        // Throws a NullPointerException if the module method returns null, so callers never
        // receive null.
        return Preconditions.checkNotNullFromProvides(instance.providerDouYinController(context));
    }
}
