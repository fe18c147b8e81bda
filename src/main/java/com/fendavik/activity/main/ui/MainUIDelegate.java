/*
 * Builds and runs the main monitor screen. bind looks up every required view. onCreate then builds
 * the data managers, adapters, render-parameter panel, recording and live-stream controls, dialogs
 * and touch handling. Events from the rest of the program enter through createViewChangedEvent,
 * which either updates a UI helper at once or returns a Runnable for the caller to run. Picker and
 * settings results enter through onActivityResult. The activity is held only through a weak
 * reference, while the render scene, data managers and recording and streaming helpers are state
 * shared by all handlers and lifecycle callbacks. bind must run before onCreate, because onCreate
 * attaches listeners to the views that bind fills in.
 */
package com.fendavik.activity.main.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.alog.ALog;
import com.telvobex.uvctransmission.R;
import com.serenegiant.usb.CameraDialog;
import com.fendavik.telvobex.codec.SurfaceEncoder;
import com.fendavik.telvobex.render.GLSurfaceViewCustom;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.telvobex.renderclass.GLPoint;
import com.fendavik.telvobex.renderclass.GLSize;
import com.fendavik.telvobex.renderclass.VideoScaleHelper;
import com.fendavik.activity.UIView.util.GuideInfoParams;
import com.fendavik.activity.UIView.view.BitRateSetView;
import com.fendavik.activity.UIView.view.SettingView;
import com.fendavik.activity.UIView.view.VideoTimestampDisplayView;
import com.fendavik.activity.UIView.view.coordinate_UI_View.FalseColorCoordinateLayoutManger;
import com.fendavik.activity.UIView.view.edit_view.EditFace2;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyTabLayout;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyViewPager;
import com.fendavik.activity.UIView.view.model.LiveStreamUILogic;
import com.fendavik.activity.UIView.view.model.RecodeVideoUILogic;
import com.fendavik.activity.UIView.view.model.RenderUILogicScene2;
import com.fendavik.activity.main.GuideActivity;
import com.fendavik.activity.main.LogActivity;
import com.fendavik.activity.main.MainActivityX;
import com.fendavik.activity.main.event.InteractEnum;
import com.fendavik.activity.main.event.ViewChangedEnum;
import com.fendavik.activity.main.event.args.CineEyeProRenderParamsArgs;
import com.fendavik.activity.main.event.args.EnableLutFileArgs;
import com.fendavik.activity.main.event.args.EnableOverlayPictureArgs;
import com.fendavik.activity.main.event.args.VideoScaleAtPointArgs;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.BrightnessHelper2;
import com.cyronex.andybain.common.Adpater.FragmentAdapter;
import com.cyronex.andybain.common.Adpater.IAdapter;
import com.cyronex.andybain.common.DataManager.DataManager;
import com.cyronex.andybain.common.DataManager.DetailDataManager2;
import com.cyronex.andybain.common.DataManager.EditDataManager;
import com.cyronex.andybain.common.data.EditData;
import com.cyronex.andybain.common.data.IData;
import com.cyronex.andybain.common.data.UISourceData;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * As a lifecycle observer its onCreate, onStart, onStop, onPause and onDestroy follow the
 * activity's; onResume does no more than the default.
 */
public class MainUIDelegate implements DefaultLifecycleObserver {

    private View mRoot;//根布局
    /**
     * Tap state of the preview: ACTION_DOWN moves None to Down, and a pinch or a move past the
     * touch slop resets it to None. An ACTION_UP that finds Down counts as a tap, sets Up and then
     * returns to None.
     */
    private static int ClickNone = 0;
    private static int ClickDown = 1;
    private static int ClickUp = 2;

    /**
     * Single-finger drag state: Down on the first touch, Move while dragging, back to None when a
     * pinch starts or the finger lifts. ACTION_UP passes through PanUp straight to PanNone.
     */
    private static int PanNone = 0;
    private static int PanDown = 1;
    private static int PanMove = 2;
    private static int PanUp = 3;

    //相机状态
    public boolean getUVCState() {
        return uvcConnectedState;
    }

    /**
     * Holds the zoom and pan state the touch code works with: the focus point, the current scale
     * and the last drag position, starting at scale 1. The gesture callbacks in setLitener read
     * and write its public fields directly.
     */
    private VideoScaleHelper videoScaleHelper = new VideoScaleHelper().initWithScale(1.f);
    private float realScale = 1.f;
    private float curScale = 1.0f;
    private GLPoint scaleAtPoint = GLPoint.Zero;
    /**
     * Created in setLitener and fed every touch on the preview before the tap and pan switch looks
     * at the event.
     */
    private ScaleGestureDetector gesture;//手势检测
    private int clickState = ClickNone;
    private int panState = PanNone;
    private GLPoint startPos = GLPoint.Zero;

    /**
     * Written only by the UpdateGLViewState case of createViewChangedEvent.
     */
    private boolean uvcConnectedState;
    /**
     * Whether the top and bottom monitor panels are shown. Each tap flips it, so the first tap
     * makes both panels visible.
     */
    private boolean isShow;

    /**
     * Reads the function lists once, when constructed. readSourceData feeds the edit list,
     * readSourceDataFromSd seeds DataManager, and saveUserData writes the current list back during
     * onPause.
     */
    private static class DataDelegate {

        private final UISourceData uiSourceData;//静态数据
        private final List<IData> sourceData;//copy数据（给编辑功能使用）
        private final List<IData> sourceDataFromSD;

        private DataDelegate(Context context) {
            uiSourceData = new UISourceData(context, 2);
            sourceData = uiSourceData.readSourceData();
            sourceDataFromSD = uiSourceData.readSourceDataFromSd();
        }

        /**
         * Called from onPause with dataManager.getUserDataArray(), so the list saved is the order
         * and content the user sees at that moment.
         */
        public void saveUserData(List<IData> userData) {
            if (uiSourceData != null) {
                uiSourceData.saveIDataToFile(userData);
            }
        }
    }

    /**
     * A weak reference, so the delegate does not keep a finished activity alive. Every use calls
     * get() at that moment; onPause checks the result for null before saving.
     */
    private final WeakReference<MainActivityX> contextRef;


    /**
     * 通过Activity构造
     */
    private MainUIDelegate(@NonNull MainActivityX _context, @NonNull View _root) {
        contextRef = new WeakReference<>(_context);
        mRoot = _root;
    }

    @NonNull
    public View getRoot() {
        return mRoot;
    }

    public static MainUIDelegate inflate(@NonNull MainActivityX _context) {
        return inflate(_context, null, false);
    }

    /**
     * Always inflates with attachToRoot false and adds the view itself when asked, so _parent must
     * be non-null whenever _attachToParent is true. When a parent is given, the inflater still
     * takes layout params from it.
     */
    public static MainUIDelegate inflate(@NonNull MainActivityX _context, @Nullable ViewGroup _parent, boolean _attachToParent) {
        View view = _context.getLayoutInflater().inflate(R.layout.activity_see_main, _parent, false);
        if (_attachToParent) {
            _parent.addView(view);
        }
        return bind(_context, view);
    }

    /**
     * Stores each looked-up view on the new delegate. The first missing id ends binding with a
     * NullPointerException that names the resource. The assignment inside each condition keeps id
     * on the id just looked up, so the message names the right view.
     */
    public static MainUIDelegate bind(@NonNull MainActivityX context, @NonNull View _view) {
        MainUIDelegate mainUIDelegate = new MainUIDelegate(context, _view);
        int id = R.id.videoSource;

        if ((mainUIDelegate.monitor_top = _view.findViewById(id = R.id.videoSource)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.monitor_bottom_A = _view.findViewById(id = R.id.monitorA)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.bottom_param_layout = _view.findViewById(id = R.id.prama_layout)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.tabLayout = _view.findViewById(id = R.id.scrollview)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.watchMenuView = _view.findViewById(id = R.id.watchMuen)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.edit_btn = _view.findViewById(id = R.id.addItem)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.set_btn = _view.findViewById(id = R.id.paramSet)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.return_btn = _view.findViewById(id = R.id.return_btn)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.saveVideo_btn = _view.findViewById(id = R.id.save_video_btn)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.saveTime_tv = _view.findViewById(id = R.id.save_video_info)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.viewPager = _view.findViewById(id = R.id.viewPager)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.recode_btn = _view.findViewById(id = R.id.recode_Switch)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.liveStream_btn = _view.findViewById(id = R.id.push_video_btn)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.bitRateSet_btn = _view.findViewById(id = R.id.BitRateSet_btn)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.mGLView = _view.findViewById(id = R.id.cameraPreview_surfaceView)) == null) {
            _throwMissingViewException(_view, id);
        }

        if ((mainUIDelegate.cameraBtn = _view.findViewById(id = R.id.camera_btn)) == null) {
            _throwMissingViewException(_view, id);
        }
        return mainUIDelegate;
    }

    /**
     * getResourceName gives the full name in the form package:type/entry. A missing preview, for
     * example, reports "Missing required view with ID: <package>:id/cameraPreview_surfaceView".
     */
    private static void _throwMissingViewException(View _view, int _id) {
        String _name = _view.getResources().getResourceName(_id);
        throw new NullPointerException("Missing required view with ID: " + _name);
    }

    //数据产生器用于事件通信
    public <T> Runnable createViewChangedEvent(@NonNull ViewChangedEnum type, final T input) {
        switch (type) {
            case NotifySingleColorBtnChanged: {
                // Each function-button event passes a fixed index to updateIndexByType: gray 1,
                // single color 2, histogram 3, waveform 4, focus 5, zebra 7, false color 8, audio
                // 10, mark ratio 11, grid 12, mirror 14. This switch is the only place in this
                // class that maps events to indices.
                renderUILogicScene.updateIndexByType(2);
                break;
            }
            case NotifyHistogramBtnChanged: {
                renderUILogicScene.updateIndexByType(3);
                break;
            }
            case NotifyLiveStreamUpdateUI: {
                // input is an Integer state code. The same method takes state 4 from the
                // uvcDisconnected branch below.
                liveStreamUILogic.updateUIByState((int) (input));
                break;
            }
            case NotifyRecordUpdateUI: {
                recodeVideoUILogic.updateUI((boolean) input);
                break;
            }
            // A capture result reuses the record button update with its boolean.
            case NotifyCaptureResult: {
                recodeVideoUILogic.updateUI((boolean) input);
                break;
            }
            case NotifyRecordDuration: {
                recodeVideoUILogic.updateTimeStamp((long) input);
                break;
            }
            case NotifyWaveformBtnChanged: {
                renderUILogicScene.updateIndexByType(4);
                break;
            }
            case NotifyFocusBtnChanged: {
                renderUILogicScene.updateIndexByType(5);
                break;
            }
            case NotifyGrayBtnChanged: {
                renderUILogicScene.updateIndexByType(1);
                break;
            }
            case NotifyLutBtnChange: {
                renderUILogicScene.updateLutUI(input);
                break;
            }
            case NotifyOverlayBtnChange: {
                renderUILogicScene.updateOverlayUI(input);
                break;
            }
            case NotifyZebraBtnChange: {
                renderUILogicScene.updateIndexByType(7);
                break;
            }
            case NotifyScreenHeightBtnChanged: {
                renderUILogicScene.updateCustomScreenHeightRateView();
                break;
            }
            case NotifyAudioBtnchanged: {
                renderUILogicScene.updateIndexByType(10);
                break;
            }
            case NotifyMarkRatioBtnChange: {
                renderUILogicScene.updateIndexByType(11);
                break;
            }
            case NotifyGridBtnChanged: {
                renderUILogicScene.updateIndexByType(12);
                break;
            }
            case NotifydisplayBtnChange: {
                renderUILogicScene.updateDisplayUI(13);
                break;
            }
            case NotifyMirrorBtnChange: {
                renderUILogicScene.updateIndexByType(14);
                break;
            }
            // The cases guarded by instanceof ignore input of any other type, null included,
            // instead of throwing.
            case NotifyCustomSafeMarkBtnChanged: {
                if (input instanceof Float) {
                    renderUILogicScene.updateCustomSafeMarkView((Float) input);
                }
                break;
            }
            case NotifyCustomRatioMarkBtnChanged: {
                if (input instanceof GLSize) {
                    renderUILogicScene.updateCustomRatioMarrView((GLSize) input);
                }
                break;
            }
            case NotifyFalseColorBtnChanged: {
                renderUILogicScene.updateIndexByType(8);
                break;
            }
            case NotifyShowLutLoadAnimationChanged: {
                renderUILogicScene.createAndShowLutLoadAnimation(contextRef.get());
                break;
            }
            case NotifyDissmissLutLoadAnimationChanged: {
                renderUILogicScene.dismissLutLoadAnimation();
                break;
            }
            case NotifyUpdateVolumeGainView: {
                if (input instanceof Float) {
                    renderUILogicScene.updateVolumeGainView((Float) input);
                }
                break;
            }
            case NotifyAudioColumnShowPosChanged: {
                // This case and ChangeAudioColumnPos below make the same call with an Integer
                // position.
                renderUILogicScene.changeAudioColumnShowPos((Integer) input);
                break;
            }
            //音频分贝数据
            case UpdateAudioDb: {
                // input is an array of audio level values, passed unchanged to the audio column
                // view.
                renderUILogicScene.updateAudioColumnData((float[]) input);
                break;
            }
            case UpdateGLViewState: {
                // The flag is stored now, before the caller runs the Runnable, so getUVCState
                // already returns the new value. The Runnable then resumes or pauses the GL view
                // to match.
                uvcConnectedState = (boolean) input;
                return () -> {
                    if ((boolean) input) {
                        mGLView.onResume();
                    } else {
                        mGLView.onPause();
                    }
                };
            }
            case DefaultReportError: {
                // input must be a non-null String here. A camera disconnect resets the record
                // button and, while streaming, moves the stream UI to state 4, and it returns no
                // Runnable. A failure to stop the muxer also resets the record button, and any
                // message other than the disconnect is shown as a long toast through the returned
                // Runnable.
                if (input.equals("uvcDisconnected")) {
                    recodeVideoUILogic.updateUI(false);
                    //正在直播的情况下，停止直播并断开控制
                    if (liveStreamUILogic.isLiveStreamRunning()) {
                        liveStreamUILogic.updateUIByState(4);
                    }
                } else if (input.equals("Failed to stop the muxer")) {
                    recodeVideoUILogic.updateUI(false);
                    return () -> Toast.makeText(contextRef.get(), (String) input, Toast.LENGTH_LONG).show();
                } else {
                    return () -> Toast.makeText(contextRef.get(), (String) input, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case UpdateLutFileInfo: {
                renderUILogicScene.updateLutUI(input);
                break;
            }
            case NotifyUIBindRenderParams: {
                if (input instanceof CineEyeProRenderParamsArgs) {
                    renderUILogicScene.bingRenderParams(contextRef.get(), (CineEyeProRenderParamsArgs) input);
                }
                break;
            }
            case NotifyScreenShotResult: {
                // input is the result string of the screenshot, passed with the activity so the
                // scene can show it.
                renderUILogicScene.updateScreenShotResult(contextRef.get(), (String) input);
                break;
            }
            case NotifyCdlUpdateUI: {
                // Deferred through a Runnable like the brightness case, unlike most render-panel
                // updates, which run at once.
                return () -> renderUILogicScene.updateCdlUI(input);
            }
            case ChangeAudioColumnPos: {
                renderUILogicScene.changeAudioColumnShowPos((Integer) input);
                break;
            }
            case NotifyBrightnessChangeUpdateUI: {
                return () -> detailDataManager.updateBrightnessValue((int) input);
            }
        }
        // Reached by every case that finished its work inline and by every enum value without a
        // case.
        return null;
    }


    /**
     * Results of the pickers and the settings page that renderUILogicScene opens: a picked LUT or
     * overlay image is loaded as the panel's own choices are, and the brightness page shows the
     * system brightness again after the write-settings page.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        MainActivityX context = contextRef.get();
        switch (requestCode) {
            case RenderUILogicScene2.REQUEST_CODE_FOR_DIR_LUTFILE:
                if (resultCode == Activity.RESULT_OK) {
                    // Once the picked item becomes a LUT file, the activity enables it with index
                    // 0 and the loading animation is shown. The animation stays until a
                    // NotifyDissmissLutLoadAnimationChanged event reaches createViewChangedEvent.
                    renderUILogicScene.createLutFile(context, data, lutFile -> {
                        context.handleInteractEvent(InteractEnum.RenderEnableLutFile, new EnableLutFileArgs(0, lutFile));
                        renderUILogicScene.createAndShowLutLoadAnimation(context);
                    });
                }
                break;
            case RenderUILogicScene2.REQUEST_CODE_FOR_DIR_OVERLAYIMAGE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picked image is enabled together with its orientation, and the same
                    // loading animation covers the load.
                    renderUILogicScene.createOverlayIamge(context, data, overlayIamge -> {
                        context.handleInteractEvent(InteractEnum.RenderEnableOverlayPicture,
                                new EnableOverlayPictureArgs(true, overlayIamge.getImage(), overlayIamge.getOrientation()));
                        renderUILogicScene.createAndShowLutLoadAnimation(context);
                    });
                }
                break;
            case RenderUILogicScene2.REQUEST_CODE_CAN_MODIFYING_SYSTEM_SETTING:
                // resultCode is not checked here. The current system brightness and its maximum
                // are read back and given to the brightness data manager.
                detailDataManager.setDefaultBrightness(BrightnessHelper2.getSystemBrightness(context.getContentResolver()), BrightnessHelper2.getMaxSystemBrightness(context));
                break;
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // Paired with unregister in onStop, so the helper is registered only while the activity is
        // between start and stop. renderUILogicScene must already exist, which onCreate
        // guarantees.
        renderUILogicScene.getBrightnessHelper2().register();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
        renderUILogicScene.getBrightnessHelper2().unregister();
    }


    /**
     * These managers and adapters are built in createRenderUIAdapter during onCreate and are null
     * before that; onPause tests dataDelegate to tell the two apart.
     */
    private DataDelegate dataDelegate;
    private DataManager dataManager;
    private EditDataManager editDataManager;
    /**
     * Observes dataManager and is observed by it. The pan handler also reads the current render
     * params from it.
     */
    private DetailDataManager2 detailDataManager;
    private IAdapter bottomAdapter;//watchMenuView的
    private FragmentAdapter fragmentAdapter;
    public VideoTimestampDisplayView saveTime_tv;
    public VideoTimestampDisplayView saveTiem_tv;
    public ImageView saveVideo_btn;//录制开始结束按键
    public ImageView cameraBtn;
    public ImageView recode_btn;
    public Button liveStream_btn;
    private RecodeVideoUILogic recodeVideoUILogic;//录制采集
    private LiveStreamUILogic liveStreamUILogic;//直播件
    public ImageView bitRateSet_btn;
    public RecyclerView watchMenuView;//界面指示
    public RelativeLayout bottom_param_layout;
    private MyTabLayout tabLayout;//管理viewpager图标
    private MyViewPager viewPager;//管理viewpager
    /**
     * The render-parameter panel logic that most events in createViewChangedEvent go through. It
     * is created in bindRenderUIToScene, so events, onStart and onActivityResult before onCreate
     * would hit null.
     */
    private RenderUILogicScene2 renderUILogicScene;
    public FalseColorCoordinateLayoutManger falseColorCoordinateLayoutManger;
    //仅仅用于控制退出程序
    public ImageView return_btn;
    public ImageView edit_btn;
    public ImageView set_btn;
    private EditFace2 editFace;
    /**
     * Unlike the view fields, these two dialogs are created in initializeDialogs, not in bind.
     */
    public BitRateSetView bitRateSetView;
    public SettingView settingView;
    public View monitor_top;
    public View monitor_bottom_A;
    /**
     * The camera preview: the touch listener for zoom, pan and taps sits on it, and
     * UpdateGLViewState resumes or pauses it.
     */
    public GLSurfaceViewCustom mGLView;
    private final static String TAG = "MainActivityUIDelegate";

    /**
     * Builds the bit-rate dialog and the settings menu, then builds both one-time tip dialogs.
     * Both bit-rate listeners defer to SurfaceEncoder: a mode switch is allowed only when
     * isBitRateModeSwitchable agrees, and each chosen rate is applied globally through
     * setGlobalBitRate.
     */
    private void initializeDialogs(MainActivityX context) {
        bitRateSetView = new BitRateSetView(context, R.style.dialog_download, new BitRateSetView.OnSetDefaultBitRateListener() {
            @Override
            public boolean onSetDefaultVCState(boolean state) {
                return SurfaceEncoder.isBitRateModeSwitchable(state);
            }

            @Override
            public void onSetDefaultBitRate(int bitRate) {
                SurfaceEncoder.setGlobalBitRate(bitRate);
            }
        });
        // Caps the dialog's range at 20000000, in the units setGlobalBitRate takes.
        bitRateSetView.setMaxBitRate(20000000);
        bitRateSetView.setOnBitRateChangeListener(new BitRateSetView.OnBitRateChangeListener() {
            @Override
            public boolean onBitRateVCStateChange(boolean state) {
                // When checkCBRSupported is false the user gets a toast, but whether the switch is
                // allowed still depends only on isBitRateModeSwitchable.
                if (!SurfaceEncoder.checkCBRSupported()) {
                    Toast.makeText(context, context.getString(R.string.不支持调整码率), Toast.LENGTH_LONG).show();
                }
                return SurfaceEncoder.isBitRateModeSwitchable(state);
            }

            @Override
            public void onBitRateChange(int bitRate) {
                SurfaceEncoder.setGlobalBitRate(bitRate);
            }
        });
        settingView = new SettingView(context, new int[]{R.string.码率设置, R.string.视频教程});
        settingView.setOnOptionMenuItemClick((idx, menuName) -> {
            // Menu items are matched by their trimmed label text, not by idx, so a label must
            // equal its string resource exactly in the current locale.
            if (menuName.trim().equals(context.getString(R.string.码率设置))) {
                bitRateSetView.show();
            } else if (menuName.trim().equals(context.getString(R.string.视频教程))) {
                // Starts the guide with comeType 2 and the start guide layout hidden, then
                // dismisses the menu and finishes this activity, so opening the tutorial closes
                // the monitor screen.
                Intent mIntent = new Intent(context, GuideActivity.class);
                mIntent.putExtra("is_show_StartGuideLayout", false);
                mIntent.putExtra("comeType", 2);
                context.startActivityForResult(mIntent, 4761);
                settingView.dismiss();
                context.finish();
            } else if (menuName.trim().equals(context.getString(R.string.日志分享))) {
                List<File> files = ALog.logfileList(context);
                // No log file means only a short toast. Otherwise the last element of logfileList
                // is passed to LogActivity and this activity finishes.
                if (files.isEmpty()) {
                    Toast.makeText(context, "No Log File right now.", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "initializeDialogs: " + files.get(files.size() - 1).getName());
                    Intent mIntent = new Intent(context, LogActivity.class);
                    mIntent.putExtra("LOG_FILE", (Serializable) files.get(files.size() - 1));//取出最新的
                    context.startActivity(mIntent);
                    settingView.dismiss();
                    context.finish();
                }
            }
        });
        // Both tip dialogs are built on every onCreate; each one shows only while its stored flag
        // is not true.
        showAndroid10Tips();
        showOTGTips();
    }

    /**
     * 全屏
     */
    private void fullScreen(MainActivityX context) {
        // Runs first in onCreate, before any view is wired, so the window is full screen from the
        // start.
        context.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
        fullScreen(contextRef.get());
        initializeDialogs(contextRef.get());

        createRenderUIAdapter(contextRef.get());
        bindRenderUIToScene(contextRef.get());
        createAndBindLiveStreamUIToScene(contextRef.get());
        createAndBindRecodeVideoUIToScene(contextRef.get());
        setLitener(contextRef.get());
    }

    //简单手势处理
    private void setLitener(MainActivityX context) {
        // Zoom and pan are not applied here: each change goes to the activity through
        // handleInteractEvent, and only the helper's bookkeeping is updated locally.
        gesture = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // A pinch cancels any pending tap or pan, so lifting the fingers afterwards
                // neither toggles the panels nor continues a drag.
                clickState = ClickNone;
                panState = PanNone;

                GLPoint scaleAtPoint = GLPoint.Make(detector.getFocusX(), detector.getFocusY());
                // The focus point is worked out against a fixed 1920 by 1080 size, and onScale
                // then reads videoScaleHelper.scaleAtPoint as the zoom centre.
                videoScaleHelper.calcScaleAtPointFrom(scaleAtPoint, GLSize.Make(1920, 1080));
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous scale event, for example 1.05
                // for a slight spread. The converted value is sent to the activity and then stored
                // in curScale for the next step.
                float scale = detector.getScaleFactor();
                float realScale = videoScaleHelper.calcRealScaleFromGestureScale(scale);
                VideoScaleAtPointArgs args = new VideoScaleAtPointArgs(realScale, videoScaleHelper.scaleAtPoint);
                context.handleInteractEvent(InteractEnum.RenderChangVideoScaleAtPoint, args);
                videoScaleHelper.curScale = realScale;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                clickState = ClickNone;
                panState = PanNone;
            }
        });

        //状态控制 与 缩放
        mGLView.setOnTouchListener((v, event) -> {
            // The scale detector sees each event first, so its begin callback can reset the tap
            // and pan states before this switch reads them.
            gesture.onTouchEvent(event);
            int fingerNum = event.getPointerCount();
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (clickState == ClickNone) {
                        clickState = ClickDown;
                    }
                    // Recorded on every down, so the slop test below always measures from the
                    // latest touch point.
                    startPos = GLPoint.Make(event.getX(), event.getY());

                    // Only a single-finger first touch starts a pan. The touch point seeds
                    // startOffset, which each move replaces with the newest point after sending a
                    // position.
                    if (fingerNum == 1 && panState == PanNone) {
                        panState = PanDown;
                        videoScaleHelper.startOffset = GLPoint.Make(event.getX(), event.getY());
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (fingerNum == 1 && (panState == PanDown || panState == PanMove)) {
                        panState = PanMove;
                        // Moving past the touch slop makes it a pan, not a tap.
                        if (Math.hypot(event.getX() - startPos.x, event.getY() - startPos.y) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                            // With a slop of 24 px, a move of 20 px across and 15 px down lies 25
                            // px from startPos, so the tap is cancelled. The pan itself goes on
                            // even for moves below the slop.
                            clickState = ClickNone;
                        }

                        GLPoint startOffset = GLPoint.Make(event.getX(), event.getY());
                        // A pan needs the current render params for scale and offset. When none
                        // are available the move sends nothing, but startOffset still moves on.
                        CineEyeProRenderParams params = detailDataManager.getRenderParamsInfo();
                        if (params != null) {
                            // The finger point is turned into a normalised offset against a fixed
                            // 1080 by 1920 size, using the current video scale and offset, and
                            // that point is what the activity receives.
                            GLPoint pos = videoScaleHelper.calcNormalizeOffsetFrom(startOffset, GLSize.Make(1080, 1920), params.videoScale, params.videoOffset);
                            context.handleInteractEvent(InteractEnum.RenderChangeVideoPosition, pos);
                        }
                        videoScaleHelper.startOffset = GLPoint.Make(event.getX(), event.getY());
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A release that still finds ClickDown (no pinch, no move past the slop) is a
                    // tap. It flips isShow and shows or hides both monitor panels. Either way it
                    // closes the parameter panel and deselects set_btn, keeping the button's
                    // selected state in step with that panel.
                    if (clickState == ClickDown) {
                        clickState = ClickUp;
                        if (isShow) {
                            monitor_top.setVisibility(View.GONE);
                            monitor_bottom_A.setVisibility(View.GONE);
                            renderUILogicScene.dismissParentLayout();
                            set_btn.setSelected(false);
                            isShow = false;
                        } else {
                            monitor_top.setVisibility(View.VISIBLE);
                            monitor_bottom_A.setVisibility(View.VISIBLE);
                            renderUILogicScene.dismissParentLayout();
                            set_btn.setSelected(false);
                            isShow = true;
                        }
                        clickState = ClickNone;
                    }
                    // At ACTION_UP the pointer count still includes the finger being lifted, so 1
                    // means the last finger is leaving.
                    if (fingerNum == 1 && (panState == PanDown || panState == PanMove)) {
                        panState = PanUp;
                        panState = PanNone;
                    }
                    break;
                }
            }
            // Returning true consumes every event, so the view's own click handling never runs on
            // the preview.
            return true;
        });


        // Each helper attaches its button listeners with the activity as the target of its events.
        liveStreamUILogic.setListener(contextRef.get());
        recodeVideoUILogic.setListener(contextRef.get());
        set_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set_btn's selected state stands for whether the parameter panel is open, so each
                // click opens or closes it and flips the state.
                if (v.isSelected()) {
                    renderUILogicScene.dismissParentLayout();
                    v.setSelected(false);
                } else {
                    renderUILogicScene.showParentLayout();
                    v.setSelected(true);
                }
            }
        });
        bitRateSet_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While streaming or recording, the menu is replaced by the warning dialog; the
                // return and camera buttons below do the same.
                if (liveStreamUILogic.isLiveStreamRunning() || recodeVideoUILogic.isRecordVideoRunning()) {
                    showRecordAndLiveRunningWarinDialog();
                } else {
                    settingView.show(bitRateSet_btn);
                }
            }
        });
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveStreamUILogic.isLiveStreamRunning() || recodeVideoUILogic.isRecordVideoRunning()) {
                    showRecordAndLiveRunningWarinDialog();
                } else {
                    contextRef.get().finish();
                }
            }
        });


        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit panel is built on first use and then reused; onDestroy clears it.
                if (editFace == null) {
                    editFace = new EditFace2(contextRef.get(), editDataManager);
                }
                editFace.show(v);
            }
        });
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connected camera a tap only writes a log line.
                if (getUVCState()) {
                    if (liveStreamUILogic.isLiveStreamRunning() || recodeVideoUILogic.isRecordVideoRunning()) {
                        showRecordAndLiveRunningWarinDialog();
                    } else {
                        CameraDialog.showDialog(contextRef.get());
                    }
                } else {
                    Log.d(TAG, "请先连接");
                }
            }
        });
    }

    /**
     * Shows a warning built from the shared warning layout. show() has to come before the window
     * lookups, because an AlertDialog installs its content view when first shown. The button row
     * and both buttons are hidden, so the dialog has no button of its own.
     */
    private void showRecordAndLiveRunningWarinDialog() {
        AlertDialog _alertDialog = new AlertDialog.Builder(contextRef.get()).setView(R.layout.warning_dialog).create();
        _alertDialog.show();
        Window _window = _alertDialog.getWindow();


        _window.setBackgroundDrawableResource(com.telvobex.uvctransmission.R.drawable.shape_bg_waring);
        WindowManager.LayoutParams params = _window.getAttributes();
        // WRAP_CONTENT in both directions lets the dialog take the size of its text, not the
        // default dialog width.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        _window.setAttributes(params);


        TextView txt_title = _window.findViewById(com.telvobex.uvctransmission.R.id.warn_title);
        txt_title.setText(com.telvobex.uvctransmission.R.string.警告);
        txt_title.setTextColor(Color.WHITE);

        TextView txt_message = _window.findViewById(com.telvobex.uvctransmission.R.id.warn_message);
        txt_message.setText(com.telvobex.uvctransmission.R.string.关闭直播和录制功能);
        txt_message.setTextColor(Color.WHITE);


        _window.findViewById(com.telvobex.uvctransmission.R.id.linear_btn).setVisibility(View.GONE);
        _window.findViewById(com.telvobex.uvctransmission.R.id.warn_comfir_start).setVisibility(View.GONE);
        _window.findViewById(com.telvobex.uvctransmission.R.id.warn_cancel_start).setVisibility(View.GONE);
    }

    private void createAndBindRecodeVideoUIToScene(MainActivityX context) {
        // The record helper drives the save button and the timestamp view bound in bind.
        recodeVideoUILogic = new RecodeVideoUILogic();
        recodeVideoUILogic.addComponent(saveVideo_btn, saveTime_tv);
    }

    private void createAndBindLiveStreamUIToScene(MainActivityX context) {
        liveStreamUILogic = new LiveStreamUILogic(context);
        liveStreamUILogic.addComponents(liveStream_btn);
    }

    /**
     * Builds the shared data objects. DataManager starts from the SD list, and DetailDataManager2
     * takes its detail-view subset, with each registered as the other's observer. The bottom and
     * fragment adapters read these managers, and the edit manager starts from a copy of the other
     * source list and reports to the bottom adapter.
     */
    private void createRenderUIAdapter(MainActivityX context) {

        dataDelegate = new DataDelegate(contextRef.get());
        dataManager = new DataManager();
        dataManager.initData(dataDelegate.sourceDataFromSD);

        detailDataManager = new DetailDataManager2(dataManager.filterDataByIsDetailView());
        dataManager.addDataManagerObserver(detailDataManager);
        detailDataManager.addDetailObserver(dataManager);

        bottomAdapter = new IAdapter(dataManager);//底部功能图片排序

        //渲染参数列表
        fragmentAdapter = new FragmentAdapter(context.getSupportFragmentManager(), detailDataManager);

        //编辑活动数据,  可以观察者数据
        List<EditData> userData = new ArrayList<>();
        // The edit list is a new list, so adding or removing entries in it leaves sourceData's
        // list alone; the entries themselves are the same objects.
        userData.addAll(dataDelegate.sourceData);//默认复制全部的数据

        editDataManager = new EditDataManager(userData);
        editDataManager.addObserver(bottomAdapter);

    }

    private void bindRenderUIToScene(MainActivityX context) {
        // Hands every panel view, manager and adapter to one scene object. Its adapter and
        // listener setup come after, once those parts are in place.
        renderUILogicScene = new RenderUILogicScene2();
        renderUILogicScene.addControlComponent(bottom_param_layout, dataManager, detailDataManager, watchMenuView, tabLayout, viewPager, bottomAdapter, fragmentAdapter);
        renderUILogicScene.setAdapterToRecyclerView(context);
        renderUILogicScene.setManagerListener(context);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
        // Saving runs only after onCreate built the data and while the activity is still
        // reachable. The activity is asked to save render params first, then the current user list
        // is written.
        if (dataDelegate != null && contextRef.get() != null) {
            contextRef.get().handleInteractEvent(InteractEnum.SaveRenderParams, null);
            dataDelegate.saveUserData(dataManager.getUserDataArray());
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // The null checks cover a destroy that arrives before onCreate built these objects.
        if (null != editFace) {
            editFace.clear();
        }
        if (null != renderUILogicScene) {
            renderUILogicScene.dismissDialog();
        }
    }


    private void showAndroid10Tips() {
        // Runs only on API level 29 (Build.VERSION_CODES.Q). OK opens a download page whose
        // address comes from the see.download.url system property, with a built-in default; cancel
        // only dismisses.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            return;
        }
        CheckBox noMoreTip = new CheckBox(contextRef.get());
        noMoreTip.setText(R.string.不再提醒);
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(contextRef.get()).create();
        dialog.setTitle(R.string.无法获得USB设备权限);
        dialog.setMessage(contextRef.get().getString(R.string.android10系统bug提示));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, contextRef.get().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(System.getProperty("see.download.url", "https://www.vendor.example/download/app/"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                contextRef.get().startActivity(intent);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, contextRef.get().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The box writes its state under android10Tip each time it changes, so unticking it again
        // puts the tip back.
        noMoreTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    GuideInfoParams.getSingleton(contextRef.get()).putAndSubmit("android10Tip", true);
                } else {
                    GuideInfoParams.getSingleton(contextRef.get()).putAndSubmit("android10Tip", false);
                }
            }
        });
        // The padding dimensions are turned into pixels and truncated to int: dp_20 on the left
        // and dp_10 on top.
        dialog.setView(noMoreTip, (int) contextRef.get().getResources().getDimension(R.dimen.dp_20), (int) contextRef.get().getResources().getDimension(R.dimen.dp_10), 0, 0);
        dialog.setCancelable(true);
        // The flag is read while the dialog is built and defaults to false when unset, so ticking
        // the box affects only later launches.
        if (!GuideInfoParams.getSingleton(contextRef.get()).getResultByType("android10Tip", false)) {
            dialog.show();
        }
    }

    /**
     * The same pattern as the Android 10 tip, but on every version and under the otgTip flag. OK
     * opens the system settings screen.
     */
    private void showOTGTips() {
        CheckBox noMoreTip = new CheckBox(contextRef.get());
        noMoreTip.setText(R.string.不再提醒);
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(contextRef.get()).create();
        dialog.setTitle(R.string.关于OTG开关);
        dialog.setMessage(contextRef.get().getString(R.string.otg开关提示));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, contextRef.get().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                contextRef.get().startActivity(intent);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, contextRef.get().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        noMoreTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    GuideInfoParams.getSingleton(contextRef.get()).putAndSubmit("otgTip", true);
                } else {
                    GuideInfoParams.getSingleton(contextRef.get()).putAndSubmit("otgTip", false);
                }
            }
        });
        dialog.setView(noMoreTip, (int) contextRef.get().getResources().getDimension(R.dimen.dp_20), (int) contextRef.get().getResources().getDimension(R.dimen.dp_10), 0, 0);
        dialog.setCancelable(true);
        if (!GuideInfoParams.getSingleton(contextRef.get()).getResultByType("otgTip", false)) {
            dialog.show();
        }
    }
}
