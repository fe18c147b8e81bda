#version 310 es
precision highp float;
uniform vec4 s_Color;
out vec4 fragColor;

void main() {
    fragColor = s_Color;
}
