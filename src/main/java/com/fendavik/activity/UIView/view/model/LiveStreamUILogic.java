/*
 * Drives the live-stream button and its start and stop dialogs. User choices become
 * StartStreamPush and StopStreamPush events on MainActivityX, and reported stream status becomes
 * toasts and button text. The Context constructor builds both dialogs and the store for the last
 * URL and room id; addComponents then attaches the button and setListener wires its clicks. A
 * click opens the stop dialog when isStreamPushRuning is set and the start dialog otherwise, while
 * the flag itself changes only inside updateUIByState, on the main thread.
 */
package com.fendavik.activity.UIView.view.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telvobex.uvctransmission.R;
import com.fendavik.activity.UIView.view.push_view.SaveDataUtil;
import com.fendavik.activity.UIView.view.push_view.UserData;
import com.fendavik.activity.main.MainActivityX;
import com.fendavik.activity.main.event.InteractEnum;

public class LiveStreamUILogic {

    /**
     * Integer status codes accepted by updateUIByState; as an annotation it both groups the
     * constants as Status.X and marks that method's parameter.
     */
    public @interface Status {
        int  RtmpConnected=1;
        int  RtmpConnectedFailed=2;
        int  RtmpWillStop=3;
        int  RtmpStoped=4;
        int  RtmpPushing=5;
        int  RtmpError=6;
        int  NO_RTMPURL=7;
        int  NO_ROOMID=8;
        int  NETERROR=9;

    }

    /**
     * Tied to the main looper, so updateUIByState can be called from any thread while its view and
     * toast work still runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private SaveDataUtil saveDataUtil;
    private Button liveStreamButton;
    /**
     * Set only in updateUIByState: true after RtmpPushing, false after failure, stop, error or
     * missing-input statuses, and left unchanged by RtmpConnected and RtmpWillStop.
     */
    public boolean isStreamPushRuning ;
    private AlertDialog startDialog;
    private AlertDialog stopDialog;
    private   Context context;

    public void addComponents(Button liveStreamButton) {
        // 结构
        this.liveStreamButton = liveStreamButton;
        // Puts the button in its idle look before any status arrives; addComponents must come
        // before updateUIByState, which writes to the button.
        changeIamgeView(false);
    }

    public void setListener(MainActivityX context){
        // 监听
        if (liveStreamButton!=null){
            liveStreamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is read at click time, so the latest status update decides which
                    // dialog opens.
                    if (isStreamPushRuning){
                        showStopDialog(new OnStopLiveStreamListener() {
                            @Override
                            public void onCancel(LiveStreamUILogic uiLogic) {
                                dissMissStopDialog();
                            }

                            @Override
                            public void onComfir(LiveStreamUILogic uiLogic) {
                                // 发送消息
                                context.handleInteractEvent(InteractEnum.StopStreamPush,null);
                                dissMissStopDialog();
                            }
                        });
                    }else{
                        // 显示开始的对话框
                        showStartDialog(new OnStartLiveStreamListener() {
                            @Override
                            public void onCancel(LiveStreamUILogic uiLogic) {
                                disMissStartDialog();
                            }
                            @Override
                            public void onComfir(String data, LiveStreamUILogic uiLogic) {
                                // data is the merged URL and room id string produced by
                                // UserData.mergeData.
                                context.handleInteractEvent(InteractEnum.StartStreamPush,data);
                                disMissStartDialog();
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Leaves the dialogs, saved-data store and context unset; the Context constructor is the one
     * that makes the dialogs usable.
     */
    public LiveStreamUILogic(){

    }
    public LiveStreamUILogic(Context context) {
        this();
        // Both dialogs are built once here and reused by every show call.
        startDialog = createStartLiveStreamDialog(context);
        stopDialog = createStopLiveStreamDialog(context);
        saveDataUtil = new SaveDataUtil(context);
        this.context = context;
    }

    // 判断当前是否在推流
    public  boolean   isLiveStreamRunning(){
        return isStreamPushRuning;
    }
    public interface OnStartLiveStreamListener{

        // 启动推流操作
        void  onComfir(String dTaString,LiveStreamUILogic uiLogic);
        // 不启动
        void onCancel(LiveStreamUILogic liveStreamUILogic);
    }
    public interface OnStopLiveStreamListener{
        // 停止推流操作
        void  onComfir(LiveStreamUILogic uiLogic);
        void onCancel(LiveStreamUILogic liveStreamUILogic);
    }
    // 开始推流 流程
    public void showStartDialog(OnStartLiveStreamListener onStartLiveStreamListener) {
        if (startDialog !=null){
            // show comes first so the dialog is created and its content views can be found by id.
            startDialog.show();
            EditText URLText = startDialog.findViewById(R.id.urlText);
            EditText rooIDText = startDialog.findViewById(R.id.roomID);
            TextView stateText = startDialog.findViewById(R.id.startLiveTipsText);
            stateText.setText(R.string.TelvobexSee直播请打开直播间);
            Button cancelButton = startDialog.findViewById(R.id.cancel_start);
            Button confirmButton = startDialog.findViewById(R.id.comfir_start);

            // Fills the fields from the last saved values, skipping any that are missing.
            UserData userData = saveDataUtil.getURLandRoomID();
            if (userData!=null){
                if (userData.getURL()!=null){
                    URLText.setText(userData.getURL());
                }
                if (userData.getRoomID()!=null){
                    rooIDText.setText(userData.getRoomID());
                }
            }

            // Click and dismiss listeners are reassigned on every show, so each replaces the
            // previous one and only the latest listener object is called.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onStartLiveStreamListener!=null){
                        onStartLiveStreamListener.onCancel(LiveStreamUILogic.this);
                    }
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserData userData = new UserData(URLText.getText().toString(),rooIDText.getText().toString());
                    // On a missing URL or room id the dialog stays open and updateUIByState shows
                    // a toast and clears the running flag.
                    if (userData.getURL()==null){
                        updateUIByState(LiveStreamUILogic.Status.NO_RTMPURL);
                    }else if (userData.getRoomID()==null){
                        updateUIByState(LiveStreamUILogic.Status.NO_ROOMID);
                    }else{
                        if (onStartLiveStreamListener!=null){
                            // Confirming does not close the dialog here; the listener decides, and
                            // the one from setListener dismisses after sending the event.
                            onStartLiveStreamListener.onComfir(userData.mergeData(),LiveStreamUILogic.this);
                        }
                    }
                }
            });
            // Runs on every dismissal, confirmed or cancelled, saving the trimmed text so the next
            // showStartDialog pre-fills it.
            startDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (saveDataUtil!=null) {
                        String URLStr = (URLText != null && URLText.getEditableText() != null) ?
                                URLText.getEditableText().toString().trim() : null;
                        String rooIDStr = (rooIDText != null && rooIDText.getEditableText() != null) ?
                                rooIDText.getEditableText().toString().trim() : null;
                        saveDataUtil.saveurlandRoomID(URLStr, rooIDStr);
                    }
                }
            });
        }
    }

    public void  disMissStartDialog(){
        if (startDialog!=null) {
            startDialog.dismiss();
        }
    }

    // 更新状态
    public void updateUIByState(@Status int status){
        // 当前UI为 实时 推流
        handler.post(new Runnable() {
               @Override
                   public void run() {
                   // Each status may show a toast; afterwards the button is refreshed for every
                   // status, including ones that leave the flag unchanged.
                   switch (status){
                       // Connecting alone does not mark the stream as running; only RtmpPushing
                       // does.
                       case  Status.RtmpConnected:
                           break;
                       case Status.RtmpConnectedFailed:
                           Toast.makeText(context, context.getString(R.string.连接失败), Toast.LENGTH_SHORT).show();
                           isStreamPushRuning = false;
                           break;
                       case Status.RtmpWillStop:
                           break;
                       case Status.RtmpStoped:
                           Toast.makeText(context, context.getString(R.string.推送停止), Toast.LENGTH_SHORT).show();
                           isStreamPushRuning = false;
                           break;
                       case Status.RtmpPushing:
                           Toast.makeText(context, context.getString(R.string.正在推送), Toast.LENGTH_SHORT).show();
                           isStreamPushRuning = true;
                           break;
                       case Status.RtmpError:
                           Toast.makeText(context, context.getString(R.string.推送出错), Toast.LENGTH_SHORT).show();
                           isStreamPushRuning = false;
                           break;
                       case Status.NO_RTMPURL:
                           Toast.makeText(context, context.getString(R.string.请输入有效网址), Toast.LENGTH_SHORT).show();
                           isStreamPushRuning = false;
                           break;
                       case Status.NO_ROOMID:
                           Toast.makeText(context, context.getString(R.string.直播码不能为空), Toast.LENGTH_SHORT).show();
                           isStreamPushRuning = false;
                           break;
                       case Status.NETERROR:
                           Toast.makeText(context, context.getString(R.string.网络出错), Toast.LENGTH_SHORT).show();
                           isStreamPushRuning = false;
                           break;
                   }
                   // Redraws the button from the flag as it stands after the switch.
                   changeIamgeView(isStreamPushRuning);
               }
        });
    }

    private void changeIamgeView(boolean streamPushState){
        if (streamPushState) {
            // Running state shows red "living" text at size 10, idle shows black "live" at size
            // 14.
            liveStreamButton.setText("living");
            liveStreamButton.setTextSize(10);
            liveStreamButton.setTextColor(Color.RED);
        } else{
            liveStreamButton.setText("live");
            liveStreamButton.setTextSize(14);
            liveStreamButton.setTextColor(Color.BLACK);
        }
    }

    // 停止推流 操作
    public void showStopDialog(OnStopLiveStreamListener onStopLiveStreamListener) {
        if (stopDialog!=null){
            // As with the start dialog, the buttons are looked up after show, and their listeners
            // are replaced on every call.
            stopDialog.show();
            Button cancelButton2 = stopDialog.findViewById(R.id.cancel_stop);
            Button confirmButton2 = stopDialog.findViewById(R.id.comfir_stop);
            cancelButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onStopLiveStreamListener!=null){
                        onStopLiveStreamListener.onCancel(LiveStreamUILogic.this);
                    }
                }
            });
            confirmButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onStopLiveStreamListener!=null){
                        onStopLiveStreamListener.onComfir(LiveStreamUILogic.this);
                    }
                }
            });
        }
    }

    public void  dissMissStopDialog(){
        if (stopDialog!=null) {
            stopDialog.dismiss();
        }
    }

    // 创建 --弹出的 --开始直播 的 对话框
    private AlertDialog createStartLiveStreamDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_download);
        View view = LayoutInflater.from(context).inflate(R.layout.push_stream_dialog_start, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Not cancelable, so back presses and outside touches do not close it; only the buttons'
        // listeners dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    // 创建 --停止直播 的 对话框
    private AlertDialog createStopLiveStreamDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.dialog_download);
        View view2 = LayoutInflater.from(context).inflate(R.layout.push_stream_dialog_stop, null);
        builder.setView(view2);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        return dialog;
    }
}
