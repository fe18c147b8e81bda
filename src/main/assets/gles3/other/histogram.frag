#version 310 es
precision highp float;
precision highp int;
// Bars of the histogram in buffer binding 1 (s_Count bins): bin by x, bar height by the bin's
// share of the largest bin, drawn from the bottom (v = 0) up.
layout(std430, binding = 1) readonly buffer Histogram {
    uint bins[];
};
uniform int s_Count;
uniform vec4 s_Color;
in vec2 v_TexCoord;
out vec4 fragColor;

void main() {
    uint highest = 0u;
    for (int i = 0; i < s_Count; i++) {
        highest = max(highest, bins[i]);
    }
    int bin = clamp(int(v_TexCoord.x * float(s_Count)), 0, s_Count - 1);
    float level = highest == 0u ? 0.0 : float(bins[bin]) / float(highest);
    if (v_TexCoord.y > level) {
        discard;
    }
    fragColor = s_Color;
}
