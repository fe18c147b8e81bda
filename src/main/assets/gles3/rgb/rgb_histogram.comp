#version 310 es
precision highp float;
precision highp int;
layout(local_size_x = 16, local_size_y = 9) in;
uniform highp sampler2D s_Texture;

// One invocation per input pixel; false outside the picture.
bool samplePixel(out vec4 color, out ivec2 pos, out ivec2 size) {
    size = textureSize(s_Texture, 0);
    pos = ivec2(gl_GlobalInvocationID.xy);
    if (pos.x >= size.x || pos.y >= size.y) {
        return false;
    }
    vec2 uv = (vec2(pos) + 0.5) / vec2(size);
    color = clamp(texture(s_Texture, uv), 0.0, 1.0);
    return true;
}

// Histograms: 256 counts each of gray (Rec. 709 luma), red, green and blue.
layout(std430, binding = 0) buffer GrayHistogram { uint gray[256]; };
layout(std430, binding = 1) buffer RedHistogram { uint red[256]; };
layout(std430, binding = 2) buffer GreenHistogram { uint green[256]; };
layout(std430, binding = 3) buffer BlueHistogram { uint blue[256]; };
// Waveforms: one column per three input columns (scaled by u_Offset), one row per level.
layout(rgba32f, binding = 4) writeonly uniform highp image2D grayWave;
layout(rgba32f, binding = 5) writeonly uniform highp image2D redWave;
layout(rgba32f, binding = 6) writeonly uniform highp image2D greenWave;
layout(rgba32f, binding = 7) writeonly uniform highp image2D blueWave;
uniform float u_Offset;

void main() {
    vec4 color;
    ivec2 pos;
    ivec2 size;
    if (!samplePixel(color, pos, size)) {
        return;
    }
    ivec4 level = ivec4(round(vec4(dot(color.rgb, vec3(0.2126, 0.7152, 0.0722)), color.rgb) * 255.0));
    atomicAdd(gray[level.x], 1u);
    atomicAdd(red[level.y], 1u);
    atomicAdd(green[level.z], 1u);
    atomicAdd(blue[level.w], 1u);

    int column = int(float(pos.x / 3) * u_Offset);
    if (column < imageSize(grayWave).x) {
        imageStore(grayWave, ivec2(column, level.x), vec4(1.0));
        imageStore(redWave, ivec2(column, level.y), vec4(1.0, 0.0, 0.0, 1.0));
        imageStore(greenWave, ivec2(column, level.z), vec4(0.0, 1.0, 0.0, 1.0));
        imageStore(blueWave, ivec2(column, level.w), vec4(0.0, 0.0, 1.0, 1.0));
    }
}
