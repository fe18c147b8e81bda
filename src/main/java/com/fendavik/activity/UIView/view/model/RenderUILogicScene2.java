/*
 * Connects the render settings panel to the main activity. addControlComponent stores the panel's
 * views and adapters, and setAdapterToRecyclerView wires the pager, tabs, bottom menu, audio
 * column and brightness watcher. setManagerListener then turns numbered changes from the two data
 * managers into handleInteractEvent calls, mostly by forwarding the value as it is. The chosen
 * LUT, CDL and overlay image are kept in fields so later toggles and restores can reuse them.
 * Results from the activity come back through the update methods, and most of those post their
 * view work to the main-thread handler.
 */
package com.fendavik.activity.UIView.view.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.R;
import com.google.android.material.tabs.TabLayout;
import com.fendavik.telvobex.renderclass.CdlFile;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.telvobex.renderclass.GLSize;
import com.fendavik.telvobex.renderclass.ImageTextureFile;
import com.fendavik.telvobex.renderclass.LutFile;
import com.fendavik.telvobex.renderclass.ShaderType;
import com.fendavik.activity.UIView.fragment1.CustomRatioMarkView;
import com.fendavik.activity.UIView.fragment1.CustomSafeMarkView;
import com.fendavik.activity.UIView.fragment1.CustomScreenHeightView;
import com.fendavik.activity.UIView.view.AudioUIHelper;
import com.fendavik.activity.UIView.view.LutsListShow;
import com.fendavik.activity.UIView.view.NewLutWaitDialog;
import com.fendavik.activity.UIView.view.NewLutsListShow2;
import com.fendavik.activity.UIView.view.NewLutsListShow3;
import com.fendavik.activity.UIView.view.coordinate_UI_View.FalseColorCoordinateLayoutManger;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyViewPager;
import com.fendavik.activity.main.MainActivityX;
import com.fendavik.activity.main.event.InteractEnum;
import com.fendavik.activity.main.event.args.CdlFileLoadedResult;
import com.fendavik.activity.main.event.args.CineEyeProRenderParamsArgs;
import com.fendavik.activity.main.event.args.EnableCdlFileArgs;
import com.fendavik.activity.main.event.args.EnableLutFileArgs;
import com.fendavik.activity.main.event.args.EnableOverlayPictureArgs;
import com.fendavik.activity.main.event.args.EnableOverlayPictureResult;
import com.fendavik.activity.main.event.args.LutFileLoadedResult;
import com.cyronex.andybain.activity.ui.CineViewRenderUIParams1;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.BrightnessHelper2;
import com.cyronex.andybain.common.Adpater.FragmentAdapter;
import com.cyronex.andybain.common.Adpater.IAdapter;
import com.cyronex.andybain.common.DataManager.DataManager;
import com.cyronex.andybain.common.DataManager.DetailDataManager2;

public class RenderUILogicScene2 {
    private static final String TAG = "RenderUILogicScene2";
    /**
     * Created in setAdapterToRecyclerView and null before that, which is why the brightness case
     * in the parameter listener checks it before use.
     */
    private BrightnessHelper2 brightnessHelper2;
    private RecyclerView watchMenuView;
    private DataManager dataManager;
    private DetailDataManager2 detailDataManager;
    private RelativeLayout bottom_param_layout;
    private IAdapter bottomAdapter;
    private FragmentAdapter fragmentAdapter;
    /**
     * Built last in setAdapterToRecyclerView, so it stays null until then; onItemEditComplete and
     * bingRenderParams guard against that.
     */
    private FalseColorCoordinateLayoutManger falseColorCoordinateLayoutManger;
    /**
     * Created at most once by createAudioColumn, during setAdapterToRecyclerView. Several callers
     * dereference it without a check, so they rely on that setup having run.
     */
    private AudioUIHelper audioUIHelper;
    /**
     * Non-null only while a wait dialog is showing. createAndShowLutLoadAnimation skips creation
     * while it is set, and dismissLutLoadAnimation clears it, so at most one dialog exists at a
     * time.
     */
    private NewLutWaitDialog newLutWaitDialog;
    /**
     * The CDL chosen in the picker or restored from saved params. The CDL toggle (parameter type
     * 15) needs it and its abslutePath to be non-null before it sends an event.
     */
    private CdlFile selectedCdlFile;
    /**
     * The LUT last picked from the list, the file manager result or the saved params. The index
     * toggle (type 6) and the parameter toggle (type 13) both send it to the activity.
     */
    private LutFile lutFile;
    /**
     * The overlay image last loaded. While it is null, showOverlyDetailView only reopens the panel
     * instead of enabling an overlay.
     */
    private ImageTextureFile imageTextureFile;
    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread whatever
     * thread the caller is on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built once during setup and reused each time a brightness change arrives without
     * WRITE_SETTINGS access.
     */
    private AlertDialog modifyBrightnessPermissionDialog;
    private MyViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Request codes passed to startActivityForResult. The activity has to match these same values
     * (12, 13 and 14) when results come back, so each must stay distinct.
     */
    public static final int REQUEST_CODE_FOR_DIR_LUTFILE = 12;
    public static final int REQUEST_CODE_FOR_DIR_OVERLAYIMAGE = 13;
    public static final int REQUEST_CODE_CAN_MODIFYING_SYSTEM_SETTING = 14;


    /**
     * Only stores references. Call it before setAdapterToRecyclerView and setManagerListener,
     * because both dereference these fields straight away.
     */
    public void addControlComponent(RelativeLayout bottom_param_layout, DataManager dataManager, DetailDataManager2 detailDataManager,
                                    RecyclerView watchMenuView, TabLayout tabLayout, MyViewPager viewPager, IAdapter bottomAdapter, FragmentAdapter fragmentAdapter) {
        this.bottom_param_layout = bottom_param_layout;
        this.dataManager = dataManager;
        this.detailDataManager = detailDataManager;
        this.watchMenuView = watchMenuView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.bottomAdapter = bottomAdapter;
        this.fragmentAdapter = fragmentAdapter;
    }


    /**
     * Sets up the horizontal bottom menu and binds the pager to its tabs. It then creates the
     * audio column, the permission dialog, the brightness watcher and the false-color coordinate
     * manager, in that order.
     */
    public void setAdapterToRecyclerView(MainActivityX context) {
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        watchMenuView.setLayoutManager(manager);
        watchMenuView.setAdapter(bottomAdapter);
        // When the fragment adapter reports a selection, the matching tab is selected. When it
        // asks for a refresh, the adapter is reattached to the pager so all pages are rebuilt.
        fragmentAdapter.setOnItemClickListener(new FragmentAdapter.ItemClickListener() {
            @Override
            public void onNotifyItemSelected(int position) {
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onNotifyAdapter() {
                viewPager.setAdapter(fragmentAdapter);
            }
        });
        // The position argument is passed straight to getString, so the adapter must supply a
        // string resource id here, not a plain page index.
        fragmentAdapter.setOnGetPageTitleListener(new FragmentAdapter.OnGetPageTitleListener() {
            @Override
            public String onNotifySetTab(int position) {
                return context.getString(position);
            }
        });
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setUserInputEnabled(true);
        viewPager.setOffscreenPageLimit(-1);
        // Tabs are linked after the pager already has its adapter, so the tabs are built from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        //创建音柱
        this.createAudioColumn(context);
        // Built here, up front, so the brightness branch of the parameter listener can simply call
        // show() on it.
        this.modifyBrightnessPermissionDialog = createModifyPermissionsDialog(context);
        // The helper gets mainHandler, and the change callback posts again, so
        // setDefaultBrightness runs on the UI thread with the new level and the system maximum.
        this.brightnessHelper2 = new BrightnessHelper2(context, mainHandler, new BrightnessHelper2.BrightnessChangeListener() {
            @Override
            public void onChange(int brightness) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        detailDataManager.setDefaultBrightness(brightness, BrightnessHelper2.getMaxSystemBrightness(context));
                    }
                });

            }
        });
        // Seeds the detail manager with the current system brightness and the maximum, so the
        // brightness control starts at the real level before any change is reported.
        detailDataManager.setDefaultBrightness(BrightnessHelper2.getSystemBrightness(context.getContentResolver()), BrightnessHelper2.getMaxSystemBrightness(context));
        this.falseColorCoordinateLayoutManger = new FalseColorCoordinateLayoutManger(context, R.id.false_color_coo_layout);
    }

    public BrightnessHelper2 getBrightnessHelper2() {
        return this.brightnessHelper2;
    }

    /**
     * Registers two listeners. The index listener handles on/off switches from the bottom menu,
     * and the parameter listener handles detail values from the pager items. Both route most
     * changes into context.handleInteractEvent.
     */
    public void setManagerListener(MainActivityX context) {
        this.dataManager.setOnUpdateIndexLister(new DataManager.OnUpdateIndexLister() {
            @Override
            public void onCloseRenderAndUIParamsByType(int index, CineViewRenderUIParams1 value) {

            }

            @Override
            public void onUpdateRenderUIParams(int type, int index, Object renderParams) {
            }


            // The type selects the feature and value is passed on unchanged as the event argument.
            // Shader switches 1, 2 and 7 also hide the false-color coordinate overlay, while
            // switch 8 sets its visibility from value.
            @Override
            public void onUpdateIndex(int type, int value) {
                switch (type) {
                    case 1:
                        context.handleInteractEvent(InteractEnum.RenderSwitchGrayShader, value);
                        falseColorCoordinateLayoutManger.setVisibility(false);
                        break;
                    case 2:
                        context.handleInteractEvent(InteractEnum.RenderSwitchSingleColorShader, value);
                        falseColorCoordinateLayoutManger.setVisibility(false);
                        break;
                    case 3:
                        context.handleInteractEvent(InteractEnum.RenderOpenHistogramChart, value);
                        break;
                    case 4:
                        context.handleInteractEvent(InteractEnum.RenderOpenWaveFormChart, value);
                        break;
                    case 5:
                        context.handleInteractEvent(InteractEnum.RenderEnableFocus, value);
                        break;
                    // Two-phase LUT enable. The first event carries a callback, and whoever
                    // handles it reports whether lutFile exists. If it does, a second event
                    // without the callback really applies the LUT. If it does not, the panel is
                    // shown again so a file can be chosen.
                    case 6: {
                        EnableLutFileArgs args = new EnableLutFileArgs(value, lutFile, new EnableLutFileArgs.Callback() {
                            @Override
                            public void onLutFileExist(boolean isExist) {
                                if (isExist) {
                                    EnableLutFileArgs args = new EnableLutFileArgs(value, lutFile);
                                    context.handleInteractEvent(InteractEnum.RenderEnableLutFile, args);
                                } else {
                                    // Posting through runOnUiThread keeps the visibility change on
                                    // the UI thread even if the existence callback is invoked from
                                    // another thread.
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showParentLayout();
                                        }
                                    });
                                }
                            }
                        });
                        context.handleInteractEvent(InteractEnum.RenderEnableLutFile, args);
                        break;
                    }
                    case 7:
                        context.handleInteractEvent(InteractEnum.RenderSwitchZebraShader, value);
                        falseColorCoordinateLayoutManger.setVisibility(false);
                        break;
                    // Unlike switches 1, 2 and 7, which always hide the coordinate overlay, the
                    // false-color switch shows or hides it depending on value.
                    case 8:
                        context.handleInteractEvent(InteractEnum.RenderSwitchFalseColorShader, value);
                        falseColorCoordinateLayoutManger.setVisibility(ConvertUtils.converStateToBooleanInverted(value));
                        break;
                    case 9:
                        context.handleInteractEvent(InteractEnum.RenderChangeHeightScale, value);
                        break;
                    // The local audio column is toggled first (value 0 enables it through
                    // showAudioColumn), then the activity is told.
                    case 10:
                        showAudioColumn(value);
                        context.handleInteractEvent(InteractEnum.RenderEnableAudioColumn, value);
                        break;
                    case 11:
                        context.handleInteractEvent(InteractEnum.RenderChangeRectangleRatio, value);
                        break;
                    case 12:
                        context.handleInteractEvent(InteractEnum.RenderEnableNineGrid, value);
                        break;
                    case 13:
                        context.handleInteractEvent(InteractEnum.RenderEnableFullColorRange, value);
                        break;
                    case 14:
                        context.handleInteractEvent(InteractEnum.RenderEnableMirrorLR, value);
                        break;
                    case 15:
                        context.handleInteractEvent(InteractEnum.RenderTriggerScreenShot, value);
                        break;
                    // If no overlay image is loaded yet, showOverlyDetailView just reopens the
                    // panel and no event is sent. Otherwise value 0 means enable, and the image
                    // and its orientation travel in the args.
                    case 16:
                        showOverlyDetailView(new OnLoadOverlayIamgeListener() {
                            @Override
                            public void onLoadIamgeToApp(ImageTextureFile imageTextureFile) {
                                EnableOverlayPictureArgs args = new EnableOverlayPictureArgs(value == 0, imageTextureFile.getImage(), imageTextureFile.getOrientation());
                                context.handleInteractEvent(InteractEnum.RenderEnableOverlayPicture, args);
                            }
                        });
                        break;
                    default:
                        break;

                }
            }

            // The index is ignored; the whole bottom menu is refreshed.
            @Override
            public void onNotifyAdapterUpdate(int index) {

                bottomAdapter.notifyDataSetChanged();

            }

            // Resets render-side state when editing ends. The audio column is dismissed, the
            // activity is asked to drop every render couple except the texture-to-screen one, and
            // the coordinate overlay is hidden.
            @Override
            public void onItemEditComplete() {
                dismissAudioColumn(0);
                context.handleInteractEvent(InteractEnum.RenderRemoveAllRenderCoupleExceptTexToScreen, null);

                // Guarded because this callback may arrive before setAdapterToRecyclerView has
                // created the manager.
                if (falseColorCoordinateLayoutManger != null) {
                    falseColorCoordinateLayoutManger.setVisibility(false);
                }
            }
        });

        // The type identifies a pager item and data is forwarded untyped. The branches that cast
        // data (audio position and brightness) require an Integer, or the cast throws
        // ClassCastException.
        this.detailDataManager.setOnItemRenderParamsUpdateListener(new DetailDataManager2.OnParamsUpdateListener() {
            @Override
            public void onUpdateItemData(int type, Object data) {
                switch (type) {
                    case 1:
                        context.handleInteractEvent(InteractEnum.RenderSingleColor, data);
                        break;
                    case 2:
                        context.handleInteractEvent(InteractEnum.RenderChangeHistogramType, data);
                        break;
                    case 3:
                        context.handleInteractEvent(InteractEnum.RenderChangeHistogramSize, data);
                        break;
                    case 4:
                        context.handleInteractEvent(InteractEnum.RenderChangeHistogramPos, data);
                        break;
                    case 5:
                        context.handleInteractEvent(InteractEnum.RenderChangeHistogramTrans, data);
                        break;
                    case 6:
                        context.handleInteractEvent(InteractEnum.RenderChangeWaveFormType, data);
                        break;
                    case 7:
                        context.handleInteractEvent(InteractEnum.RenderChangeWaveFormSize, data);
                        break;
                    case 8:
                        context.handleInteractEvent(InteractEnum.RenderChangeWaveFormPos, data);
                        break;
                    case 9:
                        context.handleInteractEvent(InteractEnum.RenderChangeWaveFormTrans, data);
                        break;
                    case 10:
                        context.handleInteractEvent(InteractEnum.RenderChangeFocusColor, data);
                        break;
                    case 11:
                        context.handleInteractEvent(InteractEnum.RenderChangeFocusExposure, data);
                        break;
                    case 12:
                        // Opens the LUT list. Picking an entry enables it with state 0 and shows
                        // the wait dialog, which updateLutUI dismisses later. Choosing "open"
                        // launches the system document picker instead.
                        createAndShowLutSelectionListView(context, new OnGetLutFileListener() {
                            @Override
                            public void onGetLutFileFromBuildIn(LutFile lutFile) {
                                EnableLutFileArgs args = new EnableLutFileArgs(0, lutFile);
                                context.handleInteractEvent(InteractEnum.RenderEnableLutFile, args);
                                // The wait dialog stays up and cannot be cancelled until a LUT
                                // result reaches updateLutUI, or dismissDialog is called.
                                createAndShowLutLoadAnimation(context);
                            }

                            @Override
                            public void onRequestLutFileFromFileManager() {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("*/*");//无类型限制
                                // ActivityNotFoundException is caught so that, when no app can
                                // handle the chooser, the user sees a toast instead of a crash.
                                try {
                                    context.startActivityForResult(Intent.createChooser(intent, "choose file"), REQUEST_CODE_FOR_DIR_LUTFILE);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(context, "no file container", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                    case 13:
                        // Same two-phase exchange as index type 6, with two differences. The
                        // initial state comes from lutIsOpen in the render params, and a missing
                        // file produces a toast instead of reopening the panel.
                        EnableLutFileArgs args = new EnableLutFileArgs(checkLutOpenState(), lutFile, new EnableLutFileArgs.Callback() {
                            @Override
                            public void onLutFileExist(boolean isExist) {
                                if (isExist) {
                                    // lutIsOpen is read again here, at callback time, rather than
                                    // reusing the value captured when the first event was built.
                                    EnableLutFileArgs args = new EnableLutFileArgs(detailDataManager.getRenderParamsInfo().lutIsOpen ? 1 : 0, lutFile);
                                    context.handleInteractEvent(InteractEnum.RenderEnableLutFile, args);
                                } else {
                                    Toast.makeText(context, context.getString(R.string.选择文件提示), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        context.handleInteractEvent(InteractEnum.RenderEnableLutFile, args);

                        break;
                    case 14:
                        // Opens the CDL list. After a selection the CDL is enabled with state 0
                        // and pager item 6 is refreshed to show it.
                        createAndShowCdlSelectionListView(context, new OnCreateCdlFileListener() {
                            @Override
                            public void onCreateCdlFileComplete(CdlFile cdlFile) {
                                EnableCdlFileArgs args = new EnableCdlFileArgs(0, cdlFile);
                                context.handleInteractEvent(InteractEnum.RenderEnableCdlFile, args);
                                fragmentAdapter.notifyItemUIUpdate(6);
                            }
                        });
                        break;
                    case 15:
                        // Toggling only works for a CDL that has a stored path. With none chosen,
                        // a toast asks for a file and item 6 is refreshed instead.
                        if (selectedCdlFile != null && selectedCdlFile.abslutePath != null) {
                            EnableCdlFileArgs args1 = new EnableCdlFileArgs(detailDataManager.getRenderParamsInfo().cdlIsOpen ? 1 : 0, selectedCdlFile);
                            context.handleInteractEvent(InteractEnum.RenderEnableCdlFile, args1);
                        } else {
                            Toast.makeText(context, context.getString(R.string.选择文件提示), Toast.LENGTH_SHORT).show();
                            fragmentAdapter.notifyItemUIUpdate(6);
                        }
                        break;
                    case 16:
                        context.handleInteractEvent(InteractEnum.RenderChangeZebraExposure, data);
                        break;
                    case 17:
                        context.handleInteractEvent(InteractEnum.RenderChangeHeightScale, data);
                        break;
                    case 18:
                        // Moves the audio column directly, without sending an event to the
                        // activity. data must be an Integer.
                        audioUIHelper.changeAudioColumnPosition((Integer) data);
                        break;
                    case 19:
                        context.handleInteractEvent(InteractEnum.ChangeVolumeCoefficient, data);
                        break;
                    case 20:
                        context.handleInteractEvent(InteractEnum.RenderEnableCrossLine, data);
                        break;
                    case 21:
                        context.handleInteractEvent(InteractEnum.RenderChangeLineWidth, data);
                        break;
                    case 22:
                        // This event is looked up by its numeric value through
                        // InteractEnum.valueOf rather than by a named constant.
                        context.handleInteractEvent(InteractEnum.valueOf(44), data);
                        break;
                    case 23:
                        // The marker dialog already converts the entered percentage to a fraction,
                        // so progress arrives here as, for example, 0.5 for an input of 50.
                        createCustomSafeMarker(context, new OnCreateCustomSafeMarkerCallBack() {
                            @Override
                            public void setCustomSafeMarker(Float progress) {
                                context.handleInteractEvent(InteractEnum.RenderSafeIconValue, progress.floatValue());
                            }
                        });
                        break;
                    case 24:
                        context.handleInteractEvent(InteractEnum.RenderChangeRectangleRatio, data);
                        break;
                    case 25:
                        // The ratio dialog yields a width and a height, which are packed into a
                        // GLSize before being sent as the mark size.
                        createCustomRatioMarker(context, new OnCustomRatioMarkerCallBack() {
                            @Override
                            public void setCustomRatioMarker(Float width, Float height) {
                                GLSize ratioGlsize = GLSize.Make(width, height);
                                context.handleInteractEvent(InteractEnum.RenderChangeMarkSize, ratioGlsize);
                            }
                        });
                        break;
                    case 26:
                        context.handleInteractEvent(InteractEnum.RenderChangeShadowBlackAlpha, data);
                        break;
                    case 27:
                        context.handleInteractEvent(InteractEnum.RenderChangeMarkColor, data);
                        break;
                    case 28:
                        context.handleInteractEvent(InteractEnum.RenderChangeNineGridLineColor, data);
                        break;
                    case 29:
                        context.handleInteractEvent(InteractEnum.RenderChangeNineGridLineWidth, data);
                        break;
                    case 30:
                        context.handleInteractEvent(InteractEnum.RenderEnableFullColorRange, data);
                        break;
                    case 31:
                        // Changing system brightness requires WRITE_SETTINGS access. Without it
                        // the requested level is dropped and the dialog offering the settings
                        // screen is shown.
                        if (Settings.System.canWrite(context)) {
                            if (brightnessHelper2 != null) {
                                brightnessHelper2.setScreenBrightness((Integer) data);
                            }
                        } else {
                            modifyBrightnessPermissionDialog.show();
                        }
                        break;
                    case 32:
                        // Opens an image document picker over the MediaStore images collection and
                        // hides the panel. The result returns to the activity under
                        // REQUEST_CODE_FOR_DIR_OVERLAYIMAGE.
                        Intent sintentOverLay = new Intent(Intent.ACTION_OPEN_DOCUMENT, null);
                        sintentOverLay.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        sintentOverLay.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivityForResult(sintentOverLay, REQUEST_CODE_FOR_DIR_OVERLAYIMAGE);
                        dismissParentLayout();
                        break;
                    case 33:
                        context.handleInteractEvent(InteractEnum.RenderOverlayPictureAlpha, data);
                        break;
                    case 34:

                        // Acts as a toggle: the args request the opposite of the current
                        // enableScreenshootPic flag, as long as an image is already loaded.
                        showOverlyDetailView(new OnLoadOverlayIamgeListener() {
                            @Override
                            public void onLoadIamgeToApp(ImageTextureFile imageTextureFile) {
                                EnableOverlayPictureArgs args = new EnableOverlayPictureArgs(!checkOverlayOpenState(), imageTextureFile.getImage(), imageTextureFile.getOrientation());
                                context.handleInteractEvent(InteractEnum.RenderEnableOverlayPicture, args);
                            }
                        });
                        break;

                    case 35:
                        context.handleInteractEvent(InteractEnum.ChangeAudioChannelType, data);
                        break;
                    case 36:
                        // The screen-height dialog returns a parsed height, which is sent as a
                        // custom height-scale event.
                        createCustomScreenHeight(context, new OnCustomScreenHeightSetCallBack() {
                            @Override
                            public void setCustomScreenHeightSet(Float height) {
                                context.handleInteractEvent(InteractEnum.CustomRenderChangeHeightScale, height);
                            }
                        });
                        break;
                    default:
                }
            }

            // The null check lets this notification arrive safely before an adapter is attached.
            @Override
            public void onNotifyItemUpdate(int index) {
                if (fragmentAdapter != null)
                    fragmentAdapter.notifyItemUIUpdate(index);
            }

            @Override
            public void onNotifyAdapterUpdateAllUI() {
                if (fragmentAdapter != null)
                    fragmentAdapter.notifyAdapterALLUI();
            }
        });
    }

    /**
     * Creates the audio helper only once, so repeated setup keeps the existing instance.
     */
    private void createAudioColumn(Context context) {
        if (audioUIHelper == null) {
            audioUIHelper = new AudioUIHelper(context);
        }
    }

    /**
     * In the index listener, value 0 means "on", so 0 enables the column and any other value
     * disables it.
     */
    private void showAudioColumn(int value) {
        if (audioUIHelper != null) {
            audioUIHelper.enableAudioColumn(value == 0);
        }
    }

    /**
     * The value argument is not consulted; the column is simply dismissed.
     */
    private void dismissAudioColumn(int value) {
        if (audioUIHelper != null) {
            audioUIHelper.dismissAudioColumn();
        }

    }

    /**
     * Reads the overlay flag from the detail manager's current render params.
     */
    private boolean checkOverlayOpenState() {
        return detailDataManager.getRenderParamsInfo().enableScreenshootPic;
    }

    /**
     * Maps lutIsOpen to the 1/0 form the LUT events and bottom menu use: true gives 1, false gives
     * 0.
     */
    private int checkLutOpenState() {
        return detailDataManager.getRenderParamsInfo().lutIsOpen ? 1 : 0;
    }

    /**
     * Hides the panel and shows the LUT list. If a LUT is already chosen, its uri is passed so the
     * list can mark it. Selection and open requests are reported through the listener.
     */
    public void createAndShowLutSelectionListView(Context context, OnGetLutFileListener onGetLutFileListener) {
        dismissParentLayout();
        NewLutsListShow2 lutTable = new NewLutsListShow2(context);
        lutTable.show();
        if (lutFile != null && lutFile.uri != null) {
            lutTable.comparisonUri(lutFile.uri);
        }
        lutTable.useCallback(new LutsListShow.ICallback() {
            @Override
            public void getFileUri(Uri uri) {
                // A new LutFile is built and reported only when the uri differs from the current
                // one. Picking the current LUT again just closes the list and sends no event.
                if (lutFile == null || lutFile.uri.equals(uri) == false) {
                    DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
                    lutFile = new LutFile().initWithPath("", documentFile, context);
                    Log.d(TAG, "initWithUri rgbAry1=null" + lutFile);
                    if (onGetLutFileListener != null) {
                        onGetLutFileListener.onGetLutFileFromBuildIn(lutFile);
                    }
                }
                lutTable.removeListView();
            }

            // Hands the request to the listener, which opens the system file picker, then closes
            // the list.
            @Override
            public void openClick() {
                if (onGetLutFileListener != null) {
                    onGetLutFileListener.onRequestLutFileFromFileManager();
                }
                lutTable.removeListView();
            }

            @Override
            public void cancelClick() {
                lutTable.removeListView();
            }
        });

    }

    /**
     * The listener runs only when an overlay image is already loaded. Otherwise the panel is shown
     * again so one can be picked.
     */
    public void showOverlyDetailView(OnLoadOverlayIamgeListener loadOverlayIamgeListener) {
        if (imageTextureFile == null) {
            showParentLayout();
        } else {
            if (loadOverlayIamgeListener != null) {
                loadOverlayIamgeListener.onLoadIamgeToApp(imageTextureFile);
            }
        }
    }


    /**
     * Updates bottom item 6 and pager item 6 from a LUT result, then dismisses the wait dialog.
     * All of this is posted to the main thread.
     */
    public void updateLutUI(Object result) {
        if (result instanceof EnableLutFileArgs) {

            // For an EnableLutFileArgs result, the bottom state simply mirrors the current
            // lutIsOpen value.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dataManager.notifyBottomUIChangedByType(6, checkLutOpenState());
                    fragmentAdapter.notifyItemUIUpdate(6);
                    dismissLutLoadAnimation();
                }
            });

        } else if (result instanceof LutFileLoadedResult) {
            if (((LutFileLoadedResult) result).isSuccess == true) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On a successful load, the menu state is (isOpen + 1) % 2, which swaps 0
                        // and 1. For example, isOpen 0 shows 1 and isOpen 1 shows 0.
                        dataManager.notifyBottomUIChangedByType(6, (((LutFileLoadedResult) result).isOpen + 1) % 2);
                        fragmentAdapter.notifyItemUIUpdate(6);
                        dismissLutLoadAnimation();
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load sets the bottom item state to 0.
                        dataManager.notifyBottomUIChangedByType(6, 0);
                        fragmentAdapter.notifyItemUIUpdate(6);
                        dismissLutLoadAnimation();
                    }
                });

            }
        }
    }

    /**
     * Waits 500 ms on the main thread before applying an overlay result. The wait dialog is
     * dismissed whether or not the result succeeded.
     */
    public void updateOverlayUI(Object result) {
        if (result instanceof EnableOverlayPictureResult) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (((EnableOverlayPictureResult) result).isSuccess) {
                        // On success, the loaded image's uri is recorded in the render params, and
                        // bottom item 16 takes 1 or 0 from the result's flags.
                        detailDataManager.getRenderParamsInfo().overlayAbslutePath = imageTextureFile.getImagUri();
                        dataManager.notifyBottomUIChangedByType(16, ((EnableOverlayPictureResult) result).flags ? 1 : 0);
                        fragmentAdapter.notifyItemUIUpdate(16);
                    }
                    dismissLutLoadAnimation();
                }
            }, 500);


        }
    }

    /**
     * Expects at least two levels, read from indices 0 and 1. A null array is ignored after it has
     * been posted.
     */
    public void updateAudioColumnData(float[] datas) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (datas == null) {
                    return;
                }
                audioUIHelper.changeAudioColumnData(datas[0], datas[1]);
            }
        });
    }

    /**
     * Posted so the audio column can be repositioned from any thread.
     */
    public void changeAudioColumnShowPos(Integer pos) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                audioUIHelper.changeAudioColumnPosition(pos);
            }
        });

    }

    /**
     * Creation happens on the main thread, and only when no dialog is already showing. The dialog
     * cannot be cancelled, so it stays until dismissLutLoadAnimation runs.
     */
    public void createAndShowLutLoadAnimation(Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (newLutWaitDialog == null) {
                    newLutWaitDialog = new NewLutWaitDialog(context);
                    newLutWaitDialog.setDialogCancelEnable(false);
                    newLutWaitDialog.showWaitTips();
                }
            }
        });
    }

    /**
     * Clearing the field after dismissing lets the next createAndShowLutLoadAnimation call build a
     * fresh dialog.
     */
    public void dismissLutLoadAnimation() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (newLutWaitDialog != null) {
                    newLutWaitDialog.dismissWaitTips();
                    newLutWaitDialog = null;
                }
            }
        });
    }

    /**
     * Stores the params and refreshes every pager item immediately. One second later it restores
     * the audio column, the audio channel type, the false-color overlay, and any LUT, CDL or
     * overlay saved in the params.
     */
    public void bingRenderParams(MainActivityX context, CineEyeProRenderParamsArgs arg) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (audioUIHelper != null) {
                    audioUIHelper.addCineEyeProRenderParams(arg.params);
                    audioUIHelper.enableAudioColumn(arg.renderParams.openAudioView);
                    audioUIHelper.changeAudioColumnPosition(arg.renderParams.audioPosIndex);
                }
                if (context != null) {
                    context.handleInteractEvent(InteractEnum.ChangeAudioChannelType, arg.renderParams.audioChannelTypeIndex);
                }
                if (falseColorCoordinateLayoutManger != null) {

                    // This only turns the coordinate overlay on, for the false-color shader; it
                    // never hides it here.
                    if (arg.renderParams.tex2DShaderType == ShaderType.PseudoTex2DType) {
                        falseColorCoordinateLayoutManger.setVisibility(true);
                    }
                }
                // LUT, CDL and overlay are restored in that order. Each one runs only when its
                // flag is on and its saved path is non-null.
                defaultHandleLut(context, arg.renderParams);
                defaultHandleCdl(context, arg.renderParams);
                detaultHandleOverlay(context, arg.renderParams);
            }
        }, 1000);
        // These two calls run before the delayed block, so the UI shows the restored values first.
        this.detailDataManager.setRenderParams(arg.params);
        this.fragmentAdapter.notifyAdapterALLUI();
    }

    /**
     * The saved LUT path is parsed as a uri string. The LUT is rebuilt through initWithPath,
     * enabled with state 0, and the wait dialog is shown until updateLutUI reports back.
     */
    private void defaultHandleLut(MainActivityX context, CineEyeProRenderParams params) {
        if (params.lutIsOpen == true && params.lutFileAbslutePath != null) {
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(params.lutFileAbslutePath));
            lutFile = new LutFile().initWithPath("", documentFile, context);
            EnableLutFileArgs args = new EnableLutFileArgs(0, lutFile);
            context.handleInteractEvent(InteractEnum.RenderEnableLutFile, args);
            createAndShowLutLoadAnimation(context);
        }
    }

    /**
     * Rebuilds the saved CDL from its uri and enables it with state 0.
     */
    private void defaultHandleCdl(MainActivityX context, CineEyeProRenderParams params) {
        if (params.cdlIsOpen == true && params.cdlFileabsolutePath != null) {
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(params.cdlFileabsolutePath));
            Uri uri = documentFile.getUri();
            selectedCdlFile = new CdlFile().initWithUri("", uri, context);
            // Setting abslutePath lets the parameter listener's CDL toggle (type 15) accept this
            // restored file later.
            selectedCdlFile.abslutePath = uri.toString();
            EnableCdlFileArgs args = new EnableCdlFileArgs(0, selectedCdlFile);
            context.handleInteractEvent(InteractEnum.RenderEnableCdlFile, args);
        }
    }

    /**
     * Reloads the saved overlay image from its uri and requests the overlay enabled. The wait
     * dialog is shown until updateOverlayUI dismisses it.
     */
    private void detaultHandleOverlay(MainActivityX context, CineEyeProRenderParams params) {
        if (params.enableScreenshootPic == true && params.overlayAbslutePath != null) {
            imageTextureFile = new ImageTextureFile(context);
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(params.overlayAbslutePath));
            imageTextureFile.initImage(documentFile.getUri());
            EnableOverlayPictureArgs args = new EnableOverlayPictureArgs(true, imageTextureFile.getImage(), imageTextureFile.getOrientation());
            context.handleInteractEvent(InteractEnum.RenderEnableOverlayPicture, args);
            createAndShowLutLoadAnimation(context);
        }
    }

    /**
     * INVISIBLE hides the panel but keeps its layout space, so the surrounding views do not shift
     * while a dialog is open.
     */
    public void dismissParentLayout() {
        this.bottom_param_layout.setVisibility(View.INVISIBLE);
    }

    public void showParentLayout() {
        this.bottom_param_layout.setVisibility(View.VISIBLE);

    }

    /**
     * Only CdlFileLoadedResult triggers a refresh of item 6. Unlike the other update methods, this
     * one is not posted, so it runs on the caller's thread.
     */
    public void updateCdlUI(Object result) {
        if (result instanceof CdlFileLoadedResult) {
            fragmentAdapter.notifyItemUIUpdate(6);
        }
    }

    /**
     * Hides the panel and shows the CDL list, marking the current CDL's uri if there is one. A
     * picked entry is reported through the listener.
     */
    private void createAndShowCdlSelectionListView(MainActivityX context, OnCreateCdlFileListener onCreateCdlFileCallBack) {
        dismissParentLayout();
        NewLutsListShow3 cdlTable = new NewLutsListShow3(context);
        cdlTable.show();
        if (selectedCdlFile != null && selectedCdlFile.uri != null) {
            cdlTable.comparisonUri(selectedCdlFile.uri);
        }
        cdlTable.useCallback(new LutsListShow.ICallback() {
            @Override
            public void getFileUri(Uri uri) {
                // A new CdlFile is built only for a different uri. Unlike the LUT list, the
                // listener is called even when the same CDL is picked again.
                if (selectedCdlFile == null || selectedCdlFile.uri.equals(uri) == false) {
                    String uriAbslutePath = uri.toString();
                    Uri.parse(uriAbslutePath);
                    selectedCdlFile = new CdlFile().initWithUri("", uri, context);
                    selectedCdlFile.abslutePath = uriAbslutePath;
                    // Files created from the picker get their path and the inApp flag set here,
                    // while restored CDLs only get the path.
                    selectedCdlFile.inApp = true;
                }
                if (onCreateCdlFileCallBack != null) {
                    onCreateCdlFileCallBack.onCreateCdlFileComplete(selectedCdlFile);
                }
                cdlTable.removeListView();
            }

            @Override
            public void openClick() {
            }

            @Override
            public void cancelClick() {
            }
        });
    }

    /**
     * Builds a dialog with a centred black custom title that cannot be dismissed with back or an
     * outside touch. The negative button opens this app's page of the system write-settings
     * screen, and the positive button only closes the dialog.
     */
    private AlertDialog createModifyPermissionsDialog(MainActivityX context) {
        TextView titleTextView = new TextView(context);
        titleTextView.setText(R.string.隐私权限说明标题);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        titleTextView.setTextSize(20f);
        return new AlertDialog.Builder(context)
                .setCustomTitle(titleTextView)
                .setMessage(R.string.系统需要修改系统设置权限才能使用功能)
                .setNegativeButton(context.getString(R.string.去授权), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The "package:" uri limits the settings screen to this app. The result
                        // returns under REQUEST_CODE_CAN_MODIFYING_SYSTEM_SETTING.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                        context.startActivityForResult(intent, REQUEST_CODE_CAN_MODIFYING_SYSTEM_SETTING);
                    }
                })
                .setPositiveButton(context.getString(R.string.取消), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
    }

    /**
     * Hides the panel and shows the safe-marker input dialog. When the dialog hides, a valid entry
     * is converted and sent through the callback, and the panel is shown again.
     */
    private void createCustomSafeMarker(Context context, OnCreateCustomSafeMarkerCallBack onCreateCustomSafeMarkerCallBack) {
        CustomSafeMarkView customSafeMarkView = new CustomSafeMarkView(context);
        this.dismissParentLayout();
        customSafeMarkView.show().setWindow().initChildView().setCustomMarkCallback(new CustomSafeMarkView.CustomMarkCallback() {
            @Override
            public void onClickConfirm(android.app.AlertDialog dialog, View view) {
                dialog.dismiss();
            }

            @Override
            public void onDialogHide(DialogInterface dialog, EditText displayRatio) {
                // Empty input or 0 sends nothing, but the panel is still shown again below.
                if (displayRatio != null && !displayRatio.getText().toString().isEmpty() && !displayRatio.getText().equals("")
                        && !displayRatio.getEditableText().toString().equals("0")) {
                    // The entry is read as a percentage: 90 becomes 0.9f before it is passed on.
                    float value = Float.parseFloat(displayRatio.getText().toString());

                    if (onCreateCustomSafeMarkerCallBack != null) {
                        onCreateCustomSafeMarkerCallBack.setCustomSafeMarker(value / 100f);
                    }
                }
                dialog.dismiss();
                showParentLayout();

            }
        });
    }

    private interface OnCustomRatioMarkerCallBack {
        void setCustomRatioMarker(Float width, Float height);
    }

    /**
     * Hides the panel and shows the ratio-marker dialog. When it hides, the two entries are
     * validated and passed on, and the panel is shown again.
     */
    private void createCustomRatioMarker(Context context, OnCustomRatioMarkerCallBack onCustomRatioMarkerCallBack) {
        CustomRatioMarkView customRatioMarkView = new CustomRatioMarkView(context);
        this.dismissParentLayout();
        customRatioMarkView.show().setWindow().initChildView().setCustomMarkCallback(new CustomRatioMarkView.CustomMarkCallback() {
            @Override
            public void onClickConfirm(android.app.AlertDialog dialog, View view) {
                dialog.dismiss();
            }

            @Override
            public void onDialogHide(DialogInterface dialog, CustomRatioMarkView markView, EditText rationMarkWidthView, EditText rationMarkHightView) {
                // convertInput returns null when the pair is rejected. In that case nothing is
                // sent, but the dialog still closes and the panel returns.
                String widthAndHigth[] = markView.convertInput(rationMarkWidthView.getText().toString(), rationMarkHightView.getText().toString());
                if (widthAndHigth != null) {
                    Float width = Float.valueOf(widthAndHigth[0]);
                    Float hight = Float.valueOf(widthAndHigth[1]);
                    Log.e(TAG, "onDialogHide: " + width + "|||" + hight);
                    if (onCustomRatioMarkerCallBack != null) {
                        onCustomRatioMarkerCallBack.setCustomRatioMarker(width, hight);
                    }
                }
                dialog.dismiss();
                showParentLayout();

            }
        });
    }

    /**
     * Same flow as the ratio marker, but with a single height entry, which convertInput validates
     * before the callback receives it as a Float.
     */
    private void createCustomScreenHeight(Context context, OnCustomScreenHeightSetCallBack onCustomScreenHeightSetCallBack) {
        CustomScreenHeightView customScreenHeightView = new CustomScreenHeightView(context);
        this.dismissParentLayout();
        customScreenHeightView.show().setWindow().initChildView().setCustomScreenHeightCallback(new CustomScreenHeightView.CustomScreenHeightCallback() {
            @Override
            public void onClickConfirm(android.app.AlertDialog dialog, View view) {
                dialog.dismiss();
            }

            @Override
            public void onDialogHide(DialogInterface dialog, CustomScreenHeightView markView, EditText screenView) {
                // A null result from convertInput skips the callback; the dialog still closes and
                // the panel comes back.
                String height = markView.convertInput(screenView.getText().toString());
                if (height != null) {
                    Float dataHeight = Float.valueOf(height);
                    Log.e(TAG, "onDialogHide: " + dataHeight);
                    if (onCustomScreenHeightSetCallBack != null) {
                        onCustomScreenHeightSetCallBack.setCustomScreenHeightSet(dataHeight);
                    }
                }
                dialog.dismiss();
                showParentLayout();

            }
        });
    }

    /**
     * Turns a document picker result into a LutFile. A null intent or a null uri makes it return
     * without any message.
     */
    public void createLutFile(Context context, Intent data, OnGetLutFileCallBack onGetLutFileCallBack) {
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        // The .cube test runs on the document's display name, or on the uri string when no name is available.
        String name = documentFile.getName() != null ? documentFile.getName() : documentFile.getUri().toString();
        // The check ignores case, so "Film.CUBE" passes just like "film.cube".
        if (name != null && name.toLowerCase().endsWith(".cube")) {//为cube文件
            // Picking the LUT already in use creates nothing and does not call back.
            if (lutFile == null || lutFile.uri.equals(uri) == false) {
                lutFile = new LutFile().initWithUri("", uri, context);
                if (onGetLutFileCallBack != null) {
                    onGetLutFileCallBack.onGetLutFile(lutFile);
                }
            }
        } else {
            // Any non-.cube choice only shows a toast, and the current LUT is kept.
            Toast.makeText(context, R.string.只支持3dcube文件, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 生成OverlayIamge对象
     */
    public void createOverlayIamge(Context context, Intent data, OnGetOverlayIamgeCallBack onGetOverlayIamgeCallBack) {
        // Accepts the document if its MIME type contains "image/", or else if its lowercased name
        // ends with .png, .jpg or .jpeg. Anything else returns without a callback.
        Uri uri = data.getData();
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        // A missing document or a missing display name ends the call before any image is loaded.
        if (documentFile == null || documentFile.getName() == null) return;

        String name = documentFile.getName().toLowerCase();
        if (documentFile.getType().contains("image/") == true) {
            imageTextureFile = new ImageTextureFile(context);
            imageTextureFile.initImage(uri);
            if (imageTextureFile != null) {
                if (onGetOverlayIamgeCallBack != null) {
                    onGetOverlayIamgeCallBack.onGetOverlayIamge(imageTextureFile);
                }
            }
        } else if (documentFile.getName() != null && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
            // In the extension route, imageTextureFile takes the return value of initImage. A null
            // result shows a toast instead of calling back.
            imageTextureFile = new ImageTextureFile(context);
            imageTextureFile = imageTextureFile.initImage(uri);
            if (imageTextureFile != null) {
                if (onGetOverlayIamgeCallBack != null) {
                    onGetOverlayIamgeCallBack.onGetOverlayIamge(imageTextureFile);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.图像超限), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The safe and ratio marker update methods both refresh pager item 11 on the main thread.
     */
    public void updateCustomSafeMarkView(Float scaleFloat) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fragmentAdapter.notifyItemUIUpdate(11);
            }
        });
    }

    public void updateCustomRatioMarrView(GLSize glSize) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fragmentAdapter.notifyItemUIUpdate(11);
            }
        });
    }

    /**
     * The custom screen-height result is shown by refreshing pager item 9 on the main thread.
     */
    public void updateCustomScreenHeightRateView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fragmentAdapter.notifyItemUIUpdate(9);
            }
        });
    }

    /**
     * The new volume value is handed to the detail manager on the main thread.
     */
    public void updateVolumeGainView(Float volumeFloat) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                detailDataManager.updateVolumeValue(volumeFloat);
            }
        });
    }

    /**
     * The given bottom item is set to 1 or 0 from fullRangeIsOpen, as read when the runnable runs.
     */
    public void updateDisplayUI(Integer displayUIType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dataManager.notifyBottomUIChangedByType(displayUIType, detailDataManager.getRenderParamsInfo().fullRangeIsOpen ? 1 : 0);
            }
        });
    }

    /**
     * Posting lets screenshot results reported from any thread show as a toast.
     */
    public void updateScreenShotResult(Context context, String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Dismisses the LUT wait dialog, which is also used while an overlay loads.
     */
    public void dismissDialog() {
        dismissLutLoadAnimation();
    }

    public void updateIndexByType(Object value) {
    }

    private interface OnCustomScreenHeightSetCallBack {
        void setCustomScreenHeightSet(Float scaleHeight);
    }

    /**
     * Receives the safe-marker value as a fraction of 1, already divided by 100.
     */
    public interface OnCreateCustomSafeMarkerCallBack {
        void setCustomSafeMarker(Float floatHight);
    }

    public interface OnCreateCdlFileListener {
        void onCreateCdlFileComplete(CdlFile cdlFile);
    }

    /**
     * Used by the overlay branches of both listeners, and called only when an image is already
     * loaded.
     */
    public interface OnLoadOverlayIamgeListener {
        void onLoadIamgeToApp(ImageTextureFile overlayIamge);
    }

    /**
     * The LUT list reports either a picked LUT or a request to browse the file manager.
     */
    public interface OnGetLutFileListener {
        void onGetLutFileFromBuildIn(LutFile lutFile);

        void onRequestLutFileFromFileManager();
    }

    /**
     * Called by createLutFile only for a new .cube uri.
     */
    public interface OnGetLutFileCallBack {
        void onGetLutFile(LutFile lutFile);
    }

    /**
     * Called by createOverlayIamge once an image document has been loaded.
     */
    public interface OnGetOverlayIamgeCallBack {
        void onGetOverlayIamge(ImageTextureFile overlayIamge);
    }
}
