// Stand-in for the Agora RTC SDK's EglBase: only the shared-context handle that sources hand to
// renderers; no EGL is set up here.
package io.agora.rtc.gl;

public abstract class EglBase {

    /** The EGL context a texture source shares with its renderer. */
    public static class Context {
    }
}
