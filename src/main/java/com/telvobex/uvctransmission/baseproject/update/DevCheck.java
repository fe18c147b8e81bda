/*
 * Runs the developer-mode upgrade selection as a small state machine: start() resets to INIT, and
 * each next() moves one step and opens that step's dialog. The first step fetches the product's
 * firmware group list and asks for a channel. The second checks that channel's password. The third
 * lists firmware in the chosen sub-channel. mSubChannel carries the chosen path between steps, and
 * results leave through Callback.
 */
package com.telvobex.uvctransmission.baseproject.update;

import android.text.TextUtils;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.update.ui.UpdateHintBuilder;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.logic.network.CommonNetwork;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.data.UserBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class DevCheck {
	private static final String TAG = DevCheck.class.getSimpleName();

	private final UpdateHintBuilder mUpdateHintBuilder;
	private final ProductManager.Product mProduct;
	/**
	 * next() sets this before opening a dialog, so when that dialog's success handler calls next()
	 * again the flow moves to the following step.
	 */
	private State mState = State.INIT;
	private List<UserBean> mUserBeanList;
	private String mSubChannel = "";
	private final Callback mCallback;

	public DevCheck(UpdateHintBuilder updateHintBuilder, ProductManager.Product product, Callback callback) {
		mProduct = product;
		mUpdateHintBuilder = updateHintBuilder;
		mCallback = callback;
	}

	public void start() {
		mState = State.INIT;
		next();
	}

	private void next() {
		switch (mState) {
			case INIT:
				mState = State.SELECT_SUB_CHANNEL;
				showSubChannelDialog();
				break;
			case SELECT_SUB_CHANNEL:
				mState = State.CHECK_PWD;
				showInputPwdDialog();
				break;
			case CHECK_PWD:
				mState = State.SELECT_FIRMWARE;
				showFirmwareSelectDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * 展示 - 选择内部测试通道的弹窗
	 */
	private void showSubChannelDialog() {
		CommonNetwork.getInstance()
				.getFirmwareGroupInfo(PtypeEnum.valueOf(mProduct.projectName))
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSuccess(userBeanList -> {
					// A null or empty group list ends the flow here: no dialog opens and no
					// callback fires.
					if (userBeanList == null || userBeanList.isEmpty()) {
						return;
					}

					this.mUserBeanList = userBeanList;
					// Index 0 becomes a user formal entry with an empty path. Choosing which = 0
					// gives an empty mSubChannel and ends through onSelectUserFormalChannel, while
					// which = 1 picks the first server group.
					this.mUserBeanList.add(0, new UserBean("正式通道(用户)", -1, "", ""));

					for (UserBean userBean : this.mUserBeanList) {
						LogUtil.d(TAG, "userBean:" + userBean);
					}

					mUpdateHintBuilder.showUpgradeChannelSelectDialog(mUserBeanList, which -> {
						mSubChannel = mUserBeanList.get(which).getPath();
						//不是内部通道，执行这里
						if (TextUtils.isEmpty(mSubChannel)) {
							mCallback.onSelectUserFormalChannel();
							finish();
							return;
						}

						next();
					});
				})
				.onErrorReturn((throwable) -> {
					// A failed request becomes an empty list, so the error is not rethrown and the
					// success handler above never runs.
					return new ArrayList<>();
				})
				.subscribe();
	}

	/**
	 * 展示 - 输入密码的弹窗
	 */
	private void showInputPwdDialog() {
		// Matches the chosen path to get the entry's name and UI password; with no match the flow
		// stops with the state left at CHECK_PWD.
		UserBean userBean = mUserBeanList.stream()
				.filter(it -> it.getPath() != null && it.getPath().equals(mSubChannel))
				.findFirst()
				.orElse(null);
		if (userBean == null) {
			return;
		}
		mUpdateHintBuilder.showPwdInputDialog(userBean.getName(), userBean.getUIpasswd())
				.doOnSuccess(b -> {
			// A false result stops the flow at CHECK_PWD without any callback.
			if (!b) {
				return;
			}

			// The testFormal sub-channel skips firmware selection and ends the flow here.
			if ("testFormal".equals(mSubChannel)) {
				mCallback.onSelectTestFormalChannel();
				return;
			}

			next();
		})
				.subscribe();
	}

	/**
	 * 展示 - 选择固件的弹窗
	 */
	private void showFirmwareSelectDialog() {
		mUpdateHintBuilder.showBinListDialog(mSubChannel,
				PtypeEnum.valueOf(mProduct.projectName))
				.doOnSuccess(dirBean -> {
			LogUtil.d(TAG, "dirBean:" + dirBean);
			// This is the last step: the sub-channel and the chosen file name go to the callback.
			mCallback.onSelectTestInformalChannel(mSubChannel, dirBean.getFileName());
		})
				.subscribe();
	}

	private void finish() {

	}

	private enum State {
		INIT,
		SELECT_SUB_CHANNEL,
		CHECK_FORMAL_CHANNEL_USER,
		CHECK_PWD,
		SELECT_FIRMWARE
	}

	public interface Callback {
		void onSelectUserFormalChannel();

		void onSelectTestFormalChannel();

		void onSelectTestInformalChannel(String subChannel, String firmware);
	}
}
