/*
 * Shader helpers for the mod's GL renderers: source reads a shader shipped under
 * assets/sbw_helldiver/shaders, and shader compiles it.
 */
package com.example.sbwhelldiver.client;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.lwjgl.opengl.GL33C.*;

public final class FieldVolumeRenderer {
    private FieldVolumeRenderer() {}

    /**
     * Compiles one shader stage; if compiling fails, the shader is deleted and its info log thrown.
     */
    static int shader(int type, String source) {
        int shader = glCreateShader(type);
        glShaderSource(shader, source); glCompileShader(shader);
        if (glGetShaderi(shader, GL_COMPILE_STATUS) == 0) {
            String log = glGetShaderInfoLog(shader);
            glDeleteShader(shader);
            throw new IllegalStateException(log);
        }
        return shader;
    }
    /**
     * Reads a shader's text, UTF-8, from the class path.
     */
    static String source(String name) throws IOException {
        try (InputStream in = FieldVolumeRenderer.class.getResourceAsStream("/assets/sbw_helldiver/shaders/" + name)) {
            if (in == null) throw new FileNotFoundException(name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
