/*
 * Immutable holder for four values that are set once in the constructor and read back through
 * getters: an integer key, two int ids for a title and an icon, and a trailing-icon flag. toString
 * prints all four values for logging.
 */
package com.telvobex.uvctransmission.baseproject.ui.person.data;

import androidx.annotation.NonNull;

public class PersonalFunction {

    private final int functionKey;
    private final int titleId;
    private final int iconId;
    /**
     * Only exposed through isHasEndIcon; nothing in this class acts on it.
     */
    private final boolean hasEndIcon;

    public PersonalFunction(int functionKey, int titleId, int iconId, boolean hasEndIcon) {
        this.functionKey = functionKey;
        this.titleId = titleId;
        this.iconId = iconId;
        this.hasEndIcon = hasEndIcon;
    }

    @NonNull
    @Override
    public String toString() {
        return "PersonalFunction{" +
                "functionKey=" + functionKey +
                ", titleId=" + titleId +
                ", iconId=" + iconId +
                ", hasEndIcon=" + hasEndIcon +
                '}';
    }

    public int getFunctionKey() {
        return functionKey;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isHasEndIcon() {
        return hasEndIcon;
    }
}
