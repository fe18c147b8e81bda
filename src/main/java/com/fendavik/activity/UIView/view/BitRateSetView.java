/*
 * Shows an AlertDialog for choosing the video bit rate, with a switch for the rate mode and a seek
 * bar for the value. Both settings are kept in the "BitRateInfo" shared preferences, read back
 * when the dialog is built and each time show() runs. When the switch is toggled,
 * OnBitRateChangeListener decides which mode to keep. After a user drag, the seek bar reports its
 * progress to the same listener. OnSetDefaultBitRateListener is told the stored values once, at
 * construction. setMaxBitRate should run before show(), because the stored rate is pushed into the
 * seek bar there.
 */
package com.fendavik.activity.UIView.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.telvobex.uvctransmission.R;

import java.math.BigDecimal;

public class BitRateSetView {

    private static final  String TAG ="BitRateSetView";
    private static final boolean DefaultVCState = false ;
    /**
     * Used when nothing is stored under "bitRateSize"; displayBitRateValue turns it into "2Mb/s".
     */
    private static final int DefaultBitRate = 2000000;  //默认码率参数
    /**
     * Holds the last mode the listener accepted, or the mode returned at construction.
     */
    private boolean isVCState ;// VBR / CBR 模式
    /**
     * Set only by onStartTrackingTouch, so only a user drag reaches onStopTrackingTouch's
     * reporting branch.
     */
    private boolean isStartChangeValue ;//是否开始改变码率值
    private Context context;

    private Switch bitRateVCSwitch ;//VBR / CBR模式 切换
    private TextView bitRateTitle_tv , bitRateValue_tv ,tilte;//码率标题 与 码率值
    private AppCompatSeekBar bitRateSeekBar;// 进度条

    private Window window ;
    private AlertDialog alertDialog ;
    private int width , height , widthOffSet , heightOffSet ;


    private OnBitRateChangeListener onBitRateChangeListener ;
    private OnSetDefaultBitRateListener onSetDefaultBitRateListener ;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor ;

    /**
     * 码率改变回调 ， 包含 VBR /CBR 状态改变 与码率值改变
     */

    public interface OnBitRateChangeListener{
        public void onBitRateChange(int value);
        public boolean onBitRateVCStateChange(boolean isVBRMode);
    }

    /**
     * Called only while the dialog is built: the returned mode is applied to the switch, while
     * onSetDefaultBitRate is told the stored rate and cannot change it.
     */
    public interface OnSetDefaultBitRateListener{
        public void onSetDefaultBitRate(int BitRate);
        public boolean onSetDefaultVCState(boolean isVBRMode);
    }

    /**
     *  默认使用该构造函数创建Dialog
     * @param context 当前Activity 上下文
     * @param themeId 使用的主题Id
     * @param onSetDefaultBitRateListener 设置默认码率的回调
     */
    public BitRateSetView(Context context , int themeId , OnSetDefaultBitRateListener onSetDefaultBitRateListener){
        this.context=context;
        this.onSetDefaultBitRateListener = onSetDefaultBitRateListener;
        // The same file and keys ("VBR_CBR_State", "bitRateSize") are used by every instance, so
        // settings survive across dialogs and app runs.
        sharedPreferences = context.getSharedPreferences("BitRateInfo",Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();
        // initDialog reads the preferences, so they must be assigned before this call.
        initDialog(context , themeId);
    }
    /**
     *  默认使用该构造函数创建Dialog
     * @param context 当前Activity 上下文
     * @param themeId 使用的主题Id
     * @param width Dialog 宽度
     * @param height Dialog高度
     * @param widthOffSet  Dialog 宽度偏移量 默认为0
     * @param heightOffSet Dialog 高度偏移量 默认为0
     * @param onSetDefaultBitRateListener 设置默认码率的回调
     */
    public BitRateSetView(Context context , int themeId ,
                          int width , int height ,
                          int widthOffSet , int heightOffSet,
                          OnSetDefaultBitRateListener onSetDefaultBitRateListener){
        this.context=context;
        this.width = width;
        this.height=height;
        this.widthOffSet=widthOffSet;
        this.heightOffSet=heightOffSet;
        this.onSetDefaultBitRateListener = onSetDefaultBitRateListener;
        sharedPreferences = context.getSharedPreferences("BitRateInfo",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        initDialog(context , themeId);
    }

    //初始化弹出框并设置基本参数 对相关按钮 监听 初始化
    private void initDialog(Context context , int themeId){
        AlertDialog.Builder builder = new AlertDialog.Builder(context ,themeId);
        View view = LayoutInflater.from(context).inflate(R.layout.bit_rate_set_dialog,null);
        alertDialog = builder.setView(view).create();
        // Kept for setWindowSize, which re-fits the window whenever controls are shown or hidden.
        window =  alertDialog.getWindow();

        tilte = view.findViewById(R.id.BitRateSetView_Title);
        bitRateVCSwitch = view.findViewById(R.id.BitRateSetView_BitRate_VC_swh);
        bitRateTitle_tv = view.findViewById(R.id.BitRateSetView_BitRate_Title_tv);
        bitRateSeekBar = view.findViewById(R.id.BitRateSetView_BitRateSeekBar);
        bitRateValue_tv = view.findViewById(R.id.BitRateSetView_BitRate_Value_tv);
        // The preferences and the switch are both set by now, so this reads the stored mode,
        // defaulting to false.
        boolean defaultVCState = getDefaultVCBitRateState();//获取默认状态
        if (onSetDefaultBitRateListener!=null){
            isVCState = onSetDefaultBitRateListener.onSetDefaultVCState(defaultVCState);
            // This is checked before the change listener is attached below, so the initial state
            // fires no toggle callback and no write.
            bitRateVCSwitch.setChecked(isVCState);
        }
        // Only the text shows the stored rate here; the seek bar gets it in show(), once the
        // dialog is visible.
        int defaultValue = getDefaultBitRate();//展示 初始设置码率值
        bitRateValue_tv.setText(displayBitRateValue(defaultValue));
        if (onSetDefaultBitRateListener!=null){
        onSetDefaultBitRateListener.onSetDefaultBitRate(defaultValue);}
        bitRateVCSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            /**
             * @param buttonView 点击 控件
             * @param isChecked VBR模式 状态
             */
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged: "+String.valueOf(onBitRateChangeListener));
                // With no listener registered, the switch still flips, but the mode is neither
                // stored nor applied to the layout.
                if (onBitRateChangeListener!=null){
                    boolean isMode=onBitRateChangeListener.onBitRateVCStateChange(isChecked);
                    //如果调用此按钮可知 当前控件 状态为 可用 ，否则恢复原先状态
                     isVCState = isMode;
                    // If the listener returned something other than isChecked, this setChecked
                    // changes the switch again, and the handler runs once more with that value.
                    buttonView.setChecked(isMode);
                    //UI 显示刷新
                    showAndUpdateView(isMode);
                    //存储当前状态
                    editor.putBoolean("VBR_CBR_State",isMode);
                    editor.commit();
                }
            }
        });

        bitRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                //码率值 变化 时 同步更新 TextView 显示 ，3Mb/s
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        bitRateValue_tv.setText(displayBitRateValue(progress));
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isStartChangeValue = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stored and reported only at the end of a drag, so a progress set in show() is
                // never written back or sent to the listener.
                if (onBitRateChangeListener!=null && isStartChangeValue){
                    int progress = seekBar.getProgress();
                    onBitRateChangeListener.onBitRateChange(progress);
                    editor.putInt("bitRateSize", progress);
                    editor.commit();
                    isStartChangeValue = false;
                }
                // Cleared even when no listener is set, so a later drag starts fresh.
                isStartChangeValue=false;

            }
        });
    }
    //显示与刷新 dialog 显示效果
    private void showAndUpdateView(boolean checked){
        // A checked switch shows the title, slider and value; an unchecked one removes them with
        // GONE, and both branches re-fit the window to the new content.
        if (checked){
            bitRateVCSwitch.setText(R.string.固定码率);
            bitRateTitle_tv.setVisibility(View.VISIBLE);
            bitRateSeekBar.setVisibility(View.VISIBLE);
            bitRateValue_tv.setVisibility(View.VISIBLE);

            setWindowSize();
        }else{
            bitRateVCSwitch.setText(R.string.自动码率);
            //码率显示 与调节认为 不可见
            bitRateTitle_tv.setVisibility(View.GONE);
            bitRateSeekBar.setVisibility(View.GONE);
            bitRateValue_tv.setVisibility(View.GONE);
            setWindowSize();
        }
    }
    //获取码率模式
    private boolean getDefaultVCBitRateState(){
        // In the normal flow both are non-null; the fallbacks only matter if this is called before
        // initDialog has found the switch.
        if (sharedPreferences!=null &&bitRateVCSwitch!=null){
            return sharedPreferences.getBoolean("VBR_CBR_State",DefaultVCState );
        }else{
            //sharedPreferences 无法使用情况下
            if (bitRateVCSwitch!=null){
                return bitRateVCSwitch.isChecked();
            }
            return DefaultVCState;
            
        }
    }
    //获取码率
    private int getDefaultBitRate(){
        // With nothing stored, the result is 2000000 (shown as "2Mb/s").
        if (sharedPreferences!=null && bitRateSeekBar!=null){
          return sharedPreferences.getInt("bitRateSize",DefaultBitRate);
        }
        else{
            //sharedPreferences 无法使用情况下
            if (bitRateSeekBar!=null){
                return  bitRateSeekBar.getProgress();
            }
            return DefaultBitRate;
        }

    }

    private void setWindowSize(int width ,int height){
        if ( alertDialog==null || window==null){
            Log.e(TAG, "setWindowSize: 设置无效" );
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Re-applies WRAP_CONTENT and centring, so the dialog shrinks or grows with the controls that
     * showAndUpdateView made visible.
     */
    private void setWindowSize(){
        if ( alertDialog==null || window==null){
            Log.e(TAG, "setWindowSize: 设置无效" );
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    //设置默认码率值 联动 seekBar
    private void setdefaultBitRatefFollowUI(int defaultValue){
        // Requires a showing dialog, so show() must call this after alertDialog.show();
        // setProgress clamps to the seek bar's max, so 2000000 lands at the max unless
        // setMaxBitRate raised it.
        if (alertDialog==null || !alertDialog.isShowing() || bitRateSeekBar==null){
            Log.e(TAG, "setDefaultBitRatefFollowUI: 设置无效" );
            return ;
        }
        //对外置码率联动seekBar
        bitRateSeekBar.setProgress(defaultValue);
    }

    //将码率实际值数值转换为对应的显示字符 例如 3000000 == 3Mb/s
    private String displayBitRateValue(int value){
        // Divided as double, then rounded half up. 3000000 gives "3Mb/s";
        // 2600000 gives 2.6, shown as "3Mb/s".
        double mdb =  value/1000.0/1000.0;
        BigDecimal bigDecimal = new BigDecimal(mdb);
        bigDecimal = bigDecimal.setScale(0,BigDecimal.ROUND_HALF_UP);
        int value2=bigDecimal.intValue();
        return value2+"Mb/s";
    }
    /**
     * Shows the dialog first, because setdefaultBitRatefFollowUI does nothing unless the dialog is
     * showing, and then re-reads both stored values so a reopened dialog reflects the last
     * committed choices.
     */
    public void show(){
        if (alertDialog!=null){
            alertDialog.show();
            boolean modeState = getDefaultVCBitRateState();
            int defaultBitRate = getDefaultBitRate();
            showAndUpdateView(modeState);
            setdefaultBitRatefFollowUI(defaultBitRate);
        }

    }


    public void dismiss(){
        if (alertDialog!=null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }

    /**
     * Progress is in the same units as the stored rate (displayBitRateValue divides by 1,000,000),
     * so the max should be given in those units too, for example 8000000 for "8Mb/s".
     */
    public void setMaxBitRate(int maxValue){
        if (bitRateSeekBar!=null){
            bitRateSeekBar.setMax(maxValue);
        }
    }

    /**
     * 码率 改变回调 注册传入
     * @param onBitRateChangeListener
     */
    public void setOnBitRateChangeListener(OnBitRateChangeListener onBitRateChangeListener){
        // The switch and seek bar handlers read this field when each event fires, so it can be
        // registered after construction.
        this.onBitRateChangeListener=onBitRateChangeListener;
    }



}
