#version 100

// Position in pixels, mapped to clip space by p_Matrix; the texture coordinate passes through.
attribute vec4 a_Position;
attribute vec2 a_TexCoord;
uniform mat4 p_Matrix;
varying vec2 v_TexCoord;

void main() {
    gl_Position = p_Matrix * a_Position;
    v_TexCoord = a_TexCoord;
}
