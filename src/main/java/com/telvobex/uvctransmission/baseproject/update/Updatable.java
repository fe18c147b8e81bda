/*
 * Base for upgraders: startFormalUpgrade picks the formal channel and calls update directly.
 * startDevModeUpgrade picks the informal channel and runs DevCheck, whose callbacks route back
 * here. The user formal choice restarts as formal, testFormal sets that sub-channel and calls
 * update, and any other sub-channel goes to updateBySelectFirmware with the chosen file.
 * Subclasses read mChannel and mSubChannel when they run.
 */
package com.telvobex.uvctransmission.baseproject.update;

import android.content.Context;
import android.util.Log;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.update.ui.UpdateHintBuilder;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PchannelEnum;

import java.lang.ref.WeakReference;

public abstract class Updatable implements IUpdatable {

	/**
	 * Uses the runtime subclass's name.
	 */
	protected final String TAG = getClass().getSimpleName();

	protected static final String SUB_CHANNEL_TEST_FORMAL = "testFormal";
	protected UpdateHintBuilder mUpdateHintBuilder;
	private final DevCheck mDevMode;
	/**
	 * Only startFormalUpgrade sets this back to formal after dev mode switches it to informal.
	 */
	protected PchannelEnum mChannel = PchannelEnum.formal;
	protected String mSubChannel = "";
	protected WeakReference<Context> mContextRef = null;

	public Updatable(Context context, final ProductManager.Product product) {
		mUpdateHintBuilder = new UpdateHintBuilder(context);
		mContextRef = new WeakReference<>(context);

		mDevMode = new DevCheck(mUpdateHintBuilder, product, new DevCheck.Callback() {
			@Override
			public void onSelectUserFormalChannel() {
				Log.d(TAG, "onSelectUserFormalChannel: ");
				// This resets mChannel to formal and clears the sub-channel before updating.
				startFormalUpgrade();
			}

			@Override
			public void onSelectTestFormalChannel() {
				Log.d(TAG, "onSelectTestFormalChannel: ");
				mSubChannel = SUB_CHANNEL_TEST_FORMAL;
				// mChannel stays informal here, as set when dev mode started.
				startTestFormalUpgrade();
			}

			@Override
			public void onSelectTestInformalChannel(final String subChannel, String firmware) {
				Log.d(TAG, "onSelectTestInformalChannel: " + subChannel + " " + firmware);
				mSubChannel = subChannel;
				updateBySelectFirmware(subChannel, firmware);
			}
		});
	}

	@Override
	public void startFormalUpgrade() {
		LogUtil.d(TAG, "startFormalUpgrade");
		mChannel = PchannelEnum.formal;
		mSubChannel = "";
		update();
	}

	@Override
	public void startDevModeUpgrade() {
		LogUtil.d(TAG, "startDevModeUpgrade");
		mChannel = PchannelEnum.informal;
		// Cleared so a sub-channel from an earlier run does not carry into the new selection.
		mSubChannel = "";
		mDevMode.start();
	}

	//测试正式
	public void startTestFormalUpgrade() {
		mSubChannel = SUB_CHANNEL_TEST_FORMAL;
		update();
	}

	protected abstract void update();

	protected abstract void updateBySelectFirmware(final String subChannel, final String firmware);
}
