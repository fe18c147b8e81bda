/*
 * Shows a centered popup listing every raw resource whose name ends in "_cube", with open and
 * cancel views, and reports what the user does through a LutsListShow.ICallback. The constructor
 * inflates the layout, fills the adapter by reflecting over R.raw and wires the listeners, so show
 * can be called right after construction. Clicking a name marks that row in the adapter and passes
 * an android.resource URI built from the name to the callback. comparisonUri stores an earlier
 * chosen URI, which the adapter paints red until a row is clicked; removeListView dismisses the
 * popup and drops the view.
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
 * LUTs list display popup.
 */
public class NewLutsListShow2 {
    private PopupWindow popupWindow;
    private View mView=null;
    private AlertDialog dialog;
    private Context context;
    private List<String> data;
    private Madapter madapter;
    private ListView mlistView;
    private TextView openView,cancelView;
    /**
     * Typed to LutsListShow.ICallback, not the nested interface below; it stays null until
     * useCallback receives a non-null value, and each listener checks for null first.
     */
    private LutsListShow.ICallback mCallback;
    public interface ICallback{
        void getFileUri(Uri uri);
        void cancelClick();
        void openClick();
    }
    private String TAG;
    /**
     * URI of an earlier chosen LUT, set by comparisonUri and read by the adapter, which paints the
     * matching row red and clears this field once a clicked row is drawn.
     */
    private Uri muri;
    public NewLutsListShow2(Context context){
        this.context=context;
        init();//初始化
    }
    private void init(){
        mView= LayoutInflater.from(context).inflate(R.layout.w0_lutview,null);
        mlistView=mView.findViewById(R.id.showpathList);
        // The adapter is created before setAdapter is called because its constructor adds the
        // button footer, and on older Android versions adding a footer after setAdapter throws.
        madapter=new Madapter(mlistView);
        data=getRawData();/*读取预设LUT*/
        madapter.setBookList(data);//设置Lut数据
        mlistView.setAdapter(madapter);//设置listView
        // getRootView returns the topmost ancestor of the list, which before the popup is shown is
        // the inflated layout itself.
        openView=mlistView.getRootView().findViewById(R.id.tv_open);
        cancelView=mlistView.getRootView().findViewById(R.id.cancel);
        onListener();
    }
    public void show(){
        if (mView!=null){
            // Width wraps the content while height is fixed at 600 pixels, so a long list scrolls
            // inside the popup.
            popupWindow=new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT,600);
            // 设置 PopupWindow 获得焦点
            popupWindow.setTouchable(true);
            // Focusable with outside touches off, so the popup takes key and touch input and a tap
            // outside does not close it.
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
        // Generated R.raw has one public static field per raw resource, named after the file
        // without its extension, so the list follows whatever raw files are packaged: a field
        // film_cube is kept and a field logo is skipped.
        Field[]dataset=R.raw.class.getFields();
        if (dataset!=null){
            List<String> list=new ArrayList<>();
            for (int i = 0; i < dataset.length; i++) {
                String name=dataset[i].getName();
                if (name.endsWith("_cube")){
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
                // The footer row sits at position data.size(), so clicks on it fail this check and
                // are ignored.
                if (data.size()>0){
                    if (position<data.size()){
                        // Marking and notifying makes getView repaint the row red and clear muri,
                        // so a URI highlight from comparisonUri disappears on the first click.
                        madapter.setCurrentItem(position);
                        madapter.setClick(true);
                        madapter.notifyDataSetChanged();
                        //调用回调接口，参数uri
                        String path=((TextView)view.findViewById(com.telvobex.livepush.R.id.path)).getText().toString();
                        Uri uri=findRawPath(path);
                        if(mCallback!=null){
                            // A null URI from findRawPath is passed on unchanged.
                            mCallback.getFileUri(uri);
                        }
                    }
                }
            }
        });
        // Open and cancel only forward to the callback; neither closes the popup, which is left to
        // the caller through removeListView.
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback!=null){
                    mCallback.openClick();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback!=null){
                    mCallback.cancelClick();
                }
            }
        });
    }
    public void comparisonUri(Uri uri){
        // Null is ignored, so a stored URI cannot be cleared here; the highlight shows the next
        // time the adapter draws its rows.
        if (uri!=null){
            this.muri=uri;
        }
    }
    public void setContext(Context context) {
        // Only later findRawPath calls see the new context; views already inflated keep the
        // constructor's one.
        this.context = context;
    }
    /**使用回调功能*/
    public void useCallback(LutsListShow.ICallback mCallback){
        if (mCallback!=null) this.mCallback=mCallback;
    }
    public void removeListView(){
        if (popupWindow!=null&&popupWindow.isShowing()){
            // After this, mView is null, so a later show call only logs an error.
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
        /**
         * setBookList replaces this with the outer list itself, so both fields refer to the same
         * list.
         */
        private List<String> data =new ArrayList<>();
        /**
         * Starts at 0, but is read only once isClick is true, so no row is red from a click before
         * the first click.
         */
        private int mCurrentItem;
        private boolean isClick=false;
        public Madapter(ListView parent){
            ctx=parent.getContext();
            // The inflated button row becomes a list footer, placed just after the last name.
            View btnView=View.inflate(ctx,R.layout.w0_item_button,null);
            parent.addFooterView(btnView);
        }
        public void setBookList(List<String> data){
            this.data = data;
            notifyDataSetChanged();//更改数据
        }

        @Override
        public int getCount() {
            // A null list gives zero rows rather than an exception.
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
            // Recycled row views are reused and only inflated when none is offered.
            if (convertView==null){
                convertView= LayoutInflater.from(ctx).inflate(R.layout.w0_item_list,null);
            }
            TextView text=convertView.findViewById(com.telvobex.livepush.R.id.path);
            text.setText((String) getItem(position));
            // Rows not clicked are reset to white because a recycled view may still carry red;
            // drawing the clicked row also clears muri, so the old highlight is gone from every
            // row drawn afterwards.
            if (mCurrentItem==position&&isClick){
                text.setTextColor(Color.RED);
                muri=null;
                //表示  之前选取的不用了
            }else {
                text.setTextColor(Color.parseColor("#ffffff"));
            }
            if (muri!=null&&muri.equals(NewLutsListShow2.this.findRawPath(text.getText().toString()))) {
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
