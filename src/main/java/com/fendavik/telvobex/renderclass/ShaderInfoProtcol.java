/*
 * Declares the steps a shader wrapper provides: building its program, finding variable locations,
 * binding values, drawing and post-draw cleanup.
 */
package com.fendavik.telvobex.renderclass;

public interface ShaderInfoProtcol {
    // 使用默认着色器初始化
    public void initWithDefaultShader();

    // 获取位置
    public void getShaderVarLocation();

    // 设置着色器变量值
    public void bindShaderVarValues();

    // 绘制
    public void drawVertexs(int pVertexCount);

    // 绘制结束
    public void didFinishDraw();
}
