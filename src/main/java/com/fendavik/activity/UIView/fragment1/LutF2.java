/*
 * Shows two file-backed options on one pager page, each with a label for the chosen file's name
 * and an on/off switch. Label taps and switch flips become event codes sent through
 * onItemEventCallback: 12 and 14 for the labels, 13 and 15 for the switches. The page keeps no
 * settings of its own. Updates come in through notifyFragmentData, which queues
 * bindRenderInfoToItemView on the main thread. That method reads the two paths and open flags from
 * the render params and turns each path into a display name with getFileName.
 */
package com.fendavik.activity.UIView.fragment1;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyViewPager;
import com.cyronex.andybain.cineeyeversion1.UriToPath;
import com.cyronex.andybain.common.fragment2.BaseFragment1;

public class LutF2 extends BaseFragment1 {
    public static LutF2 instance ;
    private String TAG="LookPagePageView";

    private TextView cudeFile;
    private TextView idlFile;
    private Switch cudeSwitch,idlSwitch;
    public Handler handler=new Handler(Looper.getMainLooper());
    /**
     * Creates the fragment only on the first call and stores the section number in its arguments;
     * later calls return that same instance and ignore their sectionNumber.
     */
    public static LutF2 newInstance(int sectionNumber){
        if(instance == null) {
            synchronized (LutF2.class) {
                instance = new LutF2();
                Bundle args = new Bundle();
                args.putInt("section_number1", sectionNumber);
                instance.setArguments(args);
            }
        }
        return instance;
    }

    @Override
    public void updateSize(View self, ViewGroup vp) {
        // vp must be a MyViewPager or the cast throws; the page's root view is registered under
        // this fragment's type.
        MyViewPager viewPager=(MyViewPager) vp;
        viewPager.setViewForType(getType(),self);
    }

    @Override
    public void initChildView(View view) {
        cudeFile              = (TextView)findViewId(R.id.f_lut_cude);
        idlFile               = (TextView)findViewId(R.id.f_lut_idl);
        cudeSwitch            = (Switch)findViewId(R.id.f_lut_cude_switch);
        idlSwitch             = (Switch)findViewId(R.id.f_lut_idl_switch);
        // Must come after the four lookups above, because every listener is attached to a field
        // filled there.
        initlistener();
    } 
    //开始设置监听
    private void initlistener() {
        // The label sends only the event code with a null payload, so the receiver decides what to
        // do, such as choosing a file.
        cudeFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemEventCallback != null) onItemEventCallback.onItemEventCallback(getType(),12,null);
            }
        });
        idlFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemEventCallback != null) onItemEventCallback.onItemEventCallback(getType(),14,null);
            }
        });

        cudeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Changes that checkSwitchSystemCalls flags for this button stop here and never
                // reach the callback.
                if (checkSwitchSystemCalls(compoundButton)) return;
                if (onItemEventCallback != null){
                    // Checked is sent as 1 and unchecked as 0, the same encoding the other switch
                    // uses with code 15.
                    int index=b?1:0;
                    onItemEventCallback.onItemEventCallback(getType(),13,index);
                };
            }
        });
        idlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkSwitchSystemCalls(compoundButton)) return;
                if (onItemEventCallback != null){

                    onItemEventCallback.onItemEventCallback(getType(),15,b?1:0);
                };
            }
        });
    }
    //刷新
    @Override
    public void bindRenderInfoToItemView(CineEyeProRenderParams renderParams) {
        if (renderParams == null) return;
        // A context is needed below for getText and for getFileName's package name and URI lookup,
        // so binding is skipped while detached.
        if (getContext() == null) return;
        //开始绑定
        String cubeString =getFileName(renderParams.lutFileAbslutePath) ;
        if (cudeFile != null){
            // A null name, meaning no path was set, shows the placeholder string resource instead
            // of an empty label.
            if (cubeString==null){
                cudeFile.setText(getContext().getText(R.string.点击选择文件));
            }else {
                cudeFile.setText(cubeString);
            }
            // The switch is set inside the label's null check, which relies on both views being
            // found together in initChildView.
            cudeSwitch.setChecked(renderParams.lutIsOpen);
        }
        String cdlString = getFileName(renderParams.cdlFileabsolutePath);
        if (idlFile != null){
            if ((cdlString==null)){
                idlFile.setText(getContext().getText(R.string.点击选择文件));
            }else {
                idlFile.setText(cdlString);
            }
            idlSwitch.setChecked(renderParams.cdlIsOpen);
        }
    }

    /**
     * Returns null for a null path; otherwise the result comes from UriToPath, either from the raw
     * string or from the parsed Uri.
     */
    public String getFileName(String path){
        if (path==null)return null;
        // Prefix of paths that point at resources packaged in the app's raw folder, built from the
        // running package name.
        String filescheme= "android.resource://"+getContext().getPackageName() +"/raw/";
        // Any path containing the raw-resource prefix is treated as a built-in file, and only its
        // name is taken from the string.
        if (path.contains(filescheme)){//内置文件 只需要拿到文件名字就 可以了不需要格式
            return UriToPath.getFileName( path);
        }else {
            // Any other path is parsed as a Uri and resolved through the context, so content URIs
            // from a file picker get their real display name.
            return UriToPath.getFileRealNameFromUri(getContext(), Uri.parse(path));
        }
    }

    @Override
    public void notifyFragmentData(int type, int subtype, final CineEyeProRenderParams renderParams) {
        if (handler!=null){
            // Delays binding by 50 ms on the main looper, so views are touched on the UI thread
            // whatever thread calls this; renderParams is captured as passed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindRenderInfoToItemView(renderParams);
                }
            },50);
        }
    }

}
