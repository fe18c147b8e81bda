/*
 * Shows a centered popup, sized to its content, listing every raw resource whose name ends in
 * "_cdl", and passes a clicked name to a LutsListShow.ICallback as an android.resource URI. The
 * constructor inflates the layout, fills the adapter by reflecting over R.raw and sets the row
 * click listener, so show can follow construction directly. Only row clicks reach the callback; no
 * open or cancel views are looked up or wired here. comparisonUri stores an earlier chosen URI
 * that the adapter paints red until a row is clicked, and removeListView dismisses the popup and
 * drops the view.
 */
package com.fendavik.activity.UIView.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * LUTs list display popup, no buttons.
 */
public class NewLutsListShow3 {
    private PopupWindow popupWindow;
    private View mView=null;
    private AlertDialog dialog;
    private Context context;
    private List<String> data;
    private Madapter madapter;
    private ListView mlistView;
    private TextView openView,cancelView;
    /**
     * Stays null until useCallback receives a non-null value; the click listener checks for null
     * before calling it.
     */
    private LutsListShow.ICallback mCallback;
    public interface ICallback{
        void getFileUri(Uri uri);
        void cancelClick();
        void openClick();
    }
    private String TAG;
    /**
     * Earlier chosen URI from comparisonUri; the adapter reds the matching row and clears this
     * once a clicked row is drawn.
     */
    private Uri muri;
    public NewLutsListShow3(Context context){
        this.context=context;
        init();//初始化
    }
    private void init(){
        mView= LayoutInflater.from(context).inflate(R.layout.w0_lutview,null);
        mlistView=mView.findViewById(R.id.showpathList);
        // This adapter adds no footer, so every list position maps to a name.
        madapter=new Madapter(mlistView);
        data=getRawData();/*读取预设LUT*/
        madapter.setBookList(data);//设置Lut数据
        mlistView.setAdapter(madapter);//设置listView
        onListener();
    }
    public void show(){
        if (mView!=null){
        // Both dimensions wrap the content, so the popup grows with the number of names.
        popupWindow=new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置 PopupWindow 获得焦点
        popupWindow.setTouchable(true);
        // Focusable with outside touches off, so a tap outside does not close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
            popupWindow.showAtLocation(mView, Gravity.CENTER,0,0);
        popupWindow.update();
        }else {
            Log.e(TAG, "show: luts无视图");
        }
    }
    /**
     * 功能：获取raw文件夹下文件列表*/
    private List<String> getRawData(){
        // Each public static field of R.raw names one raw resource without its extension; a field
        // grade_cdl is kept and film_cube is skipped.
        Field[]dataset=R.raw.class.getFields();
        if (dataset!=null){
            List<String> list=new ArrayList<>();
            for (int i = 0; i < dataset.length; i++) {
                String name=dataset[i].getName();
                if (name.endsWith("_cdl")){
                    list.add(name);
                }
            }
            return list;
        }else {
            return null;
        }
    }
    /**
     * 功能：对应raw文件夹下文件名称，返回需要文件路径
     * @param fileName 文件名称
     */
    private Uri findRawPath(String fileName){
        if (fileName!=null&&fileName!=""){
            return Uri.parse("android.resource://"
                    + context.getPackageName()
                    + "/raw/" + fileName);

        }else {
            return null;
        }
    }
    private void onListener() {
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty list gives no rows to click; the position check keeps the index inside
                // the list.
                if (data.size()>0){
                    if (position<data.size()){
                        // Notifying redraws the rows, and drawing the clicked one red also clears
                        // muri.
                        madapter.setCurrentItem(position);
                        madapter.setClick(true);
                        madapter.notifyDataSetChanged();
                        //调用回调接口，参数uri
                        String path=((TextView)view.findViewById(com.telvobex.livepush.R.id.path)).getText().toString();
                        Uri uri=findRawPath(path);
                        if(mCallback!=null){
                            mCallback.getFileUri(uri);
                        }
                    }
                }
            }
        });
    }
    public void comparisonUri(Uri uri){
        // Null is ignored, so a stored URI cannot be cleared here; the highlight shows when the
        // rows are next drawn.
        if (uri!=null){
            this.muri=uri;
        }
    }
    public void setContext(Context context) {
        this.context = context;
    }
    /**使用回调功能*/
    public void useCallback(LutsListShow.ICallback mCallback){
        if (mCallback!=null) this.mCallback=mCallback;
    }
    public void removeListView(){
        // Once mView is null, show only logs an error.
        if (popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        if (mView!=null){
            mView = null;
        }
    }
    /**
     * ListView 的 adapter实现
     */
    private class Madapter extends BaseAdapter{
        private final String TAG="Madapter";
        private Context ctx;
        private List<String> data =new ArrayList<>();
        /**
         * Read only when isClick is true, so the default 0 marks nothing before the first click.
         */
        private int mCurrentItem;
        private boolean isClick=false;
        public Madapter(ListView parent){
            ctx=parent.getContext();
        }
        public void setBookList(List<String> data){
            this.data = data;
            notifyDataSetChanged();//更改数据
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            if (data ==null)return 0;
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView==null){
                convertView= LayoutInflater.from(ctx).inflate(R.layout.w0_item_list,null);
            }
            TextView text=convertView.findViewById(com.telvobex.livepush.R.id.path);
            text.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            text.setText((String) getItem(position));
            // Unclicked rows are reset to white because recycled views may still be red; drawing
            // the clicked row clears muri, ending any earlier highlight.
            if (mCurrentItem==position&&isClick){
                text.setTextColor(Color.RED);
                muri=null;
                //表示  之前选取的不用了
            }else {
                text.setTextColor(Color.parseColor("#ffffff"));
            }
            // A row matching muri is red without a click, until a click clears muri.
            if (muri!=null&&muri.equals(NewLutsListShow3.this.findRawPath(text.getText().toString()))) {
                text.setTextColor(Color.RED);
            }
            return convertView;
        }
        public void setCurrentItem(int position){
            this.mCurrentItem=position;
        }
        public void setClick(boolean isclik){
            this.isClick=isclik;
        }
    }
}
