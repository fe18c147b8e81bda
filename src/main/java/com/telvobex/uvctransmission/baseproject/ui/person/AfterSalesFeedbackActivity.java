/*
 * Collects an after-sales report (email, phone, region, product model, question and optional
 * pictures), emails it, and on success also records the email and phone through the feedback
 * endpoint. Pictures come back from the system document picker into feedBackUriList, and the
 * product model comes from a lazily built selection dialog. The send button validates the fields
 * and then starts an Rx chain held in disposables. That chain shows a wait dialog, sends the mail
 * with the pictures attached and then calls addFeedback; each outcome of the mail send dismisses
 * the wait dialog and shows a toast. Clearing disposables on back or in onDestroy stops a pending
 * send.
 */
package com.telvobex.uvctransmission.baseproject.ui.person;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.view.dialog.ProductModelSelectDialog;
import com.telvobex.uvctransmission.common.RxUtils;
import com.telvobex.uvctransmission.databinding.ActivityAfterSalesFeedbackBinding;
import com.telvobex.uvctransmission.logic.email.EmailUtil;
import com.telvobex.uvctransmission.logic.network.CommonNetwork;
import com.cyronex.andybain.activity.ui.DialogUitls;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AfterSalesFeedbackActivity extends AppCompatActivity {

    private static final String TAG = AfterSalesFeedbackActivity.class.getSimpleName();
    private static final String EMAIL_REGEX = "^(?!.*@.*@).+@.+$$";//保证邮箱中只含有@一个字符，且不会以@开头或者结尾
    private ActivityAfterSalesFeedbackBinding mBinding;

    /**
     * Holds the send chain so that the back button or onDestroy can cancel it; clear rather than
     * dispose keeps the composite usable for the next tap.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Nulled in onDestroy, which is why the callbacks posted to the main thread check it before
     * showing or dismissing the wait dialog.
     */
    private DialogUitls dialogUitls;
    /**
     * Cleared and refilled on each successful pick, so it holds only the pictures from the most
     * recent selection.
     */
    private final ArrayList<Uri> feedBackUriList = new ArrayList<>();
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. The callback ignores cancelled or data-less results, which
     * leaves the previous selection in place.
     */
    ActivityResultLauncher<Intent> intentActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        Intent data = result.getData();
                        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                            // With multiple selection the picker returns a ClipData. For example,
                            // three chosen images give an item count of 3, the button shows the
                            // selected-count text with 3, and three URIs are stored.
                            if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                                ClipData clipData = data.getClipData();
                                runOnUiThread(() -> {
                                    mBinding.addPictureBtn.setText(MyApplication.getAppContext().getString(R.string.已选择x张图片, clipData.getItemCount()));
                                    feedBackUriList.clear();
                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        Uri uri = clipData.getItemAt(i).getUri();
                                        Log.d(TAG, "onActivityResult: 多选 -> " + EmailUtil.getNameFromUri(MyApplication.getAppContext(), uri));
                                        feedBackUriList.add(uri);
                                    }
                                });
                            } else {
                                // A single pick may arrive only through getData, so it is treated
                                // as a one-item selection.
                                Uri uri = data.getData();
                                Log.d(TAG, "onActivityResult: 单选 -> " + EmailUtil.getNameFromUri(MyApplication.getAppContext(), uri));
                                runOnUiThread(() -> {
                                    mBinding.addPictureBtn.setText(MyApplication.getAppContext().getString(R.string.已选择x张图片, 1));
                                    feedBackUriList.clear();
                                    feedBackUriList.add(uri);
                                });
                            }
                        }
                    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityAfterSalesFeedbackBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        getWindow().setStatusBarColor(MyApplication.getAppContext().getColor(R.color.app_bg_normal));
        dialogUitls = new DialogUitls(this);
        // Clearing before finish stops an in-flight send so that its callbacks do not act on a
        // closing screen.
        mBinding.backBtn.setOnClickListener(v -> {
            disposables.clear();
            finish();
        });
        mBinding.productModelTv.setOnClickListener(v -> getProductModelSelectDialog().show());
        mBinding.addPictureBtn.setOnClickListener(v -> {
            // ACTION_OPEN_DOCUMENT lets the user choose images from any document provider; the
            // resulting URIs are what getAttachment later hands to the mailer.
            Intent pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pickIntent.setType("image/*");
            //设置多选
            pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intentActivityResultLauncher.launch(pickIntent);
        });

        //点击发送邮件到指定邮箱
        mBinding.feedbackBtn.setOnClickListener(v -> {
            // Fields are checked in screen order, and the first failure shows one toast and
            // returns. Nothing is sent until all five are filled and the email passes EMAIL_REGEX.
            String email = mBinding.emailEt.getText().toString();
            if (TextUtils.isEmpty(email)) {
                Toast.makeText(this, MyApplication.getAppContext().getString(R.string.不能为空, MyApplication.getAppContext().getString(R.string.邮箱)), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isValid(EMAIL_REGEX, email)) {
                Toast.makeText(this, MyApplication.getAppContext().getString(R.string.格式错误, MyApplication.getAppContext().getString(R.string.邮箱)), Toast.LENGTH_SHORT).show();
                return;
            }
            String phone = mBinding.phoneEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, MyApplication.getAppContext().getString(R.string.不能为空, MyApplication.getAppContext().getString(R.string.电话)), Toast.LENGTH_SHORT).show();
                return;
            }
            String region = mBinding.regionEt.getText().toString();
            if (TextUtils.isEmpty(region)) {
                Toast.makeText(this, MyApplication.getAppContext().getString(R.string.不能为空, MyApplication.getAppContext().getString(R.string.地区)), Toast.LENGTH_SHORT).show();
                return;
            }
            String productModel = mBinding.productModelTv.getText().toString();
            if (TextUtils.isEmpty(productModel)) {
                Toast.makeText(this, MyApplication.getAppContext().getString(R.string.不能为空, MyApplication.getAppContext().getString(R.string.产品类型)), Toast.LENGTH_SHORT).show();
                return;
            }
            String question = mBinding.questionEt.getText().toString();
            if (TextUtils.isEmpty(question)) {
                Toast.makeText(this, MyApplication.getAppContext().getString(R.string.不能为空, MyApplication.getAppContext().getString(R.string.问题)), Toast.LENGTH_SHORT).show();
                return;
            }
            // Builds the mail body as labelled lines separated by <br> tags, with one line each
            // for email, phone, region, product model and question.
            String content = new StringBuffer()
                    .append("邮箱：").append(email)
                    .append("<br>电话：").append(phone)
                    .append("<br>国家/地区：").append(region)
                    .append("<br>产品型号：").append(productModel)
                    .append("<br>问题：").append(question)
                    .toString();
            //反馈接口
            disposables.add(CommonNetwork.getInstance().isConnectValidNetWork()
                    .concatMap(isConnectValidNetWork -> {
                        // UI work here goes through RxUtils.runInMainThread because the chain has
                        // no observeOn, so this lambda runs on whatever thread the connectivity
                        // check emits on.
                        Log.d(TAG, "onCreate: isConnectValidNetWorkNoCatch -> " + String.valueOf(isConnectValidNetWork));
                        RxUtils.runInMainThread(() -> {
                            if (dialogUitls != null) {
                                dialogUitls.showWaitDialog();
                            }
                        });
                        // getAttachment is evaluated when this step runs, so pictures picked after
                        // tapping send are not included.
                        return EmailUtil.sendEmailWithOutLook(content, getAttachment());
                    })
                    .concatMap(isSendSuc -> {
                                if (isSendSuc) {
                                    RxUtils.runInMainThread(() -> {
                                        Toast.makeText(this, MyApplication.getAppContext().getString(R.string.feedback_email_send_success), Toast.LENGTH_SHORT).show();
                                        if (dialogUitls != null) {
                                            dialogUitls.dismissWaitDialog();
                                        }
                                    });
                                    // After a successful send, the email and phone are also posted
                                    // to addFeedback. Its errors are turned into false, so they
                                    // are only logged and never reach the error handler below.
                                    return CommonNetwork.getInstance().addFeedback(
                                            email,
                                            phone).onErrorReturn(error -> {
                                        Log.e(TAG, "addFeedback: " + error.getMessage());
                                        return false;
                                    });
                                } else {
                                    RxUtils.runInMainThread(() -> {
                                        Toast.makeText(this, MyApplication.getAppContext().getString(R.string.feedback_email_send_fail), Toast.LENGTH_SHORT).show();
                                        if (dialogUitls != null) {
                                            dialogUitls.dismissWaitDialog();
                                        }
                                    });
                                    // A failed send becomes an error, so the chain skips
                                    // addFeedback and ends in the error handler, which also shows
                                    // the no-network toast.
                                    return Single.error(new Throwable("发送邮箱失败"));
                                }
                            }
                    )
                    .subscribe(result -> Log.d(TAG, "onCreate: addFeedback ->" + String.valueOf(result)),
                            error -> {
                                // Reached by any upstream error, including the one raised for a
                                // failed send. It dismisses the wait dialog in every case, so the
                                // dialog cannot stay on screen.
                                RxUtils.showToast(R.string.无网络连接);
                                RxUtils.runInMainThread(() -> {
                                    if (dialogUitls != null) {
                                        dialogUitls.dismissWaitDialog();
                                    }
                                });
                                Log.e(TAG, "onCreate: " + error.getMessage());
                            }));
        });
    }


    private boolean isValid(String regex, String emailString) {
        return Pattern.compile(regex).matcher(emailString).matches();
    }

    /**
     * Copies the current selection into an array. With no pictures picked this is an empty array,
     * and that is what the mailer receives.
     */
    private Uri[] getAttachment() {
        if (feedBackUriList == null) return null;
        Uri[] attachment = new Uri[feedBackUriList.size()];
        for (int i = 0; i < feedBackUriList.size(); i++) {
            attachment[i] = feedBackUriList.get(i);
        }
        return attachment;
    }

    /**
     * Filled lazily by getProductModels and shared with the selection dialog, so a dialog position
     * indexes this same list.
     */
    private ArrayList<String> productList;

    /**
     * 获取当前支持的产品类型
     */
    public ArrayList<String> getCurrentSupportProducts() {
        // Builds a new list on each call: "M1" followed by three names from string resources.
        ArrayList<String> products = new ArrayList<>();
        products.add("M1");
        products.add(MyApplication.getAppContext().getString(R.string.CineView));
        products.add(MyApplication.getAppContext().getString(R.string.CineView2));
        products.add(MyApplication.getAppContext().getString(R.string.CineViewMaster));
        return products;
    }

    private ProductModelSelectDialog productModelSelectDialog;

    private ProductModelSelectDialog getProductModelSelectDialog() {
        // Built once and reused. Its listener writes the chosen name into productModelTv, which
        // the send button later reads as the product model.
        if (productModelSelectDialog == null) {
            productModelSelectDialog = new ProductModelSelectDialog(this, getProductModels());
            productModelSelectDialog.setListener(selectPosition -> {
                mBinding.productModelTv.setText(productList.get(selectPosition));
                productModelSelectDialog.dismiss();
            });
        }
        return productModelSelectDialog;
    }

    private ArrayList<String> getProductModels() {
        if (productList == null) {
            productList = getCurrentSupportProducts();
        }
        return productList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending send before the wait-dialog helper is released; callbacks that were
        // already posted still meet the null check below.
        disposables.clear();
        if (dialogUitls != null) {
            dialogUitls.release();
            dialogUitls = null;
        }
    }

}
