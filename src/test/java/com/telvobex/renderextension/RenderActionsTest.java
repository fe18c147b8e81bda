/*
 * Checks that the named type-17 actions the render helper posts match the case labels of both
 * video processing windows' onReceivedAction switches, by scanning their source text with regexes.
 * It then drives real windows under Robolectric and checks that each filter's enable state follows
 * the actions. Each window test builds a GuiExtensionView and its matching render:
 * GuiRenderCompatible for the GLES2 window and GuiRenderES3Extensions for the GLES3 one. It starts
 * the window through start, which catches the instance from the create callback, and casts it to
 * RenderQuery to read state back. A last test uses ProbeWindow to check that a window finished
 * right after another is started is destroyed and not drawn again.
 */
package com.telvobex.renderextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.GuiExtensionView;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.listener.UIWindowStateCallback;
import com.telvobex.renderextension.GELS2.VideoProcessingWindow;
import com.telvobex.renderextension.GELS3.VideoProcessingWindowExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The monitor's render helper (baseproject.renderextension.CineEyeProRenderHelper) drives the
 * video processing windows only through named type-17 actions; the names it posts and the names
 * both windows handle must be the same, and the filter states the helper queries follow them.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderActionsTest {
    /**
     * The path is relative to the working directory, so the source-scan test only works when run
     * from the module root; otherwise Files.readAllBytes throws NoSuchFileException.
     */
    private static final String SOURCES = "src/main/java/com/telvobex/";

    /**
     * Collects capture group 1 of every match into a sorted set, so duplicates collapse and order
     * does not matter when two sets are compared; a regex without a group makes group(1) throw.
     */
    private static Set<String> matches(String text, String regex) {
        Set<String> names = new TreeSet<>();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(SOURCES + path)), StandardCharsets.UTF_8);
    }

    /** The case labels of a window's onReceivedAction switch. */
    private static Set<String> handled(String window) throws Exception {
        String text = read(window);
        // The scan runs from the onReceivedAction signature to the first default: after it, so
        // labels of other switches in the file are not counted; if either marker is missing,
        // indexOf returns -1 and substring throws.
        int start = text.indexOf("void onReceivedAction(");
        // Only literal labels of word characters count, for example case "lut_filter": yields
        // lut_filter.
        return matches(text.substring(start, text.indexOf("default:", start)), "case \"(\\w+)\":");
    }

    @Test
    public void helperPostsExactlyTheActionsBothWindowsHandle() throws Exception {
        // The regex matches only calls whose first argument is a literal name followed by
        // ActionConfig.ACTION_CODE, so names passed in variables or posted with another code are
        // not collected.
        Set<String> posted = matches(read("uvctransmission/baseproject/renderextension/CineEyeProRenderHelper.java"),
                "postUIAction\\(\"(\\w+)\", ActionConfig\\.ACTION_CODE");
        // Without this, a regex that matched nothing anywhere would leave three empty sets that
        // still compare equal.
        assertTrue(posted.contains("lut_filter"));
        // Set equality fails both ways: for an action posted but not handled, and for one handled
        // but never posted.
        assertEquals(posted, handled("renderextension/GELS2/VideoProcessingWindow.java"));
        assertEquals(posted, handled("renderextension/GELS3/VideoProcessingWindowExtension.java"));
    }

    private static UIWindow start(GuiAbstractRender render, GuiExtensionView view, Class<? extends UIWindow> type) {
        // A one-element array lets the anonymous callback hand the window back out.
        UIWindow[] created = new UIWindow[1];
        view.setUIWindowStateCallback(new UIWindowStateCallback() {
            @Override public void onWindowOnCreate(UIWindow window) { created[0] = window; }
            @Override public void onWindowOnResume(UIWindow window) { }
            @Override public void onWindowOnPause(UIWindow window) { }
            @Override public void onWindowOnDestroy(UIWindow window) { }
        });
        // createManagers runs before startWindow; created[0] stays null, and null is returned,
        // unless onWindowOnCreate fires before startWindow returns.
        render.createManagers();
        render.startWindow(type, new Bundle());
        return created[0];
    }

    private static Bundle enable(boolean enable) {
        // Every filter action carries an enable boolean; a bundle with only that key is used to
        // switch a filter off, or to switch on one that needs no other data.
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", enable);
        return bundle;
    }

    /** Posts the filter actions with the keys the helper puts in them and reads the state back. */
    private static void filtersFollowActions(GuiAbstractRender render, RenderQuery window, Bundle lut) {
        // The window is fresh, so each filter is expected to be off before its first action.
        assertFalse(window.isEnable("lut_filter"));
        // The lut bundle comes from the caller, because the GLES2 window takes the table as bytes
        // and the GLES3 one as floats.
        render.postAction("lut_filter", 17, lut);
        assertTrue(window.isEnable("lut_filter"));
        // Switching off with a bundle that holds only enable shows the window does not need the
        // filter's data keys to disable it.
        render.postAction("lut_filter", 17, enable(false));
        assertFalse(window.isEnable("lut_filter"));

        // CDL data is three per-channel arrays for slope, offset and power plus one saturation
        // value.
        Bundle cdl = enable(true);
        cdl.putFloatArray("slope", new float[]{1.1f, 1f, 0.9f});
        cdl.putFloatArray("offset", new float[]{0f, 0.01f, 0f});
        cdl.putFloatArray("power", new float[]{1f, 1f, 1.2f});
        cdl.putFloat("saturation", 0.8f);
        render.postAction("cdl_filter", 17, cdl);
        assertTrue(window.isEnable("cdl_filter"));
        render.postAction("cdl_filter", 17, enable(false));
        assertFalse(window.isEnable("cdl_filter"));

        // color_region needs nothing beyond enable.
        render.postAction("color_region", 17, enable(true));
        assertTrue(window.isEnable("color_region"));
        render.postAction("color_region", 17, enable(false));
        assertFalse(window.isEnable("color_region"));

        Bundle plane = enable(true);
        // RGBA colour, here opaque red.
        plane.putFloatArray("color", new float[]{1f, 0f, 0f, 1f});
        render.postAction("target_plane", 17, plane);
        assertTrue(window.isEnable("target_plane"));
        render.postAction("target_plane", 17, enable(false));
        assertFalse(window.isEnable("target_plane"));
    }

    @Test
    public void gles2WindowFiltersFollowTheActions() {
        GuiExtensionView view = new GuiExtensionView(RuntimeEnvironment.getApplication());
        GuiRenderCompatible render = new GuiRenderCompatible(view);
        UIWindow window = start(render, view, VideoProcessingWindow.class);
        Bundle lut = enable(true);
        // The table holds size cubed entries of four components each, 2 × 2 × 2 × 4 = 32 bytes,
        // matching the size of 2 put below.
        lut.putByteArray("buffer", new byte[2 * 2 * 2 * 4]);
        lut.putString("name", "test.cube");
        lut.putInt("size", 2);
        // The cast requires the started window to implement RenderQuery; a null from start would
        // fail at the first isEnable.
        filtersFollowActions(render, (RenderQuery) window, lut);
    }

    @Test
    public void gles3WindowFiltersFollowTheActions() {
        GuiExtensionView view = new GuiExtensionView(RuntimeEnvironment.getApplication());
        GuiRenderES3Extensions render = new GuiRenderES3Extensions(view);
        UIWindow window = start(render, view, VideoProcessingWindowExtension.class);
        Bundle lut = enable(true);
        // The same 32-entry table as the GLES2 case, carried as floats.
        lut.putFloatArray("buffer", new float[2 * 2 * 2 * 4]);
        lut.putString("name", "test.cube");
        lut.putInt("size", 2);
        filtersFollowActions(render, (RenderQuery) window, lut);
    }

    /** Gray scale is on top of the display filters; switching it off leaves no hidden filter on. */
    private static void singlePlaneSwitchesOffUnderGray(GuiAbstractRender render, RenderQuery window) {
        // The plane is switched on and off while gray is on, and target_plane is read only after
        // gray goes off, so a plane state brought back when gray ends would fail the check.
        render.postAction("gray_plane", 17, enable(true));
        Bundle plane = enable(true);
        plane.putFloatArray("color", new float[]{1f, 0f, 0f, 1f});
        render.postAction("target_plane", 17, plane);
        render.postAction("target_plane", 17, enable(false));
        render.postAction("gray_plane", 17, enable(false));
        assertFalse(window.isEnable("target_plane"));
    }

    @Test
    public void singlePlaneSwitchedOffWhileGrayIsOnStaysOff() {
        GuiExtensionView view = new GuiExtensionView(RuntimeEnvironment.getApplication());
        GuiRenderCompatible render = new GuiRenderCompatible(view);
        // Runs the same sequence against both renderer and window pairs, each with its own view.
        singlePlaneSwitchesOffUnderGray(render, (RenderQuery) start(render, view, VideoProcessingWindow.class));

        GuiExtensionView view3 = new GuiExtensionView(RuntimeEnvironment.getApplication());
        GuiRenderES3Extensions render3 = new GuiRenderES3Extensions(view3);
        singlePlaneSwitchesOffUnderGray(render3, (RenderQuery) start(render3, view3, VideoProcessingWindowExtension.class));
    }

    public static class ProbeWindow extends UIWindow {
        /**
         * Set in onDestroy before the framework's own teardown runs.
         */
        boolean destroyed;
        boolean drawnAfterDestroy;

        public ProbeWindow(GuiAbstractRender render) {
            super(render);
        }

        @Override
        public void onDestroy() {
            destroyed = true;
            super.onDestroy();
        }

        @Override
        public void draw() {
            // The OR-assignment keeps the flag true once any draw follows destruction; it never
            // goes back to false.
            drawnAfterDestroy |= destroyed;
            super.draw();
        }
    }

    @Test
    public void windowFinishedRightAfterStartingAnotherDoesNotComeBack() {
        GuiExtensionView view = new GuiExtensionView(RuntimeEnvironment.getApplication());
        GuiRenderCompatible render = new GuiRenderCompatible(view);
        ProbeWindow first = (ProbeWindow) start(render, view, ProbeWindow.class);
        // A frame is drawn first, so the first window has been shown before the second one starts.
        render.onDrawFrame();
        render.startWindow(ProbeWindow.class, new Bundle());
        // Finishing the first window right after starting another is the case under test.
        first.finish();
        render.onDrawFrame();
        // Finishing the second window is the point where an earlier window could become current
        // again; the next frame would then draw it.
        render.finishCurrentWindow();
        render.onDrawFrame();
        // destroyed shows onDestroy ran, and drawnAfterDestroy being false shows that no draw
        // followed it.
        assertTrue(first.destroyed);
        assertFalse(first.drawnAfterDestroy);
    }
}
