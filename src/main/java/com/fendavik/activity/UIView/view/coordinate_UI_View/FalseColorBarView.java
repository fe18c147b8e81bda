/*
 * Draws a vertical false-color scale of twelve filled bands stacked bottom to top. Each band spans
 * two neighbouring entries of originalValues and is filled with the matching entry of colorRgbs,
 * with a numeric label near its bottom edge. Values map linearly from the range -7..109 onto the
 * view height, so -7 lands on the bottom edge and 109 on the top. onLayout caches the measured
 * size that the position helpers read, so anything drawn before the first layout collapses to zero
 * size.
 */
package com.fendavik.activity.UIView.view.coordinate_UI_View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

public class FalseColorBarView extends View {


    private Paint colorPaint; // 画笔——用来绘制矩形
    private int [] colorRgbs; // 颜色
    /**
     * Band edges in ascending order; there must be exactly one more entry than colorRgbs, because
     * band i uses edges i and i+1 and color i.
     */
    private int [] originalValues ; // 原始数据
    private Paint textPaint; // 画笔——绘制文字
    private static final String TAG = "TestView";
    private int width;
    private int height;
    /**
     * Added to each band's bottom edge to get the label baseline, so the negative value lifts the
     * text just above the boundary.
     */
    private int textheightOffset; // 文字y偏移量


    public FalseColorBarView(Context context) {
        super(context);
        originalValues= new int[]{-7,2,12,24,43,47,54,58,77,84,93,100,109};
        textheightOffset=-2;
        // Color i fills the band from originalValues[i] up to originalValues[i+1]: twelve colors
        // for thirteen edges.
        colorRgbs=new int[]{Color.rgb(128,0,128),Color.rgb(0,0,255),Color.rgb(173,216,230),
                Color.rgb(169,169,169),Color.rgb(0,255,0),Color.rgb(190,190,190),
                Color.rgb(255,192,203),Color.rgb(211,211,211),Color.rgb(205,205,0),
                Color.rgb(255,255,0),Color.rgb(255,165,0),Color.rgb(255,0,0)};
        init();
    }

    public FalseColorBarView(Context context, AttributeSet attrs) {
        super(context,attrs);
        originalValues= new int[]{-7,2,12,24,43,47,54,58,77,84,93,100,109};
        textheightOffset=-2;
        colorRgbs=new int[]{
                Color.rgb(128,0,128), //-7
                Color.rgb(0,0,255),//2
                Color.rgb(173,216,230),//12
                Color.rgb(169,169,169),//24
                Color.rgb(0,255,0),//43
                Color.rgb(190,190,190),//47
                Color.rgb(255,192,203),//54
                Color.rgb(211,211,211),//58
                Color.rgb(205,205,0),//77
                Color.rgb(255,255,0),//84
                Color.rgb(255,165,0),//93
                Color.rgb(255,0,0)};//100

        init();
    }

    // 初始化部分数据
    private void init(){
        colorPaint = new Paint(); // 画笔——用来绘制矩形
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAlpha(178);
        textPaint.setStrokeWidth(5f);
        textPaint.setTextSize(25f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 获取View宽高
        width=getMeasuredWidth(); //获取宽度：如果当前视图隐藏则获取到0
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int index = 0;
        // Stops one short of the last edge because each pass also reads the next edge; index
        // always equals i.
        for (int i = 0; i < this.originalValues.length - 1; i++) {
            // 设置颜色
            colorPaint.setColor(this.colorRgbs[index]);
            RectF rectF = new RectF();
            rectF.left = this.getRectFLeft();
            // Screen y grows downward, so the higher value gives the top edge. For the first band,
            // 2 maps to ratio 0.078 and top = height*0.922, while -7 maps to 0 and bottom =
            // height.
            rectF.top = this.getHeight((IreRate(this.originalValues[i + 1])));
            rectF.right = this.getRectFRight();
            rectF.bottom = this.getHeight(IreRate(this.originalValues[i]));

            // 绘制矩形
            canvas.drawRect(rectF, colorPaint);
            // Each label shows the band's lower value, centred horizontally because textPaint
            // aligns text on its centre.
            canvas.drawText(
                    getDrawText(this.originalValues[i]),
                    rectF.centerX(),
                    rectF.bottom + textheightOffset,
                    textPaint);
            index++;
        }
    }

    private String getDrawText(int ireValue) {
        // Rescales an edge value from -7..109 onto 0..255 and truncates: 100 gives 107/116*255 =
        // 235.2, shown as "235", and -7 gives "0".
        return String.valueOf((int)((ireValue + 7f) / 116 * 255));
    }

    // 小数位的纠正问题
    private float IreRate(int ireValue) {
        // Gives the edge's fraction of the full range, rounded half-up to three decimals: 12 gives
        // 19/116 = 0.16379, returned as 0.164.
        return new BigDecimal((ireValue + 7f) / 116).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private float getHeight(float ratio) {
        // Turns a 0..1 fraction into a y coordinate measured up from the bottom: ratio 0 gives
        // height, ratio 1 gives 0.
        return ( height - ( ratio * height ));
    }

    private float getRectFLeft() {
        // Bands keep a 10% margin on each side; on a 500 px wide view they run from x=50 to x=450.
        return width * 0.1f;
    }

    private float getRectFRight() {
        return width * 0.9f;
    }
}
