/*
 * Sends the entered email to CommonNetwork.addSubscribeEmail after the connectivity check and
 * shows the reply message; a positive reply closes the screen.
 */
package com.telvobex.uvctransmission.baseproject.ui.person;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.common.RxUtils;
import com.telvobex.uvctransmission.databinding.ActivityEmailSubscriptionBinding;
import com.telvobex.uvctransmission.logic.network.CommonNetwork;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class EmailSubscriptionActivity extends AppCompatActivity {
    final static private String TAG = EmailSubscriptionActivity.class.getSimpleName();

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityEmailSubscriptionBinding binding = ActivityEmailSubscriptionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setStatusBarColor(MyApplication.getAppContext().getColor(R.color.app_bg_normal));
        binding.subscribeBtn.setOnClickListener(v -> {
            String email = binding.emailEt.getText().toString();
            // Only an empty field is rejected; unlike the feedback screen, there is no format
            // check before sending.
            if (email.isEmpty()) {
                Toast.makeText(this, getString(R.string.请输入您的邮箱), Toast.LENGTH_SHORT).show();
                return;
            }
            // The subscription request starts once the connectivity check emits, and results move
            // to the main thread before the toast and finish.
            disposables.add(CommonNetwork.getInstance().isConnectValidNetWork()
                    .concatMap(isConnectValidNetWork ->
                            CommonNetwork.getInstance().addSubscribeEmail(email))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // The response is a pair: second is the message shown to the user, and
                        // first decides whether the screen closes.
                        Toast.makeText(this, response.second, Toast.LENGTH_SHORT).show();
                        if (response.first) {
                            finish();
                        }
                    }, error -> RxUtils.showToast(R.string.无网络连接)));

        });
        binding.backBtn.setOnClickListener(v -> {
            disposables.clear();
            finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing on pause cancels an unfinished request when the user leaves, so no toast or
        // finish reaches a background screen; clear keeps the composite usable for later taps.
        disposables.clear();
    }
}
