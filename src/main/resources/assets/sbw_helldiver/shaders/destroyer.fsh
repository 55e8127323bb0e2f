#version 150
// Colours a destroyer fragment from its texture, shade and tint, and hides it when its true
// distance (far ships are pulled in and shrunk by DistanceScale) lies behind the scene at its pixel.
uniform sampler2D Surface;
uniform sampler2D SceneDepth;
uniform mat4 InverseProjection;
uniform float DistanceScale;
uniform vec4 Tint;
uniform vec2 Viewport;
in vec3 viewPosition;
in vec2 uv;
in float shade;
out vec4 fragColor;

void main() {
    vec2 screen = gl_FragCoord.xy / Viewport;
    float depth = texture(SceneDepth, screen).r;
    if (depth < 1.0) {
        vec4 scene = InverseProjection * vec4(vec3(screen, depth) * 2.0 - 1.0, 1.0);
        if (length(viewPosition) / DistanceScale > length(scene.xyz / scene.w)) discard;
    }
    vec4 texel = texture(Surface, uv);
    fragColor = vec4(texel.rgb * shade * Tint.rgb, texel.a * Tint.a);
}
