/*
 * Converts touch gestures into zoom parameters. A touch point becomes a clip-space scale centre, a
 * pinch factor becomes a scale clamped to 1..4, and a drag becomes a bounded change of offset.
 */
package com.fendavik.telvobex.renderclass;

public class VideoScaleHelper {
    public float curScale;
    public GLPoint startOffset;
    public GLPoint scaleAtPoint;

    public VideoScaleHelper initWithScale(float scale) {
        this.curScale = scale;
        return this;
    }

    public GLPoint calcScaleAtPointFrom(GLPoint point, GLSize viewSize) {
        float x = point.x;
        float y = point.y;
        float w = viewSize.width;
        float h = viewSize.height;
        // The centre maps to 0, and y is flipped because view y grows downward. Example: in a 1000
        // x 500 view, point (750,125) gives (0.5, 0.5).
        this.scaleAtPoint = GLPoint.Make((x - 0.5f*w)/(0.5f*w), -(y - 0.5f*h)/(0.5f*h));
        return this.scaleAtPoint;
    }

    public float calcRealScaleFromGestureScale(float gestureScale) {
        // Example: curScale 2 with gesture 1.5 gives 2.5, while gesture 4 gives 5, which is
        // clamped to 4.
        float temp = curScale + 1*(gestureScale - 1);
        float result = temp < 1 ? 1 : temp;
        result = result < 4 ?  result : 4;
        return result;
    }

    public GLPoint calcNormalizeOffsetFrom(GLPoint point,GLSize viewSize, float uChange, GLPoint curOffset) {
        // startOffset must be set before this call. The result is the clamped offset minus
        // curOffset, a change rather than an absolute position.
        GLPoint retPoint = GLPoint.Make(point.x - startOffset.x,point.y - startOffset.y);

        retPoint.x = retPoint.x/viewSize.width;
        retPoint.y = -retPoint.y/viewSize.height;

        retPoint = GLPoint.Add(curOffset, retPoint);

        float VChange = uChange ;
        if(retPoint.x - VChange > -1){
            retPoint.x = -1 + VChange;
        } else if(retPoint.x + 1*VChange < 1){
            retPoint.x = 1 - VChange;
        }
        if(retPoint.y - VChange > -1){
            retPoint.y = -1 + VChange;
        } else if(retPoint.y + 1*VChange < 1){
            retPoint.y = 1 - VChange;
        }
        GLPoint gap = GLPoint.Sub(retPoint,curOffset);
        return gap;
    }
}
