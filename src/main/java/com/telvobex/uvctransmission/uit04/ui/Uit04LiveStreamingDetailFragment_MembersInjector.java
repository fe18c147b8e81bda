/*
 * Fills the four @Inject fields of Uit04LiveStreamingDetailFragment from Dagger providers. The
 * constructor, or create, stores one Provider per field. injectMembers asks each provider for a
 * value and hands it to the matching static setter, which assigns the package-visible field
 * directly. The fragment's fields stay null until this runs, so its lifecycle code that reads them
 * depends on injection having happened first.
 */
package com.telvobex.uvctransmission.uit04.ui;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.media.MediaManager;
import com.telvobex.uvctransmission.baseproject.media.live.LivePlatformDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Uit04LiveStreamingDetailFragment_MembersInjector implements MembersInjector<Uit04LiveStreamingDetailFragment> {
	private final Provider<ProductManager.Product> mProductProvider;
	private final Provider<IClientService> clientServiceProvider;
	private final Provider<MediaManager> mediaManagerProvider;
	private final Provider<LivePlatformDataProvider> livePlatformDataProvider;
	public Uit04LiveStreamingDetailFragment_MembersInjector(Provider<ProductManager.Product> mProductProvider,
			Provider<IClientService> clientServiceProvider, Provider<MediaManager> mediaManagerProvider,
			Provider<LivePlatformDataProvider> livePlatformDataProvider) {
		this.mProductProvider = mProductProvider;
		this.clientServiceProvider = clientServiceProvider;
		this.mediaManagerProvider = mediaManagerProvider;
		this.livePlatformDataProvider = livePlatformDataProvider;
	}
	/**
	 * Factory that takes the providers in the same order as the constructor.
	 */
	public static MembersInjector<Uit04LiveStreamingDetailFragment> create(
			Provider<ProductManager.Product> mProductProvider, Provider<IClientService> clientServiceProvider,
			Provider<MediaManager> mediaManagerProvider,
			Provider<LivePlatformDataProvider> livePlatformDataProvider) {
		return new Uit04LiveStreamingDetailFragment_MembersInjector(mProductProvider, clientServiceProvider, mediaManagerProvider, livePlatformDataProvider);
	}
	@Override
	public void injectMembers(Uit04LiveStreamingDetailFragment instance) {
		// Values are fetched and assigned in the order product, client service, media manager,
		// data provider; whether get() builds a new object or returns a shared one depends on how
		// each binding is scoped.
		injectMProduct(instance, mProductProvider.get());
		injectClientService(instance, clientServiceProvider.get());
		injectMediaManager(instance, mediaManagerProvider.get());
		injectLivePlatformDataProvider(instance, livePlatformDataProvider.get());
	}
	/**
	 * The static setters assign one field without going through a provider; they need the fields
	 * to be non-private and in this package.
	 */
	public static void injectMProduct(Uit04LiveStreamingDetailFragment instance, ProductManager.Product mProduct) {
		instance.mProduct = mProduct;
	}
	public static void injectClientService(Uit04LiveStreamingDetailFragment instance,
			IClientService clientService) {
		instance.clientService = clientService;
	}
	public static void injectMediaManager(Uit04LiveStreamingDetailFragment instance,
			MediaManager mediaManager) {
		instance.mediaManager = mediaManager;
	}
	public static void injectLivePlatformDataProvider(Uit04LiveStreamingDetailFragment instance,
			LivePlatformDataProvider livePlatformDataProvider) {
		instance.livePlatformDataProvider = livePlatformDataProvider;
	}
}
