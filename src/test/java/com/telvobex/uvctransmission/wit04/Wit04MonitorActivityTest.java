package com.telvobex.uvctransmission.wit04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telvobex.rtmsclient.wit.ITcpRequestCallback;
import com.telvobex.rtmsclient.wit.WitClientService;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.WitScreens;
import com.telvobex.uvctransmission.baseproject.WitStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The WIT04 monitor screen opened as the Devices tab opens it, against the stand-in device.
 */
@RunWith(RobolectricTestRunner.class)
public class Wit04MonitorActivityTest {
    private WitStandIn mStandIn;
    private ActivityController<Wit04MonitorActivity> mScreen;

    @After
    public void tearDown() {
        WitScreens.close(mScreen);
        if (mStandIn != null) {
            mStandIn.close();
        }
    }

    /**
     * Waits until the control requests queued so far (the screen's product check among them) have
     * been answered: the service sends its requests one at a time.
     */
    private static void awaitControlRequests() throws Exception {
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        WitClientService.getInstance().getVersion(new ITcpRequestCallback() {
            @Override
            public void onSuccess(byte[] values) {
                done.complete(true);
            }

            @Override
            public void onFailed(int errorCode) {
                done.complete(false);
            }
        });
        done.get(15, TimeUnit.SECONDS);
        WitStandIn.awaitOnMainLooper("main looper", () -> true);
    }

    @Test
    public void withNoDeviceTheScreenShowsNoInputAndRefusesToGoLive() throws Exception {
        mStandIn = WitStandIn.none();
        mScreen = WitScreens.open(Wit04MonitorActivity.class);
        Wit04MonitorActivity screen = mScreen.get();
        awaitControlRequests();

        assertNull("a failed check is no wrong product", WitScreens.dialog(screen.getSupportFragmentManager(), "NormalWarningDialog"));
        String noInput = screen.getString(R.string.无输入源);
        assertEquals(noInput, ((TextView) screen.findViewById(R.id.videoInputValueTv)).getText().toString());
        assertEquals(noInput, ((TextView) screen.findViewById(R.id.videoEncoderValueTv)).getText().toString());
        assertEquals(noInput, ((TextView) screen.findViewById(R.id.audioInputValueTv)).getText().toString());
        assertEquals(noInput, ((TextView) screen.findViewById(R.id.audioEncodeValueTv)).getText().toString());

        screen.findViewById(R.id.liveStreamBtn).performClick();
        assertEquals(screen.getString(R.string.未获取到音视频), ShadowToast.getTextOfLatestToast());
        assertNull(WitScreens.dialog(screen.getSupportFragmentManager(), "LiveStreamDialog"));
    }

    @Test
    public void aWit08DeviceGetsTheWrongProductTipWhichLeavesTheScreen() throws Exception {
        mStandIn = WitStandIn.start(WitStandIn.PRODUCT_WIT08);
        mScreen = WitScreens.open(Wit04MonitorActivity.class);

        WitStandIn.awaitOnMainLooper("the wrong-product tip",
                () -> WitScreens.dialog(mScreen.get().getSupportFragmentManager(), "NormalWarningDialog") != null);
        DialogFragment tip = WitScreens.dialog(mScreen.get().getSupportFragmentManager(), "NormalWarningDialog");
        assertEquals(mScreen.get().getString(R.string.产品类型错误),
                ((TextView) tip.requireView().findViewById(R.id.content)).getText().toString());
        tip.requireView().findViewById(R.id.confirm).performClick();
        assertTrue(mScreen.get().isFinishing());
    }
}
