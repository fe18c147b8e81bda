/*
 * Reports an update outcome: failure, an error message, or received bytes.
 */
package com.telvobex.uvctransmission.baseproject.update;

public interface OnUpdateResultCallback {
	void onFail();

	void onError(String msg);

	void onSuccessfulGetData(byte[] data);
}
