/*
 * Ordered list of render couples, each a command with its frame buffer, sorted by command ID after
 * every add so iteration runs in ascending ID order. Lookups scan the list and return the first
 * match or null. init must be called before any other method, because the list is created there.
 */
package com.fendavik.telvobex.renderclass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CommandArray {
    public static final String Tag = "CommandArray";
    private ArrayList<RenderCouple> _ary;

    public int getCount() {
        return _ary.size();
    }

    public CommandArray init() {
        this._ary = new ArrayList<>();
        return this;
    }

    public void addObject(RenderCouple couple) {
        this._ary.add(couple);
        // Re-sorting after each add keeps the order; Collections.sort is stable, so couples with
        // equal IDs stay in insertion order.
        this.sortWithCommandID();
    }

    public RenderCouple objectAtIndex(int index) {
        if (index < _ary.size() && index >= 0)
            return _ary.get(index);
        else
            return null;
    }

    public void removeAllObjects() {
        this._ary.clear();
        this._ary = new ArrayList<>();
    }

    public <T extends RenderCommand> T findCommandByClass(Class<T> cmdClass, int curCommandID) {

        for (RenderCouple couple : _ary) {
            // This is an exact class match, so an instance of a subclass of cmdClass is not found.
            if (couple.command.getClass().equals(cmdClass)) {
                if (couple.command.ID == curCommandID) {
                    return cmdClass.cast(couple.command);
                }
            }
        }
        return null;
    }

    public RenderCommand findCommandByID(int cmdID) {
        for (RenderCouple couple : _ary) {
            if (couple.command.ID == cmdID) {
                return couple.command;
            }
        }
        return null;
    }
    public RenderCouple findCoupleByID(int cmdID) {
        for (RenderCouple couple : _ary) {
            if (couple.command.ID == cmdID) {
                return  couple;
            }
        }
        return null;
    }
    /**
     * Removes only the first couple with that ID and reports whether one was found.
     */
    public boolean removeObjectWithID(int cmdID) {
        int idIdx = -1;
        for (int index = 0; index < _ary.size(); index++) {
            int cmdIdx = _ary.get(index).command.ID;
            if (cmdIdx == cmdID) {
                idIdx = index;
                break;
            }
        }

        if (idIdx != -1) {
            _ary.remove(idIdx);  //删条命令
            return true;
        }
        return false;
    }

    /**
     * removeAll matches by equals and removes every occurrence of each listed couple.
     */
    public void removeObjectInAry(ArrayList<RenderCouple> deleteAry) {
        this._ary.removeAll(deleteAry);
    }

    public void sortWithCommandID() {
        Collections.sort(this._ary, new Comparator<RenderCouple>() {
            @Override
            public int compare(RenderCouple c1, RenderCouple c2) {
                if ((c1.command.ID < c2.command.ID)) return -1;
                else if ((c1.command.ID > c2.command.ID)) return 1;
                else return 0;
            }
        });
    }


}
