/*
 * Supplies app-wide singletons: the ProductManager taken from its static getInstance, and a single
 * live controller built with the application Context.
 */
package com.telvobex.uvctransmission.di;

import android.content.Context;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.media.douyin.DouYinLiveController;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Singleton;

@Module
public class AppModule {

    @Provides
    @Singleton
    public ProductManager provideProductManager() {
        return ProductManager.getInstance();
    }

    @Provides
    @Singleton
    public DouYinLiveController providerDouYinController(@ApplicationContext Context context) {
        // Uses the application Context because this singleton can outlive any activity.
        return new DouYinLiveController(context);
    }
}
