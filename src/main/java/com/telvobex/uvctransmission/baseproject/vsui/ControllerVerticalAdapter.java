/*
 * Supplies ViewPager2 pages from a map of fragment classes. The keys are copied once into a list,
 * so page position N instantiates the Nth key in the map's iteration order, and the map's size
 * gives the page count.
 */
package com.telvobex.uvctransmission.baseproject.vsui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ControllerVerticalAdapter extends FragmentStateAdapter {
    private final Map<Class<? extends Fragment>, Integer> controllerMap;
    private final List<Class<? extends Fragment>> keyOrderList;

    public ControllerVerticalAdapter(
            @NonNull FragmentManager fragmentManager,
            @NonNull Lifecycle lifecycle,
            Map<Class<? extends Fragment>, Integer> controllerMap) {
        super(fragmentManager, lifecycle);
        this.controllerMap = controllerMap;
        // The copy fixes key order at construction; with a LinkedHashMap this is insertion order,
        // so the first key put into the map becomes page 0.
        this.keyOrderList = new ArrayList<>(controllerMap.keySet());
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Class<? extends Fragment> clazz = keyOrderList.get(position);
        try {
            // Each page class needs a public no-argument constructor, and any reflection failure
            // is rethrown unchecked.
            return clazz.getConstructor().newInstance();
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException |
                 InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        return controllerMap.size();
    }
}
