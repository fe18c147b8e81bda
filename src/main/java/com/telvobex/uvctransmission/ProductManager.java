/*
 * Keeps a fixed, unmodifiable list of four products, each bundling its client service, screen,
 * feature and update classes and settings, and tracks which one is focused. The list and the
 * starting focus are built once, on the first getInstance call, through a holder class. The focus
 * starts on the product whose name matches the name CurrentProductDao saved, and otherwise on the
 * first in the list. setFocusProduct changes the focus in memory and saves its name, and products
 * compare by name alone, so lookups by type go through the same names.
 */
package com.telvobex.uvctransmission;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.rtmsclient.uit.UitClientService;
import com.telvobex.rtmsclient.wit.WitClientService;
import com.telvobex.rtmsclient.wit07.Wit07ClientService;
import com.telvobex.uvctransmission.baseproject.MonitorActivity;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.update.IUpdatable;
import com.telvobex.uvctransmission.logic.dao.CurrentProductDao;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.telvobex.uvctransmission.uit04.Uit04MonitorActivity;
import com.telvobex.uvctransmission.uit04.config.Uit04UserConfig;
import com.telvobex.uvctransmission.uit04.feature.Uit04FeatureManager;
import com.telvobex.uvctransmission.uit04.update.Uit04UpdateDelegate;
import com.telvobex.uvctransmission.wit04.Wit04MonitorActivity;
import com.telvobex.uvctransmission.wit04.config.Wit04UserConfig;
import com.telvobex.uvctransmission.wit04.feature.Wit04FeatureManager;
import com.telvobex.uvctransmission.wit04.update.Wit04UpdateDelegate;
import com.telvobex.uvctransmission.wit07.Wit07MonitorActivity;
import com.telvobex.uvctransmission.wit07.config.Wit07UserConfig;
import com.telvobex.uvctransmission.wit07.feature.Wit07FeatureManager;
import com.telvobex.uvctransmission.wit07.update.Wit07UpdateDelegate;
import com.telvobex.uvctransmission.wit08.Wit08MonitorActivity;
import com.telvobex.uvctransmission.wit08.config.Wit08UserConfig;
import com.telvobex.uvctransmission.wit08.feature.Wit08FeatureManager;
import com.telvobex.uvctransmission.wit08.update.Wit08UpdateDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The products the app can monitor, each with its client service, monitor screen, feature set,
 * update delegate and settings, and the one the user has focused. The focus is kept in
 * CurrentProductDao, so the next start opens on the same product.
 */
public class ProductManager {

    /**
     * Fixed after construction; order matters because index 0 is the fallback focus.
     */
    private final List<Product> mProductList;
    /**
     * Volatile so that a focus set on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile Product mFocusProduct;

    public static ProductManager getInstance() {
        // The holder class is initialised, and the constructor run, only on the first call; class
        // initialisation makes that single run thread-safe.
        return InstanceHolder.instance;
    }

    private ProductManager() {
        Context context = MyApplication.getAppContext();
        // WIT04 and WIT08 speak the same TCP protocol and share one service.
        WitClientService witClientService = new WitClientService(context);
        // Also published in the static field WitClientService.instance, so it can be reached
        // without going through this manager.
        WitClientService.instance = witClientService;
        IClientService wit07ClientService = new Wit07ClientService(context);
        IClientService uitClientService = new UitClientService(context);

        List<Product> list = new ArrayList<>();
        list.add(new Product(PtypeEnum.wit04.name(), R.string.product_name_wit04,
                R.drawable.card_wit04_zh, R.drawable.card_wit04_en, witClientService,
                Wit04MonitorActivity.class, Wit04FeatureManager.class, Wit04UpdateDelegate.class,
                Wit04UserConfig.getInstance(), true, false));
        // Passes the same witClientService object as WIT04, so any state it holds is shared by
        // both products.
        list.add(new Product(PtypeEnum.wit08.name(), R.string.product_name_wit08,
                R.drawable.card_wit08_zh, R.drawable.card_wit08_en, witClientService,
                Wit08MonitorActivity.class, Wit08FeatureManager.class, Wit08UpdateDelegate.class,
                Wit08UserConfig.getInstance(), true, false));
        // The two trailing booleans are occupyWifi and needFileLimit; here both are true, while
        // WIT04 and WIT08 pass true, false and UIT04 passes false, true.
        list.add(new Product(PtypeEnum.wit07.name(), R.string.product_name_wit07,
                R.drawable.card_wit07_zh, R.drawable.card_wit07_en, wit07ClientService,
                Wit07MonitorActivity.class, Wit07FeatureManager.class, Wit07UpdateDelegate.class,
                Wit07UserConfig.getInstance(), true, true));
        list.add(new Product(PtypeEnum.uit04.name(), R.string.product_name_uit04,
                R.drawable.card_uit04_zh, R.drawable.card_uit04_en, uitClientService,
                Uit04MonitorActivity.class, Uit04FeatureManager.class, Uit04UpdateDelegate.class,
                Uit04UserConfig.getInstance(), false, true));
        mProductList = Collections.unmodifiableList(list);

        // If the saved name matches no product, or is null, equals is false for every entry and
        // the focus stays on the first product, WIT04.
        String saved = CurrentProductDao.getInstance().getCurrentProduct(context);
        Product focus = mProductList.get(0);
        for (Product product : mProductList) {
            if (product.projectName.equals(saved)) {
                focus = product;
                break;
            }
        }
        mFocusProduct = focus;
    }

    public List<Product> getProductList() {
        return mProductList;
    }

    public Product getFocusProduct() {
        return mFocusProduct;
    }

    public void setFocusProduct(Product product) {
        // The in-memory focus changes first; the saved name is what a later construction, on the
        // next start, reads back.
        mFocusProduct = product;
        CurrentProductDao.getInstance().saveCurrentProduct(product.projectName);
    }

    /**
     * @return the product of that type, or null when the app has none.
     */
    public Product getProductByType(PtypeEnum ptype) {
        // Linear scan of four entries; the names in the list are distinct, so there is at most one
        // match.
        for (Product product : mProductList) {
            if (product.projectName.equals(ptype.name())) {
                return product;
            }
        }
        return null;
    }

    private static final class InstanceHolder {
        private static final ProductManager instance = new ProductManager();
    }

    /**
     * Immutable description of one product; every field is final and set once by the
     * package-private constructor, so only code in this package creates them.
     */
    public static final class Product {
        /**
         * A PtypeEnum name.
         */
        public final String projectName;
        @StringRes
        public final int productName;
        @DrawableRes
        public final int img_zh;
        @DrawableRes
        public final int img_en;
        public final IClientService clientService;
        public final Class<? extends MonitorActivity> monitorActivity;
        public final Class<? extends FeatureManager> featureManagerClass;
        public final Class<? extends IUpdatable> updateDelegateClass;
        public final UserConfig config;
        /**
         * The device takes the phone's Wi-Fi, so the phone has only the cellular network left.
         */
        public final boolean occupyWifi;
        private final boolean mNeedFileLimit;

        Product(String projectName, int productName, int img_zh, int img_en,
                IClientService clientService, Class<? extends MonitorActivity> monitorActivity,
                Class<? extends FeatureManager> featureManagerClass,
                Class<? extends IUpdatable> updateDelegateClass, UserConfig config,
                boolean occupyWifi, boolean needFileLimit) {
            this.projectName = projectName;
            this.productName = productName;
            this.img_zh = img_zh;
            this.img_en = img_en;
            this.clientService = clientService;
            this.monitorActivity = monitorActivity;
            this.featureManagerClass = featureManagerClass;
            this.updateDelegateClass = updateDelegateClass;
            this.config = config;
            this.occupyWifi = occupyWifi;
            this.mNeedFileLimit = needFileLimit;
        }

        /**
         * Whether recordings are split at the size limit of the settings.
         */
        public boolean needFileLimit() {
            return mNeedFileLimit;
        }

        /**
         * The Frame.io client secret of this product; empty when it has no Frame.io upload. The
         * product's own value is empty; a run may set one with -Dframeio.client.secret.
         */
        public String getFrameIoSecret() {
            // Read from the system properties on every call, so the value is not fixed when the
            // product is built.
            return System.getProperty("frameio.client.secret", "");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Product)) {
                return false;
            }
            // Equality and hashCode both rest on projectName alone, so two Product objects with
            // the same name are interchangeable in equals checks and as map keys, whatever their
            // other fields hold.
            return projectName.equals(((Product) o).projectName);
        }

        @Override
        public int hashCode() {
            return projectName.hashCode();
        }
    }
}
